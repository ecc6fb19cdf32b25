/*
 * Runs a login screen. It prefills the username saved in ConfigKit, checks the input and the
 * network, and sends the phone number with an MD5 hash of the password through BaseApi.login. On a
 * successful login it stores the user in BaseApp and saves the username, access token, token time
 * and hashed password. It then returns to MainActivity. Answers can arrive through DataListener
 * (onSuccess and onError, tag EVENT_LOGIN) or through IRequestCallBack (success and fail, keyed by
 * request-type strings). Both login-success paths store the same values.
 */
package pelvovex.com.app.ui.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pelvovex.com.app.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.UserBean;
import pelvovex.com.jsyg.kit.ConfigKit;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.net.IRequestCallBack;
import pelvovex.com.jsyg.net.JsonUtil;
import pelvovex.com.jsyg.net.RequestType;
import pelvovex.com.jsyg.net.VolleyTaskError;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.L;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.XMGTools;
import pelvovex.com.jsyg.utils.helper.DataListener;

public class LoginActivity extends BaseActivity implements View.OnClickListener, IRequestCallBack
        , DataListener {

    private Toolbar toolbar;
    private TextView tvToolBar;
    private ActionBar actionBar;
    private Button btnRegiste;
    private Button btnLogin;
    private EditText etUsername;
    private EditText etPwd;
    private TextView tvFind;
    private LinearLayout layout_main;
    /**
     * Holds the saved username read in initView.
     */
    private String userName;

    /**
     * A field initializer, so it runs when the activity is constructed; BaseApp.getInstance() must
     * already be available by then.
     */
    private ConfigKit configKit = BaseApp.getInstance().getConfigKit();


    private final int EVENT_LOGIN=1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        btnRegiste = getViewById(R.id.btn_toolbar_done);
        btnLogin = getViewById(R.id.btn_login);
        etUsername = getViewById(R.id.et_username);
        etPwd = getViewById(R.id.et_pwd);
        tvFind = getViewById(R.id.tv_find);
        layout_main = getViewById(R.id.layout_main);

        // Defaults to "" before any login has been saved; the cursor is then moved to the end of
        // the prefilled text.
        userName = configKit.getString("userName", "");
        etUsername.setText(userName);
        etUsername.setSelection(etUsername.getText().length());

        // The toolbar's done button is reused as the register button.
        btnRegiste.setText("注册");
        btnRegiste.setVisibility(View.VISIBLE);

    }

    @Override
    protected void setListener() {
        btnRegiste.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvFind.setOnClickListener(this);
        layout_main.setOnClickListener(this);

        // Attempts a login as soon as listeners are attached. Opening the screen with an empty
        // field therefore shows a prompt toast right away.
        doLogin();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText("登录");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to MainActivity with CLEAR_TOP, which removes the activities stacked
                // above an existing instance, instead of only finishing.
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this, getResources().getColor(R.color.main_color));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_toolbar_done:
                //做注册操作
                Intent intent = new Intent(this, RegisteOneActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login:
                //做登陆操作
                doLogin();
                break;
            case R.id.tv_find:
                //找回密码
                Intent mIntent = new Intent(this, FindPwdActivity.class);
                startActivity(mIntent);
                break;
            case R.id.layout_main:
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            default:
                break;
        }
    }

    /**
     * 做登录操作
     */
    private void doLogin() {
        // Checks run in order: username, password, then network. The request and the loading
        // dialog happen only when all three pass.
        if (TextUtils.isEmpty(etUsername.getText().toString())) {
            ToastUtil.shortToast("请输入手机号码");
        } else if (TextUtils.isEmpty(etPwd.getText().toString())) {
            ToastUtil.shortToast("请输入登录密码");
        } else if (CommonUtil.isNetworkConnected(this)) {
            // The password is sent as its MD5 hash; the same hash is saved under "password" on
            // success.
            BaseApi.login(EVENT_LOGIN, etUsername.getText().toString(), CommonUtil.encryptStringByMD5(etPwd.getText().toString()),
                    this);

            showLoadingDialog("正在登录...");
        } else {
            ToastUtil.shortToast("请检查你的网络");
        }
    }

    @Override
    public void success(Object result, String requestType) throws JSONException {
        // LOGIN needs an exact match, while the other two types match any request-type string that
        // contains them.
        if (requestType.equals(RequestType.LOGIN)) {
            dismissLoadingDialog();

            // result.toString() must be the JSON of a single user object.
            UserBean userBean = JsonUtil.toBean(result.toString(), new TypeToken<UserBean>() {
            }.getType());


            BaseApp.getInstance().setCurrentUser(userBean);
            configKit.putString("userName", etUsername.getText().toString()).commit();
            configKit.putString("user_access_token", userBean.getAccess_token()).commit();
            // Stored as epoch milliseconds written as a decimal string.
            configKit.putString("access_token_time", "" + System.currentTimeMillis()).commit();
            configKit.putString("password", CommonUtil.encryptStringByMD5(etPwd.getText().toString())).commit();
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            ToastUtil.shortToast("登录成功");
        } else if (requestType.contains(RequestType.LOGIN_PRICE)) {
            UserBean userBean = JsonUtil.toBean(result.toString(), new TypeToken<UserBean>() {
            }.getType());
            // Only saves the second token; no dialog or navigation happens for this type.
            configKit.putString("price_access_token", userBean.getAccess_token()).commit();

        } else if (requestType.contains(RequestType.CURRENT_USER)) {
            // Round-trips through JSONObject, so malformed text throws the JSONException that
            // success declares.
            JSONObject object = new JSONObject(result.toString());
            UserBean userBean = JsonUtil.toBean(object.toString(), new TypeToken<UserBean>() {
            }.getType());
            // Tells Umeng analytics which user id is signed in.
            MobclickAgent.onProfileSignIn(userBean.getId());
        }
    }

    @Override
    public void fail(VolleyTaskError error, String requestType) {
        dismissLoadingDialog();
        // Shows the same message for every request type and error; the error's state and
        // description are not read.
        ToastUtil.shortToast("手机号或交易密码错误,或手机尚未注册");
    }

    @Override
    public void onSuccess(int event_tag, Object result) {
        switch (event_tag) {
            case EVENT_LOGIN: {
                dismissLoadingDialog();

                // The result must be a non-empty List<UserBean>; only its first element is used.
                UserBean userBean = ((List<UserBean>)result).get(0);
                L.e(userBean.toString());

                BaseApp.getInstance().setCurrentUser(userBean);
                configKit.putString("userName", etUsername.getText().toString()).commit();
                configKit.putString("user_access_token", userBean.getAccess_token()).commit();
                configKit.putString("access_token_time", "" + System.currentTimeMillis()).commit();
                configKit.putString("password", CommonUtil.encryptStringByMD5(etPwd.getText().toString())).commit();
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                ToastUtil.shortToast("登录成功");

                // Still runs after finish(), because finish() only requests closing and does not
                // end this method.
                XMGTools.getNouseDjq();

                break;
            }


            default:
                break;
        }
    }

    @Override
    public void onError(int event_tag, String msg) {
        // Only EVENT_LOGIN is handled; for any other tag the dialog stays open and nothing is
        // shown.
        switch (event_tag) {
            case EVENT_LOGIN: {
                L.e(msg);

                dismissLoadingDialog();
                showToast(msg);
                break;
            }

            default:
                break;
        }
    }
}
