/*
 * Shows a QR code for the url extra under the title extra, together with three-step text telling
 * the user how to save and scan it. The exact payment-QR title string selects one instruction text
 * and sample image, and any other title selects the other. createQRCodeBitmap builds the code on
 * the calling thread from the bit matrix that ZXing's QRCodeWriter returns.
 */
package pelvovex.com.jsyg.ui.me.money;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.utils.CommonUtil;

public class ErWeiMaActivity extends BaseActivity {
    private Toolbar toolbar;
    private ActionBar actionBar;
    private TextView tvToolBar;
    private TextView tv_content;
    private ImageView sdv_photo;
    private ImageView imageview;
    private String url;
    private String title;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_erweima);
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        tv_content = getViewById(R.id.tv_content);
        sdv_photo = getViewById(R.id.sdv_photo);
        imageview = getViewById(R.id.imageview);

        // title must not be null, since setListener calls equals on it; a missing url only yields
        // no image.
        url = getIntent().getExtras().getString("url");
        title = getIntent().getExtras().getString("title");
    }

    @Override
    protected void setListener() {
        // A null bitmap from createQRCodeBitmap leaves the image view empty instead of failing.
        sdv_photo.setImageBitmap(createQRCodeBitmap(url));

        if (title.equals("微信支付二维码")) {
            tv_content.setText("第一步：将此二维码页面截图保存\n第二步：打开微信-发现-扫一扫，右上角相册按钮（如下图所示）\n第三步：从相册中选择已保存的二维码");
            imageview.setImageDrawable(getResources().getDrawable(R.mipmap.weixin_img));
        } else {
            tv_content.setText("第一步：将此二维码页面截图保存\n第二步：打开支付宝-扫一扫功能\n第三步：点击扫码页面的右上角相册（如下图所示），然后上传二维码");
            imageview.setImageDrawable(getResources().getDrawable(R.mipmap.zhifubao_img));
        }

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText(title);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this, getResources().getColor(R.color.main_color));

    }

    /**
     * Encodes content as a 200 by 200 QR code and returns it as a bitmap, or null when content is
     * null or empty or the encoder throws WriterException.
     */
    private Bitmap createQRCodeBitmap(String content) {
        try {
            int QR_WIDTH = 200, QR_HEIGHT = 200;

            QRCodeWriter writer = new QRCodeWriter();
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            // 把输入的文本转为二维码
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // Makes the encoder write non-ASCII text as UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            BitMatrix martix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);

            // Row-major buffer: module (x=5, y=2) lands at index 2*200+5 = 405, which matches the
            // stride of 200 passed to setPixels.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    // Set modules become opaque black, and unset ones get alpha 0, so whatever is
                    // behind the view shows through.
                    if (martix.get(x, y))
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    else
                        pixels[y * QR_WIDTH + x] = 0x00ffffff;
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

}
