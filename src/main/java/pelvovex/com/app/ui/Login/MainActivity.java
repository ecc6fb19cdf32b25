/*
 * Hosts the app's five-tab main screen and runs its background refresh loops. onCreate builds the
 * tabs, wires the bottom bar, starts two Handler loops and asks for a version check. It then
 * initializes the push SDK either at once or after the permission dialog returns. All network
 * replies arrive in onSuccess, which branches on the event tag each request was given: 1 for the
 * current user, 2 for the version, 3 for exchange rates. The access token stored in ConfigKit is
 * shared state, so the loops, the login check and the tab clicks reread it instead of trusting the
 * cached field.
 */
package pelvovex.com.app.ui.Login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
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

import pelvovex.com.app.R;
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

/**
 * Acts as its own click listener for the bottom bar and as the DataListener for its own BaseApi
 * calls, so each request must pass a tag that onSuccess can tell apart.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        DataListener {
    public static final int LOADING_DURATION = 1000;

    private ActionBar actionBar;
    private TextView tv_home, tv_market, tv_deal, tv_mv, tv_me;
    private ImageView iv_home, iv_market, iv_deal, iv_mv, iv_me;
    private LinearLayout layout_home, layout_market, layout_deal, layout_mv, layout_me;
    private FragmentTabHost tabHost;
    /**
     * Tags identify tabs in the FragmentTabHost; onClick and showHomePage switch tabs by these
     * strings, so they must match the ones passed to addTab.
     */
    private final String TAB_TAG_HOME = "home";
    private final String TAB_TAG_MARKET = "market";
    private final String TAB_TAG_DEAL = "deal";
    private final String TAB_TAG_MV = "mv";
    private final String TAB_TAG_ME = "me";

    private long exitTime;//保存用户上次点击返回键的时间

    /**
     * Read once at construction from the BaseApp singleton; access_token is only a snapshot that
     * later methods overwrite before each use.
     */
    private ConfigKit configKit = BaseApp.getInstance().getConfigKit();
    private String access_token = configKit.getString("user_access_token", "");


    /**
     * Service class handed to PushManager.initialize on both the immediate and the post-permission
     * initialization paths.
     */
    private Class userPushService = GeTuiPushService.class;

    /**
     * Created only when a token exists while createTimer runs, so it stays null after a logged-out
     * start; onDestroy checks for that.
     */
    private android.os.Handler mReloginHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must come before setListener, which attaches listeners to the layouts it finds;
        // setStatusBarBackground refreshes access_token before createTimer reads it.
        initView();
        setStatusBarBackground();
        setListener();
        setUpActionBar();
        createTimer();
        // Tag 2 routes the reply to the update check in onSuccess.
        BaseApi.getVersion(2, "1", this);

        // Both permissions are checked through the PackageManager so the push SDK can start
        // without a dialog when they are already granted.
        boolean sdCardWritePermission =
                getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        boolean phoneSatePermission =
                getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !sdCardWritePermission || !phoneSatePermission) {
            // Push initialization then waits for onRequestPermissionsResult.
            requestPermission();
        } else {
            // SDK初始化，第三方程序启动时，都要进行SDK初始化工作
            PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);

        }

        // 注册接收推送数据的 IntentService
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(),
                JempIntentService.class);
    }

    /**
     * Request code matched in onRequestPermissionsResult to tell this dialog's result apart from
     * others.
     */
    private static final int REQUEST_PERMISSION = 0;

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION);
    }

    /**
     * Both branches initialize the push SDK, so a denial does not stop push from starting; the
     * check on the two results only decides which branch runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // SDK初始化，第三方程序启动时，都要进行SDK初始化工作
                PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
            } else {
                //返回了用户拒绝的权限信息
                // SDK初始化，第三方程序启动时，都要进行SDK初始化工作
                PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
            }
        } else {
            // Results for other request codes get the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Drives the 3-second refresh loop; onDestroy removes its callbacks so the loop stops with the
     * activity.
     */
    private android.os.Handler mHandler;

    /**
     * 创建定时器：每3秒刷新当前用户和汇率；已登录时每10分钟重新登录，用于重新获取access_token
     */
    private void createTimer() {
        mHandler = new android.os.Handler();
        // Posted rather than run directly, so the first refresh happens right after onCreate
        // returns, and each run reschedules itself.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reread on every tick so a login or logout elsewhere takes effect within three
                // seconds.
                access_token = configKit.getString("user_access_token", "");
                //  获取当前用户
                if (access_token.length() > 1) {
                    // Tag 1 stores the returned user in BaseApp; a token of length 0 or 1 counts
                    // as logged out.
                    BaseApi.currentUser(1, access_token, MainActivity.this);
                }
                // Exchange rates are fetched whether or not anyone is logged in; tag 3 writes them
                // to the database.
                BaseApi.getExchangeRate(3, MainActivity.this);
                // Reposting the same Runnable keeps the loop going, so requests go out at 0 s, 3
                // s, 6 s and so on.
                mHandler.postDelayed(this, 3000);
            }
        });
        //  用户已经登录
        if (access_token.length() > 1) {
            // The relogin loop is only set up if a token was present when the timer was created;
            // logging in later does not start it.
            mReloginHandler = new android.os.Handler();
            mReloginHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Relogin uses the stored credentials; if either is empty nothing is sent, but
                    // the loop still reschedules itself.
                    String userName = configKit.getString("userName", "");
                    String passWord = configKit.getString("password", "");
                    if (userName == null || passWord == null || userName.length() <= 0 || passWord.length() <= 0) {

                    } else {
                        BaseApi.login(1, userName, passWord, new DataListener() {
                            @Override
                            public void onSuccess(int event_tag, Object data) {
                                List<UserBean> userBeanList = (List<UserBean>) data;
                                if (userBeanList != null && userBeanList.size() > 0) {
                                    BaseApp.getInstance().setCurrentUser(userBeanList.get(0));
                                    // Storing a fresh token and timestamp resets the window that
                                    // isAlreadyLogin checks, so while this loop runs every ten
                                    // minutes the 3,500,000 ms limit is not reached.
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
                    // 10 * 60 * 1000 = 600,000 ms, so relogin repeats every ten minutes.
                    mReloginHandler.postDelayed(this, 10 * 60 * 1000);
                }
            });
        }
    }

    /**
     * Public entry point that selects the home tab and sets the highlight exactly as the home
     * branch of onClick does.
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

    /**
     * 设置actionbar
     */
    private void setUpActionBar() {
        // The title comes from the launching Intent's "title" extra, which is null if none was
        // passed.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getIntent().getStringExtra("title"));
            actionBar.setDisplayHomeAsUpEnabled(false);

            // like backbutton
            actionBar.setHomeButtonEnabled(false);

            // hide icon
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    /**
     * 设置状态栏颜色和底部的导航栏颜色，以及优惠券的数量
     */
    private void setStatusBarBackground() {
        CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this, getResources().getColor(R.color.main_color));
        // Refreshing access_token here matters because createTimer reads this field to decide
        // whether to start the relogin loop.
        access_token = configKit.getString("user_access_token", "");
        if (access_token.length() > 1) {
            // Coupon data is only requested for a logged-in user.
            XMGTools.getNouseDjq();
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        tv_home = findViewById(R.id.tv_nav_home);
        tv_mv = findViewById(R.id.tv_nav_mv);
        tv_deal = findViewById(R.id.tv_nav_deal);
        tv_market = findViewById(R.id.tv_nav_market);
        tv_me = findViewById(R.id.tv_nav_me);
        iv_home = findViewById(R.id.iv_nav_home);
        iv_market = findViewById(R.id.iv_nav_market);
        iv_mv = findViewById(R.id.iv_nav_mv);
        iv_deal = findViewById(R.id.iv_nav_deal);
        iv_me = findViewById(R.id.iv_nav_me);
        layout_home = findViewById(R.id.layout_nav_home);
        layout_market = findViewById(R.id.layout_nav_market);
        layout_deal = findViewById(R.id.layout_nav_deal);
        layout_mv = findViewById(R.id.layout_nav_mv);
        layout_me = findViewById(R.id.layout_nav_me);
        tabHost = findViewById(android.R.id.tabhost);
        // setup must run before addTab; fragments are shown inside R.id.real_tab_content.
        tabHost.setup(MainActivity.this, getSupportFragmentManager(), R.id.real_tab_content);
        tabHost.addTab(tabHost.newTabSpec(TAB_TAG_HOME).setIndicator("首页"),
                FragmentHome.class, null);
        // Tags and fragments pair up as market to FragmentMyorder, deal to FragmentCustomer, mv to
        // FragmentBuycar and me to FragmentMe.
        tabHost.addTab(tabHost.newTabSpec(TAB_TAG_MARKET).setIndicator("批量定制"),
                FragmentMyorder.class, null);
        tabHost.addTab(tabHost.newTabSpec(TAB_TAG_DEAL).setIndicator("定购单"),
                FragmentCustomer.class, null);
        tabHost.addTab(tabHost.newTabSpec(TAB_TAG_MV).setIndicator("购物车"),
                FragmentBuycar.class, null);
        tabHost.addTab(tabHost.newTabSpec(TAB_TAG_ME).setIndicator("我的"),
                FragmentMe.class, null);
        // Home starts selected to match the initial highlight below, and showing it needs no
        // login.
        tabHost.setCurrentTabByTag(TAB_TAG_HOME);
        tv_home.setSelected(true);
        iv_home.setSelected(true);
    }

    /**
     * 设置相关的监听事件，布局点击事件
     */
    private void setListener() {
        layout_home.setOnClickListener(this);
        layout_market.setOnClickListener(this);
        layout_deal.setOnClickListener(this);
        layout_mv.setOnClickListener(this);
        layout_me.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only home switches unconditionally; the other four switch only when isAlreadyLogin
        // passes. Otherwise the current tab and highlight stay as they are and LoginActivity opens
        // instead.
        switch (v.getId()) {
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
            default:
                break;
        }
    }

    /**
     * 校验是否已经登录了，如果登录了，直接跳转，如果没有登录，跳转到登录界面.
     */
    private boolean isAlreadyLogin() {

        // Returns true only when a token is stored, BaseApp holds a current user and the stored
        // token time is within the window; each false case also starts LoginActivity.
        boolean flag = false;

        access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");

        UserBean userBean = BaseApp.getInstance().getCurrentUser();

        String access_token_time = BaseApp.getInstance().getConfigKit().getString("access_token_time", "");

        // An empty token or no cached user means not logged in.
        if (access_token.equals("") || userBean == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {

            // access_token_time is written in milliseconds by the relogin callback.
            long time1 = Long.valueOf(access_token_time);

            long time2 = System.currentTimeMillis();

            // 3,500,000 ms is about 58 minutes; a token saved 3,600,000 ms ago fails and prompts a
            // new login, while one saved 600,000 ms ago passes.
            if (time2 - time1 > 3500000) {
                ToastUtil.shortToast("回话已过期，请重新登录");
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                flag = true;
            }

        }
        return flag;
    }


    //当活动执行onKeyDown方法时会自动调用该方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // exitTime starts at 0, so the first press always shows the hint; a second press
            // within 2000 ms ends the process.
            if ((System.currentTimeMillis() - exitTime) > 2000) {  //如果两次按键时间间隔大于2000毫秒，则不退出
                ToastUtil.shortToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();   //更新lastTime
            } else {
                int pid = android.os.Process.myPid();
                // Ends the whole process instead of finishing the activity, so the Handler loops
                // stop with it.
                android.os.Process.killProcess(pid);
            }
            // Returning true consumes the back key, so the default finish never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only logs the message of each EventRefreshTicketList event.
     */
    @Subscribe
    public void onEventMainThread(EventRefreshTicketList event) {
        Log.d("MainActivity", "onEventMainThread收到了消息：" + event.getMsg());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing all callbacks stops the refresh loop, which would otherwise keep reposting
        // itself and holding the activity.
        mHandler.removeCallbacksAndMessages(null);
        if (mReloginHandler != null) {
            mReloginHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onSuccess(int event_tag, Object data) {

        // Tags come from the calls in this class: 1 from currentUser, 2 from getVersion, 3 from
        // getExchangeRate. The relogin call also uses 1 but has its own listener.
        switch (event_tag) {
            case 1:
                List<UserBean> userBeanList = (List<UserBean>) data;
                if (userBeanList != null && userBeanList.size() > 0) {
                    BaseApp.getInstance().setCurrentUser(userBeanList.get(0));
                    // Signs the user's id into analytics every time the 3-second user refresh
                    // succeeds.
                    MobclickAgent.onProfileSignIn(userBeanList.get(0).getId());
                }
                break;
            case 2:
                List<VersionBean> resultList = (List<VersionBean>) data;
                if (resultList != null && resultList.size() > 0) {
                    VersionBean bean = resultList.get(0);

                    // Only the first returned version entry is passed on to the update check.
                    UpdateVersionManager updateManager = new UpdateVersionManager(this, bean.getVersionNum(), bean.getVersionUrl(), bean.getContent());
                    updateManager.checkUpdate();
                }

                break;
            case 3:
                List<ExchangeRatePrice> priceList = (List<ExchangeRatePrice>) data;

                BaseDB db = new BaseDB(this);
                for (int i = 0; i < priceList.size(); i++) {
                    ExchangeRatePrice price = priceList.get(i);
                    // Ids are reassigned from list position, so the first price gets "0", the
                    // second "1" and so on, overwriting whatever id each entry had.
                    price.setId(i + "");
                    db.insertPriceBean(price);
                }
                // Posted after all rows are inserted, so subscribers read a complete set.
                EventBus.getDefault().post(new EventGoodsCurrentPrice("价格改变了"));
                break;
            default:
                break;
        }
    }


    @Override
    public void onError(int event_tag, String msg) {
        // Failures for every tag are only logged; the loops keep running and try again on their
        // next tick.
        L.e("失败:" + msg);
    }
}
