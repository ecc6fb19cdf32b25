/*
 * First step of registration: the user enters a phone number and the text shown in an image code
 * loaded from the server, asks for an SMS code, then submits that code. Button clicks go through
 * onClick to BaseApi calls tagged FLAG_CHECK_PHONE or FLAG_CHECK_CODE, and the replies come back
 * through onSuccess and onError, which switch on that tag. A successful phone check starts the
 * 60-second TimeCount that locks the request button. A successful code check hands the phone
 * number and SMS code to RegisteTwoActivity. setListener loads the first image, so initView must
 * have bound the views before it runs.
 */
package pelvovex.com.jsyg.ui.Login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.net.RequestType;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;

public class RegisteOneActivity extends BaseActivity implements DataListener {

    private ActionBar actionBar;
    private Toolbar toolbar;
    private TextView tvToolBar;
    private Button btnRegiste, btnGet;
    private EditText etTelephone, etMessageCode, etImageCode;
    private SimpleDraweeView sdv_image;
    /**
     * Countdown shared by onSuccess, which starts it, and onDestroy, which cancels it.
     */
    private TimeCount time;
    /**
     * Value from CommonUtil.getSuiJiNumber, sent as the token query parameter of the image URL and
     * replaced on every reload.
     */
    private long token;
    /**
     * Event tags that BaseApi passes back into onSuccess and onError, so the two requests can be
     * told apart.
     */
    private final int FLAG_CHECK_PHONE = 1;
    private final int FLAG_CHECK_CODE = 2;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_one);

        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        btnRegiste = getViewById(R.id.btn_done);
        btnGet = getViewById(R.id.btn_get);
        etTelephone = getViewById(R.id.et_telephone);
        etMessageCode = getViewById(R.id.et_messagecode);
        etImageCode = getViewById(R.id.et_imagecode);
        sdv_image = getViewById(R.id.sdv_image);
        // Sixty seconds in all, with one tick per second; it is started only after the SMS request
        // succeeds.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象

    }

    @Override
    protected void setListener() {
        btnRegiste.setOnClickListener(this);
        btnGet.setOnClickListener(this);
        sdv_image.setOnClickListener(this);
        // Loads the first image code here, which needs sdv_image already bound by initView.
        setSdImageCode();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText("注册1/2");
        setSupportActionBar(toolbar);
        CommonUtil.setNavigationBarColor(this, getResources().getColor(R.color.main_color));
        CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.main_color));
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
    }


    @Override
    public void onSuccess(int event_tag, Object data) {
        switch (event_tag) {
            case FLAG_CHECK_PHONE:
                ToastUtil.shortToast("验证码已发送到您手机上");
                // Only a successful send starts the countdown, so a rejected number leaves the
                // button usable.
                time.start();
                break;
            case FLAG_CHECK_CODE:
                Intent intent = new Intent(RegisteOneActivity.this, RegisteTwoActivity.class);
                // The extras are keyed "code" and "phoneNum", the names RegisteTwoActivity reads
                // back, so a rename here must be matched there.
                intent.putExtra("code", etMessageCode.getText().toString());
                intent.putExtra("phoneNum", etTelephone.getText().toString());
                startActivity(intent);
                // Finishing removes this step from the back stack, so pressing back in step two
                // does not return here.
                finish();
                break;


        }
    }

    @Override
    public void onError(int event_tag, String msg) {
        showToast(msg);
        switch (event_tag) {


        }
    }


    private void setSdImageCode() {
        token = CommonUtil.getSuiJiNumber();
        // Each call makes a new token and therefore a new URL, so the view fetches a fresh image
        // instead of showing the previous one.
        String url = RequestType.XMGHOST + "/api/getVerificationCodeImg?appId=" + RequestType.jys_appid + "&token=" + token;
        sdv_image.setImageURI(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get:
                // The phone format is checked before the image code, so a bad number is reported
                // first; nothing is sent unless both checks pass.
                if (!CommonUtil.isMobile(etTelephone.getText().toString())) {
                    ToastUtil.shortToast("输入手机号不合法");
                    return;
                }
                if (TextUtils.isEmpty(etImageCode.getText().toString())) {
                    ToastUtil.shortToast("请输入图片验证码");
                } else {
                    BaseApi.checkUserMobileExisting(RegisteOneActivity.this, FLAG_CHECK_PHONE, etTelephone.getText().toString(), etImageCode.getText().toString());
                }


                break;
            case R.id.sdv_image:
                // Tapping the image swaps in a new token and a new image.
                setSdImageCode();
                break;
            case R.id.btn_done:
                // Each field is checked only for being non-empty, in the order phone, image code,
                // SMS code, stopping at the first blank one.
                if (TextUtils.isEmpty(etTelephone.getText().toString())) {
                    ToastUtil.shortToast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(etImageCode.getText().toString())) {
                    ToastUtil.shortToast("请输入图片验证码");
                    return;
                }
                if (TextUtils.isEmpty(etMessageCode.getText().toString())) {
                    ToastUtil.shortToast("请输入手机验证码");
                    return;
                }
                //验证码验证
                BaseApi.checkValidCode(FLAG_CHECK_CODE, etTelephone.getText().toString(), etMessageCode.getText().toString(), this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep changing
        // btnGet after the activity is gone.
        time.cancel();
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btnGet.setClickable(true);
            btnGet.setText("获取验证码");
            btnGet.setBackgroundResource(R.drawable.circle_corner_red);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Clickability is removed on every tick and restored only in onFinish.
            btnGet.setClickable(false);
            // Integer division drops the fraction: 59400 ms left shows "59s".
            btnGet.setText(millisUntilFinished / 1000 + "s");
            btnGet.setBackgroundResource(R.drawable.circle_corner_grey);
        }
    }
}
