/*
 * Splash screen that tries a background login while it counts down, then always opens
 * MainActivity. autoLogin fires a price-token request, answered in success(), and, when a user
 * name and password are stored in ConfigKit, a login request answered by an inline DataListener;
 * both store tokens in ConfigKit. Meanwhile a Timer ticks once a second, and JumpActivity runs
 * when the count runs out or when the skip button is tapped. Navigation never waits for the
 * requests to finish.
 */
package pelvovex.com.jsyg.ui.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.UserBean;
import pelvovex.com.jsyg.kit.ConfigKit;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.net.IRequestCallBack;
import pelvovex.com.jsyg.net.JsonUtil;
import pelvovex.com.jsyg.net.RequestType;
import pelvovex.com.jsyg.net.VolleyTaskError;
import pelvovex.com.jsyg.utils.L;
import pelvovex.com.jsyg.utils.helper.DataListener;

public class WelecomActivity extends BaseActivity implements IRequestCallBack {
    private SimpleDraweeView sdv_header;
    private Button btn_jump;
    /**
     * Read when the activity is constructed, so the BaseApp instance must already exist by then.
     */
    private ConfigKit configKit = BaseApp.getInstance().getConfigKit();
    //记录跳转剩余的时间
    private int recLen = 2;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_welecom);
        sdv_header = getViewById(R.id.sdv_header);
        btn_jump = getViewById(R.id.btn_jump);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        autoLogin();
        // The first tick comes after 1000 ms and then every 1000 ms; task and timer are fields
        // already set up at construction.
        timer.schedule(task, 1000, 1000);

    }

    private void autoLogin() {
        BaseApi.loginPrice(this, this);
        String userName = configKit.getString("userName", "");
        String passWord = configKit.getString("password", "");
        // Login is attempted only when both stored values are non-empty.
        if (userName != null && passWord != null && !userName.isEmpty() && !passWord.isEmpty())
            BaseApi.login(1, userName, passWord, new DataListener() {
                @Override
                public void onSuccess(int event_tag, Object data) {
                    L.e("成功");
                    // Assumes the result is a list holding at least one user; only the first one
                    // is used.
                    List<UserBean> userBeanList = (List<UserBean>) data;
                    UserBean bean = userBeanList.get(0);
                    L.e(bean.toString());
                    BaseApp.getInstance().setCurrentUser(bean);
                    //保存登录时的token
                    configKit.putString("user_access_token", bean.getAccess_token()).commit();
                    // The time is stored as milliseconds in a string, next to the token it dates.
                    configKit.putString("access_token_time", System.currentTimeMillis() + "").commit();

                }

                @Override
                public void onError(int event_tag, String msg) {
                    L.e("失败:" + msg);
                }
            });
    }

    @Override
    protected void setListener() {
        btn_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivity();
            }
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }


    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Timer runs its task on a background thread, so the view changes are posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    btn_jump.setText("跳过(" + recLen + ")");
                    // Cancelling the timer here stops later ticks from calling JumpActivity a
                    // second time.
                    if (recLen < 0) {
                        timer.cancel();
                        btn_jump.setVisibility(View.GONE);
                        JumpActivity();
                    }

                }
            });
        }

    };

    Timer timer = new Timer();

    private void JumpActivity() {
        // Cancelling both stops a pending countdown from starting MainActivity again after a skip
        // tap; cancelling a Timer that is already cancelled has no effect.
        task.cancel();
        timer.cancel();
        String userName = configKit.getString("userName", "");
        String passWord = configKit.getString("password", "");
        Intent intent;
        intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void success(Object result, String requestType) throws JSONException {
        // LOGIN is matched exactly and tested first, while the price request is matched by
        // containment.
        if (requestType.equals(RequestType.LOGIN)) {
            dismissLoadingDialog();
            Type type = new TypeToken<UserBean>() {
            }.getType();
            UserBean userBean = JsonUtil.toBean(result.toString(), type);
            //保存登录时的token
            configKit.putString("user_access_token", userBean.getAccess_token()).commit();
            configKit.putString("access_token_time", System.currentTimeMillis() + "").commit();


        } else if (requestType.contains(RequestType.LOGIN_PRICE)) {
            Type t = new TypeToken<UserBean>() {
            }.getType();
            UserBean userBean = JsonUtil.toBean(result.toString(), t);
            // Stored under its own key, separate from the user token.
            configKit.putString("price_access_token", userBean.getAccess_token()).commit();
        }
    }

    @Override
    public void fail(VolleyTaskError error, String requestType) {

    }
}
