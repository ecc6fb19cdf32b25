/*
 * Second registration step: it collects a name, a password typed twice, a sex choice and a broker
 * field, then registers the phone number passed in from RegisteOneActivity. Clicks go to onClick,
 * which validates the input and calls BaseApi.registerUser tagged EVENT_REGISTER; the reply comes
 * back through onSuccess or onError. The sex field is shared state: the radio clicks write it and
 * the submit reads it.
 */
package pelvovex.com.jsyg.ui.Login;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;

public class RegisteTwoActivity extends BaseActivity implements View.OnClickListener, DataListener {

    private ActionBar actionBar;
    private Toolbar toolbar;
    private TextView tvToolBar;
    private Button btnRegiste;
    private EditText etName, etPwd, etPwdAgain, et_broker;
    private RadioButton radio_nan, radio_nv;
    /**
     * Sent as "1" or "2"; it starts at "1", so submitting without touching a radio button sends
     * "1".
     */
    private String sex = "1";
    private String code, phoneNum;
    private final int EVENT_REGISTER = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_two);

        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        btnRegiste = getViewById(R.id.btn_done);
        etName = getViewById(R.id.et_name);
        etPwd = getViewById(R.id.et_pwd);
        etPwdAgain = getViewById(R.id.et_pwd_again);
        radio_nan = getViewById(R.id.radio_nan);
        radio_nv = getViewById(R.id.radio_nv);
        et_broker = getViewById(R.id.et_broker);
        // getExtras() returns null when the activity was started without extras, so this screen
        // must be opened with the "code" and "phoneNum" extras that RegisteOneActivity puts.
        code = getIntent().getExtras().getString("code");
        phoneNum = getIntent().getExtras().getString("phoneNum");


    }

    @Override
    protected void setListener() {
        btnRegiste.setOnClickListener(this);
        radio_nan.setOnClickListener(this);
        radio_nv.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText("注册2/2");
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                // The checks run name, password, confirmation, then equality, each stopping with a
                // toast; the broker text is never checked and is sent as typed, even when empty.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    ToastUtil.shortToast("请输入名称");
                    return;
                }
                if (TextUtils.isEmpty(etPwd.getText().toString())) {
                    ToastUtil.shortToast("请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(etPwdAgain.getText().toString())) {
                    ToastUtil.shortToast("请输入确认密码");
                    return;
                }
                // Reached only when both passwords are non-empty; this is an exact String
                // comparison, so "abc" and "abc " count as different.
                if (!etPwdAgain.getText().toString().equals(etPwd.getText().toString())) {
                    ToastUtil.shortToast("两次密码不一致");
                    return;
                }

                //注册
                BaseApi.registerUser(EVENT_REGISTER, phoneNum, etPwd.getText().toString(), etName.getText().toString(), sex, et_broker.getText().toString(), this);
                break;
            case R.id.radio_nan:
                radio_nan.setChecked(true);
                // Each radio click overwrites sex, so the last button tapped wins.
                sex = "1";
                break;
            case R.id.radio_nv:
                radio_nv.setChecked(true);
                sex = "2";
                break;

        }
    }

    @Override
    public void onSuccess(int event_tag, Object data) {
        // Any success finishes this screen without checking the tag, since EVENT_REGISTER is the
        // only request sent; step one already finished itself, so the user lands on whatever
        // screen came before it.
        ToastUtil.shortToast("注册成功，请重新登录");
        finish();
    }

    @Override
    public void onError(int event_tag, String msg) {
        showToast(msg);
    }
}
