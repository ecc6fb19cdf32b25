/*
 * Fetches the user's invite code and shows it both as text and as a QR code image. setListener
 * sends the request with the stored access token and passes this activity as the callback, so the
 * answer arrives in success or fail. success pads the code with spaces for display. It also uses
 * zxing's QRCodeWriter to encode a fixed link ending in the code into a 200 by 200 bitmap. fail
 * shows the error description as a short toast.
 */
package pelvovex.com.jsyg.ui.me;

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

import org.json.JSONException;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.net.IRequestCallBack;
import pelvovex.com.jsyg.net.VolleyTaskError;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.ToastUtil;

/*
*邀请好友
* */
public class ShareCodeActivity extends BaseActivity implements IRequestCallBack {
    private Toolbar toolbar;
    private TextView tvToolBar;
    private ImageView sdv_image;
    private TextView tv_code;
    private ActionBar actionBar;
    private TextView tv_company;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_code);
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        tv_code = getViewById(R.id.tv_code);
        sdv_image = getViewById(R.id.sdv_image);
        tv_company = getViewById(R.id.tv_company);
    }

    @Override
    protected void setListener() {
        String access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
        BaseApi.findInviteCode(this,access_token, this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText("邀请好友");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CommonUtil.setStatusBarColor(this,getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this,getResources().getColor(R.color.main_color));
    }

    /**
     * Returns null for null or empty content and when encoding throws WriterException;
     * setImageBitmap(null) then leaves the ImageView without an image.
     */
    private Bitmap createQRCodeBitmap(String content) {
        try {
            int QR_WIDTH = 200;
            int QR_HEIGHT = 200;
            Bitmap bitmap = null;
            QRCodeWriter writer = new QRCodeWriter();
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            // 把输入的文本转为二维码
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // The character-set hint makes any non-ASCII content encode as UTF-8 bytes.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
            // Row-major pixel array: pixel (x, y) sits at y * 200 + x, so (3, 1) is at index 203.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Dark modules become opaque black; light ones get alpha 0, so the view's
                        // background shows through.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0x00ffffff;
                    }
                }
            }
            // ARGB_8888 keeps the alpha channel that the transparent pixels need.
            bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void success(Object result, String requestType) throws JSONException {
        // The result's toString is used as the code, with four spaces on each side for display
        // only.
        tv_code.setText("    " + result.toString() + "    ");
        // The unpadded code is appended as the inviteCode query value of a fixed link.
        sdv_image.setImageBitmap(createQRCodeBitmap("https://shop.example/?inviteCode="+result.toString()));

    }

    @Override
    public void fail(VolleyTaskError error, String requestType) {
        ToastUtil.shortToast(error.getDesc());
    }

}
