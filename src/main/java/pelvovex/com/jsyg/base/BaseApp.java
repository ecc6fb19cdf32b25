/*
 * Configures process-wide services at startup and then holds shared session state. onCreate first
 * picks a signature and server base from the app's display name. It then builds, in order, the
 * preferences and config helpers, Fresco, CommonUtil's image loader, GalleryFinal, Volley, the
 * local BaseDB and the WeChat API handle. Other code reaches the object through getInstance and
 * reads the static signature and server fields, which are set only once onCreate has run. The
 * current user, rate list and ticket count are plain in-memory fields with no persistence here.
 */
package pelvovex.com.jsyg.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.bean.ExchangeRatePrice;
import pelvovex.com.jsyg.bean.UserBean;
import pelvovex.com.jsyg.common.UILImageLoader;
import pelvovex.com.jsyg.common.UILPauseOnScrollListener;
import pelvovex.com.jsyg.kit.ConfigKit;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.PreferencesWrapper;
import pelvovex.com.jsyg.utils.helper.VolleyHelper;

public class BaseApp extends Application {

	private UserBean currentUser;
	private PreferencesWrapper preferencesWrapper;
	private ConfigKit configKit;
	/**
	 * Assigned in the constructor and again in onCreate, so getInstance returns the object the
	 * framework created once startup has begun.
	 */
	private static BaseApp instance;
	/**
	 * Set to false on every onCreate; nothing shown here sets it true.
	 */
	public static boolean isDebug;
	/**
	 * Chosen together with server by initServerByAppName from the app_name string resource.
	 */
	public static String signature;
	public static String server;
	private List<ExchangeRatePrice> ratePriceList;
	// 数据库
	private BaseDB db;
	/**
	 * Kept only in memory through its getter and setter; it is not saved to BaseDB or preferences.
	 */
	private int ticketsNum;
	public IWXAPI api;

	public BaseApp() {
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Runs first, so server and signature are set before any of the later initializers.
		initServerByAppName();

		instance = this;
		preferencesWrapper = new PreferencesWrapper(this);
		configKit = new ConfigKit(this);
		// Fresco must be initialized before any Drawee view is inflated, which is why it happens
		// at application start.
		Fresco.initialize(this);

		CommonUtil.initImageLoader(this);
		initGalleryFinal();
		initVolley();
		db = new BaseDB(this);
		// The same app id string both creates the handle and registers the app. The public api
		// field stays null until this line runs.
		api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.weixin_app_id));
		api.registerApp(getResources().getString(R.string.weixin_app_id));
	}

	// 根据应用名选择签名和服务器地址
	private void initServerByAppName() {
		String appName = getResources().getString(R.string.app_name);
		isDebug = false;
		// Matching ignores only letter case. Any name not listed falls through to the test
		// signature and server.
		if ("跨境云购".equalsIgnoreCase(appName)) {
			signature = "kjyg";
			server = "http://shop.example/kjds/";
		} else if ("爱投购".equalsIgnoreCase(appName)) {
			signature = "atg";
			server = "http://shop.example/aitougou/";
		} else if ("金石易购".equalsIgnoreCase(appName)) {
			signature = "jsyg";
			server = "http://shop.example/jinshiyigou/";
		} else {
			signature = "test";
			server = "http://192.168.0.9:8070/kjds/";
		}
		// 本机替身服务器（系统属性 jsyg.local.server），设置时所有请求都发往它
		String local = System.getProperty("jsyg.local.server");
		// The override replaces only the server and keeps the signature chosen above. It appends
		// shop/ to the property value, so the value should end with a slash.
		if (local != null) {
			server = local + "shop/";
		}

	}

	private void initVolley() {
		VolleyHelper.init(this);
	}

	public static BaseApp getInstance() {
		if (instance == null) {
			instance = new BaseApp();
		}
		return instance;
	}

	private void initGalleryFinal() {
		ThemeConfig theme = ThemeConfig.TEAL; // 全局样式
		// Uses the same options that getFunctionConfig builds, so keep the two in step when either
		// changes.
		FunctionConfig functionConfig = new FunctionConfig.Builder().setEnableCamera(true).setEnableEdit(true).setEnableCrop(false).setEnableRotate(true).setCropSquare(true).setEnablePreview(true).build(); // 功能配置
		CoreConfig coreConfig = new CoreConfig.Builder(this, new UILImageLoader(), theme).setFunctionConfig(functionConfig).setPauseOnScrollListener(new UILPauseOnScrollListener(false, true)).build();
		GalleryFinal.init(coreConfig);
	}

	public UserBean getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(UserBean currentUser) {
		this.currentUser = currentUser;
	}

	public PreferencesWrapper getPreferencesWrapper() {
		// Rebuilt lazily if requested before onCreate or after setPreferencesWrapper(null).
		if (preferencesWrapper == null) {
			preferencesWrapper = new PreferencesWrapper(BaseApp.this);
		}
		return preferencesWrapper;
	}

	public void setPreferencesWrapper(PreferencesWrapper preferencesWrapper) {
		this.preferencesWrapper = preferencesWrapper;
	}

	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			// Returns the string "-1" when the package lookup throws.
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "-1";
		}
	}

	public int getVersionCode() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			// Returns -1 when the lookup fails, which no real version code equals here.
			return info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public ConfigKit getConfigKit() {
		// Rebuilt lazily in the same way as the preferences wrapper.
		if (configKit == null) {
			configKit = new ConfigKit(BaseApp.this);
		}
		return configKit;
	}

	public void setConfigKit(ConfigKit configKit) {
		this.configKit = configKit;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex must be installed here, before onCreate, so classes in secondary dex files can
		// load during startup.
		MultiDex.install(this);
	}

	public static FunctionConfig getFunctionConfig() {
		// Builds a new config on every call, with the options used in initGalleryFinal.
		return new FunctionConfig.Builder().setEnableCamera(true).setEnableEdit(true).setEnableCrop(false).setEnableRotate(true).setCropSquare(true).setEnablePreview(true).build(); // 功能配置
	}

	public List<ExchangeRatePrice> getRatePriceList() {
		// Null until some caller sets it; it is not loaded from BaseDB automatically.
		return ratePriceList;
	}

	public void setRatePriceList(List<ExchangeRatePrice> ratePriceList) {
		this.ratePriceList = ratePriceList;
	}

	public BaseDB getDb() {
		// Null before onCreate creates the database helper.
		return db;
	}

	public void setDb(BaseDB db) {
		this.db = db;
	}

	public int getTicketsNum() {
		return ticketsNum;
	}

	public void setTicketsNum(int ticketsNum) {
		this.ticketsNum = ticketsNum;
	}
}
