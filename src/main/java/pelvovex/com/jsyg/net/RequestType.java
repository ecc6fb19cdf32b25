/*
 * Builds endpoint URLs as public static strings when the class is first loaded. Main-server paths
 * are appended to HOST, price and shop paths to XMGHOST, and portal paths to XMGPUX; the calendar
 * page has its own base. XMGHOST, XMGPUX and the calendar page switch to a local base when the
 * jsyg.local.server property is set. A static map ties some URLs to the Gson Type their response
 * data is converted into. VolleyTask and XutilsRequest look that Type up with the same URL string
 * they requested.
 */
package pelvovex.com.jsyg.net;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.UserBean;

public class RequestType {
    // 本机替身服务器的地址（系统属性 jsyg.local.server），设置时所有请求都发往它
    private static final String LOCAL = System.getProperty("jsyg.local.server");
    /**
     * Read from BaseApp.server once, at class initialization. The URLs below copy its value at
     * that moment, so assigning HOST later does not change any of them.
     */
    public static String HOST = BaseApp.server;

    /**
     * No separator is inserted after the property value. With a base B, XMGHOST is B + "open" and
     * LOGIN_PRICE becomes B + "open/gain-price-server/oauth/token", so B needs its own trailing
     * slash.
     */
    public static String XMGHOST = LOCAL != null ? LOCAL + "open" : "http://opensdk.shop.example";
    public static String jys_appid = "YOUR_APP_ID";
    public static String price_user_name = "YOUR_PRICE_USER_NAME";
    public static String price_password = "YOUR_PRICE_PASSWORD";
    /**
     * Portal base. VolleyTask.initPOST tests url.contains(XMGPUX) to wrap portal responses that
     * lack a data field, so every posted URL built on it gets that treatment.
     */
    public static String XMGPUX = LOCAL != null ? LOCAL + "portal/" : "http://203.0.113.10:8050/portal/";

