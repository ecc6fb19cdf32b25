/*
 * Lets a signed-in user apply to become a broker, using the phone number stored for them, a
 * verification code sent to that phone, their real name and an organization code. During setup it
 * asks the server for the current broker status and shows a pending, approved or rejected message.
 * Requests answer through this activity's DataListener methods, keyed by event tag. Tag 1 means
 * the code was sent, which starts a 60-second countdown that locks the send button. Tag 2 means
 * the application was accepted, which closes the screen.
 */
package pelvovex.com.jsyg.ui.me.broker;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.UserBean;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.net.IRequestCallBack;
import pelvovex.com.jsyg.net.VolleyTaskError;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;

/**
 * 经纪人注册
 */

public class BrokerRegisterActivity extends BaseActivity implements DataListener {
    private Toolbar toolbar;
    private ActionBar actionBar;
    private TextView tvToolBar;
    private TextView tv_phone, tv_status;
    private EditText et_name, et_messagecode, et_code;
    private Button btn_submit, btn_get;
    /**
     * One countdown is shared by all send requests; it is created in initView and cancelled in
     * onDestroy.
     */
    private TimeCount time;
    /**
     * The token is read once, when the activity object is built, with an empty string if none is
     * stored; the same value goes with both the status query and the application.
     */
    private String access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_broker_register);
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        tv_phone = getViewById(R.id.tv_phone);
        tv_status = getViewById(R.id.tv_status);
        et_name = getViewById(R.id.et_name);
        et_messagecode = getViewById(R.id.et_messagecode);
        et_code = getViewById(R.id.et_code);
        btn_submit = getViewById(R.id.btn_submit);
        btn_get = getViewById(R.id.btn_get);
        // 60000 ms in total with a tick every 1000 ms, so the button counts down for about a
        // minute.
        time = new TimeCount(60000, 1000);

        // The phone is filled only when a current user exists; otherwise tv_phone keeps whatever
        // the layout gives it, and that text is what both requests later send.
        UserBean userBean = BaseApp.getInstance().getCurrentUser();
        if (userBean != null) {
            tv_phone.setText(BaseApp.getInstance().getConfigKit().getString("userName", ""));
        }
    }

    @Override
    protected void setListener() {
        btn_submit.setOnClickListener(this);
        btn_get.setOnClickListener(this);

        //获取经纪人状态
        BaseApi.getAgentStatus(this, access_token, new IRequestCallBack() {
            @Override
            public void success(Object result, String requestType) throws JSONException {
                JSONObject object = new JSONObject(result.toString());
                String status = object.optString("agentStatus");
                if (status.equals("0")) {
                    tv_status.setText("您的账号正在审核中");
                    tv_status.setVisibility(View.VISIBLE);
                } else if (status.equals("1")) {
                    //获取经纪人代码
                    String code = object.optJSONObject("agent").optString("id");
                    tv_status.setText("您的账号已经审核通过" + "\n您的经纪人代码是" + code);
                    tv_status.setVisibility(View.VISIBLE);
                } else if (status.equals("2")) {
                    tv_status.setText("您的账号已被拒绝");
                    tv_status.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(VolleyTaskError error, String requestType) {

            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText("经纪人注册");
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get://获取验证码
                // The number sent comes from tv_phone, not from user input, and tag 1 routes the
                // answer to the countdown branch of onSuccess.
                BaseApi.checkUserMobileExisting(this, 1, tv_phone.getText().toString(), "2");
                break;
            case R.id.btn_submit:
                // Fields are checked in order (name, code, organization code); the first empty one
                // gets a toast and nothing is sent. Only zero length counts as empty, so spaces
                // pass.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    ToastUtil.shortToast("请输入真实姓名");
                } else if (TextUtils.isEmpty(et_messagecode.getText().toString())) {
                    ToastUtil.shortToast("输入手机验证码");
                } else if (TextUtils.isEmpty(et_code.getText().toString())) {
                    ToastUtil.shortToast("请输入机构代码");
                } else {
                    // Tag 2 marks this as the application, whose success closes the screen.
                    BaseApi.replyAgent(2, et_name.getText().toString(), et_messagecode.getText().toString(),
                            tv_phone.getText().toString(), et_code.getText().toString(), access_token, this);
                }
                break;
        }
    }

    @Override
    public void onSuccess(int event_tag, Object data) {
        // Any other tag is ignored.
        switch (event_tag) {
            case 1:
                ToastUtil.shortToast("验证码已发送到您手机上");
                time.start();//计时
                break;
            case 2:
                ToastUtil.shortToast("申请已提交");
                finish();
                break;
        }
    }

    @Override
    public void onError(int event_tag, String msg) {
        // A failure for either tag only shows the server's message; a failed send therefore never
        // starts the countdown.
        ToastUtil.shortToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from touching the buttons once the screen is gone.
        time.cancel();
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() { // 计时完毕时触发
            // When the countdown ends, the button is restored to clickable, red and its original
            // label, so another code can be requested.
            btn_get.setClickable(true);
            btn_get.setText("获取验证码");
            btn_get.setBackgroundResource(R.drawable.circle_corner_red);
        }

        @Override
        public void onTick(long millisUntilFinished) { // 计时过程显示
            // Each tick disables and greys the button and shows whole seconds left, e.g. 42500 ms
            // remaining shows "42s".
            btn_get.setClickable(false);
            btn_get.setText(millisUntilFinished / 1000 + "s");
            btn_get.setBackgroundResource(R.drawable.circle_corner_grey);
        }
    }
}
