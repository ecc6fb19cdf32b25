/*
 * Hosts the app's five bottom tabs in a FragmentTabHost and keeps the session and shared data
 * fresh in the background. onCreate registers with EventBus, builds the tabs, wires the nav-bar
 * clicks, starts the polling timers, checks for a new version and sets up the push SDK after a
 * permission check. Replies to BaseApi calls made with this activity as listener come back through
 * onSuccess/onError, told apart by the integer tag passed with each call: 1 for the current user,
 * 2 for the version, 3 for exchange rates. The access token and its timestamp stored in ConfigKit
 * are shared by the timers, the relogin callback and the login check that gates every tab except
 * home.
 */
package pelvovex.com.jsyg.ui.Login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.base.BaseDB;
import pelvovex.com.jsyg.base.GeTuiPushService;
import pelvovex.com.jsyg.base.JempIntentService;
import pelvovex.com.jsyg.bean.ExchangeRatePrice;
import pelvovex.com.jsyg.bean.UserBean;
import pelvovex.com.jsyg.bean.VersionBean;
import pelvovex.com.jsyg.kit.ConfigKit;
import pelvovex.com.jsyg.kit.EventGoodsCurrentPrice;
import pelvovex.com.jsyg.kit.EventRefreshTicketList;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.ui.buycar.FragmentBuycar;
import pelvovex.com.jsyg.ui.customer.FragmentCustomer;
import pelvovex.com.jsyg.ui.home.FragmentHome;
import pelvovex.com.jsyg.ui.me.FragmentMe;
import pelvovex.com.jsyg.ui.order.FragmentMyorder;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.L;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.UpdateVersionManager;
import pelvovex.com.jsyg.utils.XMGTools;
import pelvovex.com.jsyg.utils.helper.DataListener;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, DataListener {

    public static final int LOADING_DURATION = 1000;

    /**
     * Toolbar 栏目
     */
    private ActionBar actionBar;

    /**
     * FragmentTabHost对象
     */
    private FragmentTabHost tabHost;

    /**
     * 首页
     */
    private final String TAB_TAG_HOME = "home";
    /**
     * 批量定制
     */
    private final String TAB_TAG_MARKET = "market";
    /**
     * 定购单
     */
    private final String TAB_TAG_DEAL = "deal";
    /**
     * 购物车
     */
    private final String TAB_TAG_MV = "mv";
    /**
     * 我的
     */
    private final String TAB_TAG_ME = "me";

    /**
     * 首页菜单布局控件
     */
    private LinearLayout layout_home, layout_market, layout_deal, layout_mv, layout_me;

    /**
     * 首页菜单图标控件
     */
    private ImageView iv_home, iv_market, iv_deal, iv_mv, iv_me;

    /**
     * 首页菜单文字控件
     */
    private TextView tv_home, tv_market, tv_deal, tv_mv, tv_me;
    /**
     * Read once when the activity object is constructed; the token is read again in
     * setStatusBarBackground, in the timer and in isAlreadyLogin before it is relied on.
     */
    private ConfigKit configKit = BaseApp.getInstance().getConfigKit();
    private String access_token = configKit.getString("user_access_token", "");

    /**
     * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
     * press only warns.
     */
    private long exitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered here and unregistered in onDestroy; EventBus needs at least one @Subscribe
        // method on the class, which onEventMainThread provides.
        EventBus.getDefault().register(this);
        initView();
        setStatusBarBackground();
        setListener();
        setUpActionBar();
        // Runs after setStatusBarBackground has reloaded access_token, and that value decides
        // whether the relogin timer is started.
        createTimer();
        // Tag 2 routes the reply to the version-update branch of onSuccess.
        BaseApi.getVersion(2, "1", this);// 检查更新
        {//个推
            //判断权限是否开启
            PackageManager pkgManager = getPackageManager();
            // When the condition below holds, both permissions are requested and push
            // initialization waits for onRequestPermissionsResult; otherwise the push service
            // starts right away. The intent service registration after the if/else runs in both
            // cases.
            boolean sdCardWritePermission =
                    pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
            boolean phoneSatePermission =
                    pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
            //如果没有权限，申请权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !sdCardWritePermission || !phoneSatePermission) {
                requestPermission();
            } else {
                PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
            }
            // 注册接收推送数据的 IntentService
            PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), JempIntentService.class);
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult to tell this request apart from others.
     */
    private static final int REQUEST_PERMISSION = 0;
    /**
     * Service class passed to every PushManager.initialize call in this activity.
     */
    private Class userPushService = GeTuiPushService.class;

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // Counts as granted only with exactly two results, both granted; the push SDK is
            // initialized in both branches, so push starts whether or not the user agrees.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // 权限被用户同意
                PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
            } else {
                // 权限被用户拒绝了
                PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
            }
        } else {
            // Other request codes go to the superclass so the support library can pass them on to
            // fragments.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Drives the 3 s user and exchange-rate poll; cleared in onDestroy.
     */
    private Handler mHandler;
    /**
     * Created only when a token was stored at startup, hence the null check in onDestroy.
     */
    private Handler mReloginHandler;

    private void createTimer() {
        mHandler = new Handler();
        // post runs the first pass on the next main-loop turn, then the runnable reposts itself,
        // so the user refresh and exchange-rate fetch repeat every 3000 ms until onDestroy removes
        // it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The token is reread on each pass so a login made elsewhere is picked up; length
                // > 1 treats an empty or one-character value as logged out.
                access_token = configKit.getString("user_access_token", "");
                if (access_token.length() > 1) {
                    BaseApi.currentUser(1, access_token, MainActivity.this);
                }
                // 获取汇率
                BaseApi.getExchangeRate(3, MainActivity.this);
                mHandler.postDelayed(this, 3 * 1000);
            }
        });
        // The relogin loop starts only if a token existed when the activity was created; logging
        // in later does not start it.
        if (access_token.length() > 1) {
            mReloginHandler = new Handler();
            mReloginHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 密码登录
                    String userName = configKit.getString("userName", "");
                    String password = configKit.getString("password", "");
                    // Needs both stored credentials non-empty; otherwise this pass sends nothing
                    // but still reschedules itself.
                    if (userName != null && password != null && userName.length() > 0 && password.length() > 0) {
                        // Uses its own listener, so this tag 1 reply never reaches the activity's
                        // onSuccess.
                        BaseApi.login(1, userName, password,
                                new DataListener() {
                                    @Override
                                    public void onSuccess(int event_tag, Object data) {
                                        List<UserBean> userBeanList = (List<UserBean>) data;
                                        if (userBeanList != null && userBeanList.size() > 0) {
                                            BaseApp.getInstance().setCurrentUser(userBeanList.get(0));
                                            // The new token and the time it was saved are stored
                                            // together; isAlreadyLogin measures expiry from
                                            // access_token_time.
                                            configKit.putString("user_access_token", userBeanList.get(0).getAccess_token()).commit();
                                            configKit.putString("access_token_time", "" + System.currentTimeMillis()).commit();
                                        }
                                    }

                                    @Override
                                    public void onError(int event_tag, String msg) {
                                        L.e("失败:" + msg);
                                    }
                                });
                    }
                    // Repeats every 10 × 60 × 1000 = 600,000 ms, shorter than the 3,500,000 ms
                    // window isAlreadyLogin allows, so each successful relogin resets the token
                    // age before it can expire.
                    mReloginHandler.postDelayed(this, 10 * 60 * 1000);
                }
            });
        }
    }

    /**
     * Switches to the home tab and marks only its text and icon as selected, the same as tapping
     * home in onClick.
     */
    public void showHomePage() {
        tabHost.setCurrentTabByTag(TAB_TAG_HOME);
        tv_home.setSelected(true);
        tv_market.setSelected(false);
        tv_deal.setSelected(false);
        tv_mv.setSelected(false);
        tv_me.setSelected(false);
        iv_home.setSelected(true);
        iv_market.setSelected(false);
        iv_deal.setSelected(false);
        iv_mv.setSelected(false);
        iv_me.setSelected(false);
    }

    private void setUpActionBar() {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Title comes from the launching intent's "title" extra and is null when that extra is
            // absent.
            actionBar.setTitle(getIntent().getStringExtra("title"));
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    /**
     * Besides colouring the status and navigation bars, reloads the token that createTimer reads
     * next and, when one is stored, calls XMGTools.getNouseDjq().
     */
    private void setStatusBarBackground() {
        CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this, getResources().getColor(R.color.main_color));
        access_token = configKit.getString("user_access_token", "");
        if (access_token.length() > 1) {
            XMGTools.getNouseDjq();
        }
    }

    private void initView() {
        // TextView
        tv_home = findViewById(R.id.tv_nav_home);
        tv_mv = findViewById(R.id.tv_nav_mv);
        tv_deal = findViewById(R.id.tv_nav_deal);
        tv_market = findViewById(R.id.tv_nav_market);
        tv_me = findViewById(R.id.tv_nav_me);
        // ImageView
        iv_home = findViewById(R.id.iv_nav_home);
        iv_market = findViewById(R.id.iv_nav_market);
        iv_mv = findViewById(R.id.iv_nav_mv);
        iv_deal = findViewById(R.id.iv_nav_deal);
        iv_me = findViewById(R.id.iv_nav_me);
        // LinearLayout
        layout_home = findViewById(R.id.layout_nav_home);
        layout_market = findViewById(R.id.layout_nav_market);
        layout_deal = findViewById(R.id.layout_nav_deal);
        layout_mv = findViewById(R.id.layout_nav_mv);
        layout_me = findViewById(R.id.layout_nav_me);
        // FragmentTabHost然后获取TabHost容器，并且使用setup绑定Fragment管理器和TabHost容器,后面就是向TabHost容器添加标签,注册Fragment
        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup(this, this.getSupportFragmentManager(), R.id.real_tab_content);

        // Each tag string here is what onClick and showHomePage pass to setCurrentTabByTag;
        // FragmentTabHost creates the paired fragment class when its tab is first shown.
        tabHost.addTab(tabHost.newTabSpec(TAB_TAG_HOME).setIndicator("首页"), FragmentHome.class, null);
        tabHost.addTab(tabHost.newTabSpec(TAB_TAG_MARKET).setIndicator("批量定制"), FragmentMyorder.class, null);
        tabHost.addTab(tabHost.newTabSpec(TAB_TAG_DEAL).setIndicator("定购单"), FragmentCustomer.class, null);
        tabHost.addTab(tabHost.newTabSpec(TAB_TAG_MV).setIndicator("购物车"), FragmentBuycar.class, null);
        tabHost.addTab(tabHost.newTabSpec(TAB_TAG_ME).setIndicator("我的"), FragmentMe.class, null);
        tabHost.setCurrentTabByTag(TAB_TAG_HOME);

        // 首页
        tv_home.setSelected(true);
        // Only home is marked selected at start, matching the tab made current above.
        iv_home.setSelected(true);
    }

    private void setListener() {
        layout_home.setOnClickListener(this);
        layout_market.setOnClickListener(this);
        layout_deal.setOnClickListener(this);
        layout_mv.setOnClickListener(this);
        layout_me.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Home is always reachable; every other tab first calls isAlreadyLogin, and if that fails
        // the login screen opens while the current tab and its highlight stay unchanged.
        switch (v.getId()) {
            // 首页
            case R.id.layout_nav_home:
                tabHost.setCurrentTabByTag(TAB_TAG_HOME);
                tv_home.setSelected(true);
                tv_market.setSelected(false);
                tv_deal.setSelected(false);
                tv_mv.setSelected(false);
                tv_me.setSelected(false);
                iv_home.setSelected(true);
                iv_market.setSelected(false);
                iv_deal.setSelected(false);
                iv_mv.setSelected(false);
                iv_me.setSelected(false);
                break;
            // 批量定制
            case R.id.layout_nav_market:
                if (isAlreadyLogin()) {
                    tabHost.setCurrentTabByTag(TAB_TAG_MARKET);
                    tv_home.setSelected(false);
                    tv_market.setSelected(true);
                    tv_deal.setSelected(false);
                    tv_mv.setSelected(false);
                    tv_me.setSelected(false);
                    iv_home.setSelected(false);
                    iv_market.setSelected(true);
                    iv_deal.setSelected(false);
                    iv_mv.setSelected(false);
                    iv_me.setSelected(false);
                }
                break;
            // 定购单
            case R.id.layout_nav_deal:
                if (isAlreadyLogin()) {
                    tabHost.setCurrentTabByTag(TAB_TAG_DEAL);
                    tv_home.setSelected(false);
                    tv_market.setSelected(false);
                    tv_deal.setSelected(true);
                    tv_mv.setSelected(false);
                    tv_me.setSelected(false);
                    iv_home.setSelected(false);
                    iv_market.setSelected(false);
                    iv_deal.setSelected(true);
                    iv_mv.setSelected(false);
                    iv_me.setSelected(false);
                }
                break;
            // 购物车
            case R.id.layout_nav_mv:
                if (isAlreadyLogin()) {
                    tabHost.setCurrentTabByTag(TAB_TAG_MV);
                    tv_home.setSelected(false);
                    tv_market.setSelected(false);
                    tv_deal.setSelected(false);
                    tv_mv.setSelected(true);
                    tv_me.setSelected(false);
                    iv_home.setSelected(false);
                    iv_market.setSelected(false);
                    iv_deal.setSelected(false);
                    iv_mv.setSelected(true);
                    iv_me.setSelected(false);
                }
                break;
            // 我的
            case R.id.layout_nav_me:
                if (isAlreadyLogin()) {
                    tabHost.setCurrentTabByTag(TAB_TAG_ME);
                    tv_home.setSelected(false);
                    tv_market.setSelected(false);
                    tv_deal.setSelected(false);
                    tv_mv.setSelected(false);
                    tv_me.setSelected(true);
                    iv_home.setSelected(false);
                    iv_market.setSelected(false);
                    iv_deal.setSelected(false);
                    iv_mv.setSelected(false);
                    iv_me.setSelected(true);
                }
                break;
        }
    }

    // 登录检查
    private boolean isAlreadyLogin() {
        // The token is reread from config on each call, and the cached user must also be set; if
        // either is missing the user is sent to LoginActivity.
        access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
        UserBean userBean = BaseApp.getInstance().getCurrentUser();
        String access_token_time = BaseApp.getInstance().getConfigKit().getString("access_token_time", "");
        if (access_token.equals("") || userBean == null) {
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(intent);
            return false;
        } else {
            // access_token 是否已过期（3500秒过期）
            long time1 = Long.valueOf(access_token_time);
            long time2 = System.currentTimeMillis();
            if ((time2 - time1) > 3500 * 1000) {
                ToastUtil.shortToast("回话已过期，请重新登录");
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double press to exit: a first press at 10,000 ms shows the toast and records the time; a
        // second press at 11,500 ms comes 1,500 ms later, within 2,000, so the process is killed.
        // Returning true consumes the back key in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.shortToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // This method will be called when an EventRefreshTicketList is posted
    @Subscribe
    public void onEventMainThread(EventRefreshTicketList event) {
        // Only logs the message; nothing else in this activity reacts to ticket-list refresh
        // events.
        Log.d("kestrel", "onEventMainThread收到了消息：" + event.getMsg());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending callback and message, which stops the polling loop;
        // mHandler is always set by createTimer during onCreate.
        mHandler.removeCallbacksAndMessages(null);
        if (mReloginHandler != null) {
            mReloginHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onSuccess(int event_tag, Object data) {
        // The tag is chosen at call time: 1 comes from the 3 s user poll, 2 from the version check
        // in onCreate, 3 from the exchange-rate poll.
        switch (event_tag) {
            // 是否登录
            case 1:
                List<UserBean> userBeanList = (List<UserBean>) data;
                if (userBeanList != null && userBeanList.size() > 0) {
                    BaseApp.getInstance().setCurrentUser(userBeanList.get(0));
                    // Also signs the analytics profile in under the user's id.
                    MobclickAgent.onProfileSignIn(userBeanList.get(0).getId());
                }
                break;
            // 版本更新
            case 2:
                List<VersionBean> resultList = (List<VersionBean>) data;
                if (resultList != null && resultList.size() > 0) {
                    VersionBean bean = resultList.get(0);
                    // Only the first version entry is used; its number, URL and content go to
                    // UpdateVersionManager, whose checkUpdate takes it from there.
                    UpdateVersionManager updateManager = new UpdateVersionManager(MainActivity.this, bean.getVersionNum(), bean.getVersionUrl(), bean.getContent());
                    updateManager.checkUpdate();
                }
                break;
            case 3:
                List<ExchangeRatePrice> priceList = (List<ExchangeRatePrice>) data;

                BaseDB db = new BaseDB(this);
                for (int i = 0; i < priceList.size(); i++) {
                    ExchangeRatePrice price = priceList.get(i);
                    // Ids are list positions written as strings ("0", "1", ...), so each poll
                    // writes rows with the same ids in the same order.
                    price.setId(i + "");
                    db.insertPriceBean(price);
                }
                // Posted only after every row has been written, so it fires every 3 s while the
                // poll runs.
                EventBus.getDefault().post(new EventGoodsCurrentPrice("价格改变了"));
                break;
        }
    }

    @Override
    public void onError(int event_tag, String msg) {
        // Errors for all tags are only logged; the user and exchange-rate polls simply run again
        // on their next pass.
        L.e("失败:" + msg);
    }

}