    /**
     * Paths are joined to HOST by plain concatenation, so each path's leading slash, present on
     * some entries and absent on others, is kept exactly as written.
     */
    public static String CHECK_USER_MOBILE_EXISTING = HOST + "api/user/sendCheckCode.json";
    public static String CHECK_VALID_CODE = HOST + "api/user/checkCode.json";
    public static String REGISTER_USER = HOST + "api/user/regist.json";
    /**
     * Also a key in requestBeanMap, so on success the data of a login response is converted to
     * UserBean when the caller does not ask for the whole data.
     */
    public static String LOGIN = HOST + "api/user/login.json";
    public static String CURRENT_USER = HOST + "api/user/getUserData.json";
    public static String GET_TOP_IMG_LIST = HOST + "api/other/getTopImgList.json";//获取首页轮播图
    public static String GET_CATALOG_LIST = HOST + "api/goods/getCatalogList.json";// 获取分类
    public static String GET_HOME_GENERAL_GOODS_LIST = HOST + "api/goods/getGoodsList.json";//获取分类下商品列表(大分类获取数据)
    public static String GET_HOME_GENERAL_GOODS_DETAIL = HOST + "api/goods/getGoodsDetail.json";//获取商品详情
    /**
     * VolleyTask.initPOST matches this by substring and hands the response text to the callback
     * raw, with no JSON parsing or state check.
     */
    public static String GET_EXCHANGE_RATE = HOST + "api/data/getData.json";//获取汇率
    public static String GET_PRODUCT_FAVOURITE_STATUS = HOST + "api/goods/focusGoodsStatus.json";//获取商品是否已经收藏
    public static String ADD_PRODUCT_FAVOURITE = HOST + "api/goods/focusGoods.json";//收藏商品
    public static String CANCEL_PRODUCT_FAVOURITE = HOST + "api/goods/noFocusGoods.json";//取消收藏
    public static String ADD_CAR = HOST + "api/goods/joinCar.json";// 加入购物车
    public static String GET_MARKET_CAR_LIST = HOST + "api/goods/getUserCarList.json";//获取购物车列表
    public static String DELETE_SHOPPING_CART = HOST + "api/goods/removeCar.json";//删除购物车内的商品
    /**
     * Matched by substring in initPOST and delivered raw, the same way as GET_EXCHANGE_RATE.
     */
    public static String K_LINER = HOST + "/api/data/getKData.json";//获取k线图
    public static String GET_HOME_GOODS = HOST + "/api/products";//获取首页商品
    public static String ADD_ADDRESS = HOST + "api/user/addNewAddr.json";// 添加新地址
    public static String GET_ADDRESS_LIST = HOST + "api/user/getUserAddrList.json";// 获取地址
    public static String DELETE_ADDRESS = HOST + "api/user/delAddr.json";// 删除地址
    public static String EDIT_ADDRESS = HOST + "api/user/updateAddr.json";// 编辑地址
    /**
     * Same string as GET_ADDRESS_LIST, so the two cannot be told apart by any code that compares
     * URLs or looks them up in requestBeanMap.
     */
    public static String GET_ADDRESS_DEFAULT = HOST + "api/user/getUserAddrList.json";// 地址列表，查默认列表
    public static String MAKE_ORDER_FROME_CART = HOST + "api/order/preCreateOrder.json";// 从购物车提交订单
    public static String CREATE_ORDER = HOST + "api/order/createOrder.json";// 提交订单。产生真正的订单
    public static String GET_MY_ALL_TYPE_ORDER = HOST + "api/order/queryOrderList.json";// 获取全部类型的订单。不区别
    public static String CONFIRM_ORDER = HOST + "api/order/sh_order.json";// 确认订单
    public static String CANCEL_ORDER = HOST + "api/order/cancelOrder.json";// 取消订单
    public static String TRACK_ORDER = HOST + "api/order/show_orderTrack.json";// 订单追踪
    public static String ORDER_CREATE = HOST + "/api/order/createTrade.json";//订单创建
    public static String GET_USER_COUPON_LIST = HOST + "/api/user/getUserCouponList.json";//获取优惠券列表
    public static String GET_ALL_ORDER = HOST + "/api/order/queryTradeList.json";//获取全部订单
    public static String LIQUIDATE_ALL = HOST + "/api/order/endAllTrade.json";//全部平仓
    public static String LIQUIDATE = HOST + "/api/order/endTrade.json";//平仓
    public static String SET_PRICE_LIMIT = HOST + "/api/order/updateTrade.json";//设置止盈止损
    public static String HISTORY_ORDER = HOST + "/api/order/queryEndTradeList.json";//获取历史订单
    public static String FIND_ACCT_MONEY = HOST + "api/bill/queryBillList.json";// 查资金流水
    public static String UPDATE_HEAD_IMG = HOST + "api/user/updateUser.json";// 上传用户头像
    public static String FIND_CARD_BY_USERID = HOST + "api/user/getBankCard.json";// 获取银行卡信息
    public static String UNBIND_CARD = HOST + "api/user/noBindBankCard.json";//解绑银行卡
    public static String GET_WEBVIEW_DATA = HOST + "/api/other/getOneClassTrain.json";//webview数据获取
    public static String CREATE_QR_CODE = HOST + "/api/pay/cz_money.json";//生成充值二维码
    public static String GET_PAY_TYPE = HOST + "/api/pay/getPayType.json";//生成充值二维码方式
    public static String CREATE_QR_CODE_APP = HOST + "/api/pay/app_cz_money.json";//生成充值二维码APP专用
    public static String GET_BANK_CARD = HOST + "/api/user/getBankCard.json";//获取银行卡绑定状态信息
    public static String DO_RESET = HOST + "api/user/updatePwd.json";// 设置密码（更改密码）
    public static String GET_GETUI_LIST = HOST + "api/other/getGetuiList.json";//获取消息列表
    public static String BANK_LIST = HOST + "/api/data/getBankList.json";//获取支持的银行卡类型
    public static String OUT_MONEY = HOST + "/api/pay/tx_money.json";// 提现
    public static String WEALTH_CALENDAR = HOST + "api/other/getPjdjList.json";// 获取财经日历列表
    /**
     * Not built on HOST; it depends only on the local-server property.
     */
    public static String OTHER_WEALTH_CALENDAR = LOCAL != null ? LOCAL + "portal/htcj/calendar" : "http://admin.portal.example/portal/htcj/calendar";// APP原页面
    public static String GET_VERSION = HOST + "/api/sys/getVersion.json";//获取app版本信息
    public static String GET_AGENT_STATUS = HOST + "/api/user/getAgentStatus.json";//获取首页代理状态
    public static String REPLY_AGENT = HOST + "/api/user/replyAgent.json";//上传代理申请

