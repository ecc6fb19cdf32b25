/*
 * Drives the first step of phone registration: the user types a phone number and the code shown in
 * a server-generated image, asks for an SMS code, then submits it. Clicks reach onClick, which
 * validates the input and calls BaseApi with this activity as the listener. Results come back
 * through onSuccess and onError, told apart by the FLAG_CHECK_PHONE and FLAG_CHECK_CODE tags. A
 * successful phone check starts a 60-second TimeCount that locks the get-code button. A successful
 * code check hands the phone and SMS code to RegisteTwoActivity and closes this screen.
 */
package pelvovex.com.app.ui.Login;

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

import pelvovex.com.app.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.net.RequestType;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;
import pelvovex.com.jsyg.ui.Login.RegisteTwoActivity;

public class RegisteOneActivity extends BaseActivity implements DataListener {
    private Toolbar toolbar;
    private TextView tvToolBar;
    private ActionBar actionBar;
    private Button btnGet;
    private Button btnRegiste;
    private EditText etTelephone;
    private EditText etMessageCode;
    private EditText etImageCode;
    private SimpleDraweeView sdv_image;
    /**
     * Random value sent as the token parameter of the image URL; it is replaced on every
     * setSdImageCode call, so each tap asks the server for a new image.
     */
    private long token;

    private TimeCount time;
    /**
     * Event tags handed to BaseApi and echoed back in onSuccess, so one listener can tell which
     * request finished.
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

        // 60000 ms total with a 1000 ms interval, so onTick runs about once a second and the
        // button counts down from roughly 60s.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void setListener() {
        // This activity is the click listener for all three views; onClick dispatches on the view
        // id.
        btnRegiste.setOnClickListener(this);
        btnGet.setOnClickListener(this);
        sdv_image.setOnClickListener(this);

        //设置验证码图片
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
    public void onSuccess(int event_tag, Object object) {
        switch (event_tag) {
            case FLAG_CHECK_PHONE:
                ToastUtil.shortToast("验证码已发送到您手机上");
                // The countdown starts only after the server accepts the request, so a rejected
                // number leaves the button usable.
                time.start();
                break;

            case FLAG_CHECK_CODE:
                // The entered phone and SMS code travel under the extras "code" and "phoneNum".
                // finish() then drops this step from the back stack, so Back from step two skips
                // it.
                Intent intent = new Intent(this, RegisteTwoActivity.class);
                intent.putExtra("code", etMessageCode.getText().toString());
                intent.putExtra("phoneNum", etTelephone.getText().toString());
                startActivity(intent);
                finish();
                break;

        }
    }

    @Override
    public void onError(int event_tag, String msg) {
        // Every failure, whatever its tag, shows only the message from BaseApi.
        showToast(msg);
    }

    private void setSdImageCode() {
        token = CommonUtil.getSuiJiNumber();
        // The image URL is built from the host, the app id and the fresh token, and setting it on
        // the view loads the new image.
        String img = RequestType.XMGHOST + "/api/getVerificationCodeImg?appId=" + RequestType.jys_appid + "&token="
                + token;
        sdv_image.setImageURI(img);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get:
                // Checks run in order: phone format first, then a non-empty image code. Only the
                // first failing check shows a toast, and no request is sent.
                if (CommonUtil.isMobile(etTelephone.getText().toString())) {
                    if (!TextUtils.isEmpty(etImageCode.getText().toString())) {
                        //验证手机号和验证码是否可用
                        BaseApi.checkUserMobileExisting(RegisteOneActivity.this, FLAG_CHECK_PHONE,
                                etTelephone.getText().toString(), etImageCode.getText().toString());

                    } else {
                        ToastUtil.shortToast("请输入图片验证码");
                    }

                } else {
                    ToastUtil.shortToast("输入手机号不合法");
                }
                break;

            case R.id.sdv_image:
                setSdImageCode();
                break;

            case R.id.btn_done:
                // The phone, the image code and the SMS code are each checked only for emptiness,
                // in that order. The request sends the phone and the SMS code.
                if (!TextUtils.isEmpty(etTelephone.getText().toString())) {
                    if (!TextUtils.isEmpty(etImageCode.getText().toString())) {
                        if (!TextUtils.isEmpty(etMessageCode.getText().toString())) {
                            //验证验证码是否正确
                            BaseApi.checkValidCode(FLAG_CHECK_CODE, etTelephone.getText().toString(),
                                    etMessageCode.getText().toString(), RegisteOneActivity.this);

                        } else {
                            ToastUtil.shortToast("请输入手机验证码");
                        }
                    } else {
                        ToastUtil.shortToast("请输入图片验证码");
                    }

                } else {
                    ToastUtil.shortToast("请输入手机号");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its callbacks no longer update the button after the
        // activity is gone.
        time.cancel();
    }

    /**
     * 计时器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGet.setClickable(false);
            // Integer division truncates, so 59400 ms left displays as "59s".
            btnGet.setText(millisUntilFinished / 1000 + "s");
            btnGet.setBackgroundResource(R.drawable.circle_corner_grey);
        }

        @Override
        public void onFinish() {
            // Restores the clickable state, label and red background that onTick replaced.
            btnGet.setClickable(true);
            btnGet.setText("获取验证码");
            btnGet.setBackgroundResource(R.drawable.circle_corner_red);
        }
    }
}
