/*
 * Runs a password-recovery screen. It loads an image captcha by URL, with a random token, into a
 * SimpleDraweeView. It sends the phone number and captcha text to BaseApi.checkUserMobileExisting
 * to request an SMS code. It then submits phone, SMS code and new password through
 * BaseApi.doReset. Both answers return through DataListener.onSuccess or onError with event tags 6
 * and 9. A successful code request starts a 60-second TimeCount that locks the get-code button. A
 * successful reset clears the current user and closes the screen.
 */
package pelvovex.com.app.ui.Login;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import pelvovex.com.app.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.net.RequestType;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;

/**
 * 描述：找回密码
 */
public class FindPwdActivity extends BaseActivity implements DataListener {

    private Toolbar toolbar;
    private TextView tvToolBar;
    private Button btnGet;
    private Button btnDone;
    private LinearLayout layout_main;
    private EditText etTelephone;
    private EditText etToken;
    private EditText etNewpwd;
    private EditText etConfirm;
    private SimpleDraweeView sdv_image;
    private EditText etImageCode;

    /**
     * Started only when a code has been sent, and cancelled in onDestroy.
     */
    private TimeCount time;


    /**
     * Tags passed with each request and matched in onSuccess; the two values must stay distinct.
     */
    private final int event_getCode=6;
    private final int event_changePWD=9;

    /**
     * Replaced on every captcha refresh and placed in the captcha image URL.
     */
    private long token;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_pwd);
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        btnDone = getViewById(R.id.btn_done);
        layout_main = getViewById(R.id.layout_main);
        btnGet = getViewById(R.id.btn_get);
        etTelephone = getViewById(R.id.et_telephone);
        etToken = getViewById(R.id.et_token);
        etNewpwd = getViewById(R.id.et_newpwd);
        etConfirm = getViewById(R.id.et_confirm_pwd);
        sdv_image = getViewById(R.id.sdv_image);
        etImageCode = getViewById(R.id.et_imagecode);

        // 60000 ms in total, ticking every 1000 ms, so the button counts down in whole seconds
        // from about 60.
        time = new TimeCount(60000, 1000);

        // Loads the first captcha as soon as the views exist, so one is shown before any tap.
        setSdImageCode();
    }

    @Override
    protected void setListener() {
        // All four views route through onClick, which tells them apart by view id.
        btnDone.setOnClickListener(this);
        btnGet.setOnClickListener(this);
        layout_main.setOnClickListener(this);
        sdv_image.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText("找回密码");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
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

    @Override
    public void onClick(View v) {
        // Checks the phone format first, then that the captcha field is not empty. The request is
        // sent only when both pass, and no loading dialog is shown for it.
        if (v.getId() == R.id.btn_get) {
            //getcode
            if (!CommonUtil.isMobile(etTelephone.getText().toString())) {
                ToastUtil.shortToast("输入手机号不合法");
            }else if(TextUtils.isEmpty(etImageCode.getText().toString()))
            {
                ToastUtil.shortToast("请输入图片验证码");
            } else {
                BaseApi.checkUserMobileExisting(this, event_getCode,etTelephone.getText().toString(),
                        etImageCode.getText().toString());
            }
        } else if (v.getId() == R.id.btn_done) {
            //done
            if(TextUtils.isEmpty(etTelephone.getText().toString()))
            {
                ToastUtil.shortToast("请输入手机号");
            }
            else if (!CommonUtil.isMobile(etTelephone.getText().toString())) {
                ToastUtil.shortToast("输入手机号不合法");
            } else if (TextUtils.isEmpty(etToken.getText().toString())) {
                ToastUtil.shortToast("请输入手机验证码");
            } else if (TextUtils.isEmpty(etNewpwd.getText().toString())) {
                ToastUtil.shortToast("请输入登录密码");
            } else if (TextUtils.isEmpty(etConfirm.getText().toString())) {
                ToastUtil.shortToast("请输入确认登录密码");
            } else if (!etNewpwd.getText().toString().equals(etConfirm.getText().toString())) {
                ToastUtil.shortToast("两次密码不一致");
            } else {
                BaseApi.doReset(event_changePWD,etTelephone.getText().toString(), etToken.getText().toString(),
                        etNewpwd.getText().toString(), this);
                // The dialog is closed in onSuccess for event_changePWD or in onError.
                showLoadingDialog("修改密码...");
            }
        } else if (v.getId() == R.id.layout_main) {
            //close the keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }else if(v.getId() == R.id.sdv_image){
            // Tapping the captcha loads a new one with a fresh token.
            setSdImageCode();
        }
    }


    /**
     * 设置图片验证码
     */
    private void setSdImageCode() {
        // A new token changes the URL, so the view fetches a fresh image instead of showing the
        // one it already holds.
        token = CommonUtil.getSuiJiNumber();
        String url = RequestType.XMGHOST + "/api/getVerificationCodeImg?appId=" +
                RequestType.jys_appid + "&token=" + token;
        sdv_image.setImageURI(url);
    }

    @Override
    public void onSuccess(int event_tag, Object result) {
        switch (event_tag) {
            case event_getCode: {
                ToastUtil.shortToast("验证码已发送您的手机上");
                // Starts the cooldown only after the server accepted the request, so a failed
                // request leaves the button usable.
                time.start();
                break;
            }
            case event_changePWD: {
                dismissLoadingDialog();
                // Clears the cached user, so no session from before the password change stays in
                // use.
                BaseApp.getInstance().setCurrentUser(null);
                ToastUtil.shortToast("修改成功");
                finish();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onError(int event_tag, String msg) {
        // Runs for both events; for event_getCode no dialog was opened.
        dismissLoadingDialog();
        showToast(msg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further ticks from touching the button after the screen is gone.
        time.cancel();
    }

    /**
     * An inner class, so its callbacks can reach btnGet directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Unlocks the button and restores its label and red background.
            btnGet.setClickable(true);
            btnGet.setText("获取验证码");
            btnGet.setBackgroundResource(R.drawable.circle_corner_red);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Each tick keeps the button locked and shows the seconds left. Integer division
            // truncates, so 45300 ms shows "45s".
            btnGet.setClickable(false);
            btnGet.setText(millisUntilFinished / 1000 + "s");
            btnGet.setBackgroundResource(R.drawable.circle_corner_grey);
        }
    }
}