    //价格那边接口
    //获取token
    public static String LOGIN_PRICE = XMGHOST + "/gain-price-server/oauth/token";

    //发送验证码
    public static String SEND_VERIFY_CODE = XMGHOST + "/api/sendVerifyCode";
    //获取一级省列表
    public static String PROVINCE_LIST = XMGHOST + "/api/syscommon/provincelist";
    //根据区域编码获取区域的列表
    public static String CITY_OR_ARES = XMGHOST + "/api/syscommon/cityOrArea/";
    //提现验证
    public static String SEND_MESSAGE = XMGHOST + "/api/withdraw/sendMessage";
    //充值
    public static String CREATE_SDK = XMGHOST + "/api/recharge/wechat/createSdk";
    //用户余额
    public static String FIND_USER_ACCOUNT_BALANCE = XMGHOST + "/api/vpanuser/findUserAccountBalance";
    //邀请码
    public static String FIND_INVITTE_CODE = XMGHOST + "/api/inviteCode/findInviteCode";
    //公告
    public static String GET_NOTICE_LIST = XMGPUX + "htcj/getNoticeList";
    //欢迎页
    public static String WELCOME_IMAGE = XMGPUX + "htcj/welComeImage";
    //系统图标
    public static String INDEX_IMAGE = XMGPUX + "htcj/indexImage";
    //是否隐藏购买方式
    public static String GET_IS_HIDE_BUG = XMGPUX + "htcj/getIsHideBuy";

    //获取首页产品推荐
    public static String GET_RECOMMAND_INDEX_GOODS = XMGHOST + "/api/recommand/sku/list/index_goods/10";
    //获取首页推荐
    public static String GET_RECOMMAND_INDEX_RECOMMAND = XMGHOST + "/api/recommand/sku/list/index_recommand/10";
    //获取购物车页面推荐
    public static String GET_RECOMMAND_CAR_RECOMMAND = XMGHOST + "/api/recommand/sku/list/car_recommand/10";
    //获取首页全球推荐
    public static String GET_RECOMMAND_INDEX_GLOBAL = XMGHOST + "/api/recommand/sku/list/index_global/20";
    //根据id获取商品详情
    public static String GET_GOODS_DETAIL_BY_ID = XMGHOST + "/api/products/";

    //订单支付
    public static String PAR_FOR_ORDER = XMGHOST + "/api/vphysicalOrder/pay/";
    //查询订单支付是否成功
    public static String CHECK_ORDER = XMGHOST + "/api/vphysicalOrder/get/";


    /**
     * Keyed by the full URL string. Only LOGIN and CURRENT_USER are registered, so a lookup for
     * any other URL returns null.
     */
    private static HashMap<String, Type> requestBeanMap = new HashMap<>();

    static {
        // This block sits after the URL fields and the map declaration because static initializers
        // run in textual order; placed earlier, the keys would still be null or the map
        // unassigned. The anonymous TypeToken subclass keeps the generic type that Gson needs at
        // runtime.
        requestBeanMap.put(LOGIN, new TypeToken<UserBean>() {
        }.getType());
        requestBeanMap.put(CURRENT_USER, new TypeToken<UserBean>() {
        }.getType());
    }

    /**
     * Exact match through HashMap.get. A URL with a query string appended, or with a different
     * slash, is not found and yields null.
     */
    public static Type getRequestBeanClass(String requestType) {
        return requestBeanMap.get(requestType);
    }
}
