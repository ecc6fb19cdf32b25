/*
 * Wraps each backend endpoint in a static method that puts its arguments into a string map and
 * hands it to one of two transports. Most methods call HttpHelper.post with an eventTag, a URL
 * constant from RequestType, the map, a DataListener and a Gson Type, so the reply can be decoded
 * into a BaseBean with the right payload. The others build a VolleyTask from a Context, usually
 * put their arguments into the URL path or query string, and start it with initGET or initPOST and
 * an IRequestCallBack. payForOrder posts a JSON array body instead, and getWealthCalendarData uses
 * postForOtherData with no decode type. No method returns anything, so results reach the caller
 * only through the listener or callback it passed in.
 */
package pelvovex.com.jsyg.net;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pelvovex.com.jsyg.base.BaseBean;
import pelvovex.com.jsyg.bean.AddressBean;
import pelvovex.com.jsyg.bean.BandCardBean;
import pelvovex.com.jsyg.bean.ExchangeRatePrice;
import pelvovex.com.jsyg.bean.GeneralGoodsBean;
import pelvovex.com.jsyg.bean.GeneralGoodsDetailBean;
import pelvovex.com.jsyg.bean.GoodsClassBean;
import pelvovex.com.jsyg.bean.IncomeBean;
import pelvovex.com.jsyg.bean.MarketCarGoodsBean;
import pelvovex.com.jsyg.bean.MyOrderGoodsBean;
import pelvovex.com.jsyg.bean.OrderBean;
import pelvovex.com.jsyg.bean.OrderGoodsBean;
import pelvovex.com.jsyg.bean.PinjinBean;
import pelvovex.com.jsyg.bean.PreOrderBean;
import pelvovex.com.jsyg.bean.SecretRecommendBean;
import pelvovex.com.jsyg.bean.TicketBean;
import pelvovex.com.jsyg.bean.UserBean;
import pelvovex.com.jsyg.bean.VersionBean;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;
import pelvovex.com.jsyg.utils.helper.HttpHelper;

/**
 * Has no instance state; every member is static, so the class serves only as a namespace of
 * request builders.
 */
public class BaseApi {
    /**
     * Each Volley-based method overwrites this shared field with the task it just created and then
     * starts it at once. After any call the field refers only to the most recent VolleyTask.
     */
    private static VolleyTask task;

    /**
     * 0.获取手机验证码
     *
     * @param phoneNum
     * @param imgCode
     */
    public static void checkUserMobileExisting(DataListener listener, int eventTag, String phoneNum, String imgCode) {
        // The empty anonymous TypeToken subclass keeps the full generic type BaseBean<Object> at
        // runtime despite erasure, so Gson decodes the envelope while leaving the payload untyped.
        Type type = new TypeToken<BaseBean<Object>>() {
        }.getType();
        String url = RequestType.CHECK_USER_MOBILE_EXISTING;
        Map<String, String> params = new HashMap<>();
        params.put("phoneNum", phoneNum);
        params.put("imgCode", imgCode);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 1.校验 验证码
     *
     * @param phoneNum
     * @param checkCode
     */
    public static void checkValidCode(int eventTag, String phoneNum, String checkCode, DataListener listener) {
        // The parameter order differs from checkUserMobileExisting: here eventTag comes first and
        // the listener last, so callers must match each method's own signature.
        Type type = new TypeToken<BaseBean<Object>>() {
        }.getType();
        String url = RequestType.CHECK_VALID_CODE;
        Map<String, String> params = new HashMap<>();
        params.put("phoneNum", phoneNum);
        params.put("checkCode", checkCode);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 2.注册用户
     *
     * @param phoneNum
     * @param pwd
     * @param nickName
     * @param sex
     * @param agentCode
     */
    public static void registerUser(int eventTag, String phoneNum, String pwd, String nickName, String sex, String agentCode, DataListener listener) {
        Type type = new TypeToken<BaseBean<Object>>() {
        }.getType();
        String url = RequestType.REGISTER_USER;
        Map<String, String> params = new HashMap<>();
        params.put("phoneNum", phoneNum);
        // The plain password is hashed with CommonUtil.encryptStringByMD5 before it enters the
        // map, so only the digest is sent. The same hash is applied in user_out_money and doReset.
        params.put("pwd", CommonUtil.encryptStringByMD5(pwd));
        params.put("nickName", nickName);
        params.put("sex", sex);
        params.put("agentCode", agentCode);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 3.登录
     *
     * @param phoneNum
     * @param pwd 密码的MD5（CommonUtil.encryptStringByMD5），登录后只保存它
     */
    public static void login(int eventTag, String phoneNum, String pwd, DataListener listener) {
        // The reply is decoded as a list of UserBean inside BaseBean, the same payload type used
        // by currentUser and updateUserInfo.
        Type type = new TypeToken<BaseBean<List<UserBean>>>() {
        }.getType();
        String url = RequestType.LOGIN;
        Map<String, String> params = new HashMap<>();
        params.put("phoneNum", phoneNum);
        // Unlike registerUser and doReset, this method does no hashing, so whatever the caller
        // passes is sent unchanged.
        params.put("pwd", pwd);
        HttpHelper.post(eventTag, url, params, listener, type);
    }


    /**
     * 4.获取所有物品
     */
    public static void getGoodsList(int eventTag, String accessToken, String catalogId, String sign, String flag, String sortType, String myFocusFlag, String pageNo, String pageSize, DataListener listener) {
        // Decodes a list of GeneralGoodsBean. The six-argument overload below uses the same URL
        // but decodes GeneralGoodsDetailBean instead.
        Type type = new TypeToken<BaseBean<List<GeneralGoodsBean>>>() {
        }.getType();
        String url = RequestType.GET_HOME_GENERAL_GOODS_LIST;
        Map<String, String> params = new HashMap<>();
        // accessToken is optional: a null or empty token leaves the key out of the map entirely,
        // while any non-empty value is sent. Every other parameter is put in unconditionally,
        // whatever its value.
        if (accessToken != null && accessToken.length() > 0) {
            params.put("accessToken", accessToken);
        }
        params.put("catalogId", catalogId);
        params.put("sign", sign);
        params.put("flag", flag);
        params.put("sortType", sortType);
        params.put("myFocusFlag", myFocusFlag);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        HttpHelper.post(eventTag, url, params, listener, type);
    }


    //************************************************************行情 打包数据***********************************************
    /**
     * 4.获取行情列表
     *
     * @param catalogCode
     */
    public static void getGoodsList(int eventTag, String catalogCode, String sign, String pageNo, String pageSize, DataListener listener) {
        // Sends catalogCode instead of catalogId and omits the token and filter keys. The compiler
        // chooses between the two getGoodsList overloads by argument list, so mixing up the String
        // arguments silently calls the other form.
        Type type = new TypeToken<BaseBean<List<GeneralGoodsDetailBean>>>() {
        }.getType();
        String url = RequestType.GET_HOME_GENERAL_GOODS_LIST;
        Map<String, String> params = new HashMap<>();
        params.put("catalogCode", catalogCode);
        params.put("sign", sign);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    //****************************************行情分时图；K线图;实时价格；********************************
    /**
     * 获取行情实时价格
     */
    public static void getExchangeRate(int eventTag, DataListener listener) {
        Type type = new TypeToken<BaseBean<List<ExchangeRatePrice>>>() {
        }.getType();
        String url = RequestType.GET_EXCHANGE_RATE;
        // The map stays empty because this endpoint takes no parameters, yet it is still sent
        // through the same POST helper.
        Map<String, String> params = new HashMap<>();
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 获取k线图
     *
     * @param catalogCode
     * @param interval
     */
    public static void kliner(int eventTag, String catalogCode, String interval, DataListener listen) {
        // Candle data is decoded with the same ExchangeRatePrice list type as the real-time price
        // call.
        Type type = new TypeToken<BaseBean<List<ExchangeRatePrice>>>() {
        }.getType();
        String url = RequestType.K_LINER;
        Map<String, String> params = new HashMap<>();
        params.put("interval", interval);
        params.put("catalogCode", catalogCode);
        // The row count is fixed at "100" for every interval, so each request asks for the same
        // number of points. Callers cannot change it without editing this line.
        params.put("rows", "100");
        HttpHelper.post(eventTag, url, params, listen, type);
    }


    /**
     * 创建交易订单
     */
    public static void orderCreate(int eventTag, int tradeType, String goodsId, int stock, float topRate, float lowRate, String accessToken, String couponIds, String useCouponFlag, DataListener listen) {
        Type type = new TypeToken<BaseBean<List<ExchangeRatePrice>>>() {
        }.getType();
        String url = RequestType.ORDER_CREATE;
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId);
        // Numbers are turned into strings by concatenation. For example, stock 3 becomes "3",
        // topRate 1.5f becomes "1.5" and lowRate 2f becomes "2.0", following Float.toString
        // formatting.
        params.put("stock", stock + "");
        params.put("tradeType", tradeType + "");
        params.put("topRate", topRate + "");
        params.put("lowRate", lowRate + "");
        // The token, couponIds and useCouponFlag are always put into the map, with no empty check
        // like the one in getGoodsList.
        params.put("accessToken", accessToken);
        params.put("couponIds", couponIds);
        params.put("useCouponFlag", useCouponFlag);
        HttpHelper.post(eventTag, url, params, listen, type);
    }


    /**
     * 获取所有未平仓
     */
    public static void getAllOrder(int eventTag, String accessToken, DataListener listen) {
        // Open positions come back as a list of PreOrderBean. The token is the only parameter.
        Type type = new TypeToken<BaseBean<List<PreOrderBean>>>() {
        }.getType();
        String url = RequestType.GET_ALL_ORDER;
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        HttpHelper.post(eventTag, url, params, listen, type);
    }

    /**
     * 获取一票全平
     */
    public static void liquidateAll(int eventTag, String accessToken, DataListener listen) {
        Type type = new TypeToken<BaseBean<List<ExchangeRatePrice>>>() {
        }.getType();
        String url = RequestType.LIQUIDATE_ALL;
        Map<String, String> params = new HashMap<>();
        // Only the token is sent, with no trade id, in contrast to liquidate below, which names a
        // single tradeId.
        params.put("accessToken", accessToken);
        HttpHelper.post(eventTag, url, params, listen, type);
    }

    /**
     * 平仓
     */
    public static void liquidate(int eventTag, String accessToken, String tradeId, DataListener listen) {
        // The payload is decoded as a List<Object>, so no specific bean is built from the reply.
        Type type = new TypeToken<BaseBean<List<Object>>>() {
        }.getType();
        String url = RequestType.LIQUIDATE;
        Map<String, String> params = new HashMap<>();
        params.put("tradeId", tradeId);
        params.put("accessToken", accessToken);
        HttpHelper.post(eventTag, url, params, listen, type);
    }


    /**
     * 设置止盈止损
     *
     * @param lowRate
     * @param topRate
     */
    public static void setPriceLimit(int eventTag, String tradeId, String accessToken, float topRate, float lowRate, DataListener listen) {
        Type type = new TypeToken<BaseBean<List<ExchangeRatePrice>>>() {
        }.getType();
        String url = RequestType.SET_PRICE_LIMIT;
        Map<String, String> params = new HashMap<>();
        params.put("tradeId", tradeId);
        params.put("accessToken", accessToken);
        // Both limits are always sent, formatted the same way as in orderCreate. A caller cannot
        // update one limit without also supplying the other.
        params.put("topRate", topRate + "");
        params.put("lowRate", lowRate + "");
        HttpHelper.post(eventTag, url, params, listen, type);
    }
    //*********************************************************************************************

    /**
     * 5.获取物品详情
     *
     * @param goodsId
     */
    public static void getGeneralGoodsDetail(int eventTag, String goodsId, DataListener listener) {
        // Decodes the same GeneralGoodsDetailBean list type as the catalogCode overload of
        // getGoodsList, keyed only by goodsId.
        Type type = new TypeToken<BaseBean<List<GeneralGoodsDetailBean>>>() {
        }.getType();
        String url = RequestType.GET_HOME_GENERAL_GOODS_DETAIL;
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 6.一键关注
     *
     * @param accessToken
     * @param goodsId
     */
    public static void addProductFavourite(int eventTag, String accessToken, String goodsId, DataListener listener) {
        Type type = new TypeToken<BaseBean<Object>>() {
        }.getType();
        // Shares its exact parameter set with cancelProductFavourite; only the URL constant
        // decides whether the favourite is added or removed.
        String url = RequestType.ADD_PRODUCT_FAVOURITE;
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("goodsId", goodsId);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 8.一键取消关注
     *
     * @param accessToken
     * @param goodsId
     */
    public static void cancelProductFavourite(int eventTag, String accessToken, String goodsId, DataListener listener) {
        Type type = new TypeToken<BaseBean<Object>>() {
        }.getType();
        // Same map as addProductFavourite, sent to the cancel URL.
        String url = RequestType.CANCEL_PRODUCT_FAVOURITE;
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("goodsId", goodsId);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 7.查询产品是否关注
     *
     * @param accessToken
     * @param goodsId
     */
    public static void getProductFavouriteStatus(int eventTag, String accessToken, String goodsId, DataListener listener) {
        // The payload is decoded as a single Boolean rather than a list, unlike most calls here.
        Type type = new TypeToken<BaseBean<Boolean>>() {
        }.getType();
        String url = RequestType.GET_PRODUCT_FAVOURITE_STATUS;
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("goodsId", goodsId);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 9.获取滚动图
     */
    public static void getTopImgList(int eventTag, DataListener listener) {
        // The PinjinBean list type is shared with getNoReadMessageList and getWebviewData. No
        // parameters are sent.
        Type type = new TypeToken<BaseBean<List<PinjinBean>>>() {
        }.getType();
        String url = RequestType.GET_TOP_IMG_LIST;
        Map<String, String> params = new HashMap<>();
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 10.获取推送列表
     *
     * @param page
     */
    public static void getNoReadMessageList(int eventTag, int page, DataListener listener) {
        Type type = new TypeToken<BaseBean<List<PinjinBean>>>() {
        }.getType();
        String url = RequestType.GET_GETUI_LIST;
        Map<String, String> params = new HashMap<>();
        // The int page is converted by concatenation, so 2 becomes "2". The key is "page", not the
        // "pageNo" used by the other paged calls.
        params.put("page", "" + page);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 11.获取分类列表
     */
    public static void getCatalogList(int eventTag, DataListener listener) {
        // Sends an empty map, while the overload below adds parentCatalogId. Both decode
        // GoodsClassBean lists from the same URL.
        Type type = new TypeToken<BaseBean<List<GoodsClassBean>>>() {
        }.getType();
        String url = RequestType.GET_CATALOG_LIST;
        Map<String, String> params = new HashMap<>();
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * Same endpoint and decode type as the no-argument overload, with parentCatalogId added as the
     * only parameter.
     */
    public static void getCatalogList(int eventTag, String parentCatalogId, DataListener listener) {
        Type type = new TypeToken<BaseBean<List<GoodsClassBean>>>() {
        }.getType();
        String url = RequestType.GET_CATALOG_LIST;
        Map<String, String> params = new HashMap<>();
        params.put("parentCatalogId", parentCatalogId);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 13.获取仿1元购首页参数
     *
     * @param pageno
     * @param sorts
     * @param exchangeRateId
     */
    public static void getAllGoods(Context context, int pageno, String sorts, String exchangeRateId, IRequestCallBack listen) {
        // Arguments go into the query string, not the map. For example, pageno 1, sorts "a" and
        // exchangeRateId "5" give GET_HOME_GOODS + "?pageno=1&sorts=a&exchangeRateId=5".
        String url = RequestType.GET_HOME_GOODS + "?pageno=" + pageno + "&sorts=" + sorts + "&exchangeRateId=" + exchangeRateId;
        // A new VolleyTask is bound to the caller's Context and replaces the shared task field.
        // initGET then receives an empty map and the flag true.
        task = new VolleyTask(url, context);
        Map<String, String> params = new HashMap<>();
        task.initGET(params, true, listen);
    }

    /**
     * 14.获取1元购首页参数
     *
     * @param pageno
     */
    public static void getHomeGoods(Context context, int pageno, IRequestCallBack listen) {
        // Uses the same base URL as getAllGoods but sends only pageno, so the other two filters
        // are absent from the request.
        String url = RequestType.GET_HOME_GOODS + "?pageno=" + pageno;
        task = new VolleyTask(url, context);
        Map<String, String> params = new HashMap<>();
        task.initGET(params, true, listen);
    }

    /**
     * 15.用户提现
     *
     * @param token
     * @param realName
     * @param bankName
     * @param bankCard
     * @param province
     * @param city
     * @param bankBranch
     * @param txMoney
     * @param pwd
     */
    public static void user_out_money(int eventTag, String token, String realName, String bankName,
                                      String bankCard, String province, String city, String bankBranch, String txMoney, String checkCode, String pwd, String userBankId, DataListener listen) {
        // The reply is decoded as a TicketBean list. The token is sent under the key accessToken,
        // even though the parameter is named token.
        Type type = new TypeToken<BaseBean<List<TicketBean>>>() {
        }.getType();
        String url = RequestType.OUT_MONEY;
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("realName", realName);
        params.put("bankName", bankName);
        params.put("bankCard", bankCard);
        params.put("province", province);
        params.put("city", city);
        params.put("bankBranch", bankBranch);
        params.put("txMoney", txMoney);
        params.put("checkCode", checkCode);
        // The withdrawal password is hashed the same way as in registerUser; checkCode and
        // userBankId are sent unchanged.
        params.put("pwd", CommonUtil.encryptStringByMD5(pwd));
        params.put("userBankId", userBankId);
        HttpHelper.post(eventTag, url, params, listen, type);


    }

    /**
     * 16.查询可用金额,人民币账号，币币账户
     *
     * @param context
     * @param access_token
     */
    public static void findUserAccountBalance(Context context, String access_token, IRequestCallBack listen) {
        // access_token appears twice: once in the URL query and once in the map passed to initGET.
        String url = RequestType.FIND_USER_ACCOUNT_BALANCE + "?access_token=" + access_token;
        task = new VolleyTask(url, context);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        task.initGET(params, true, listen);
    }

    /**
     * 17.支付订单
     *
     * @param listen
     * @param password
     * @param access_token
     * @param ids
     */
    public static void payForOrder(IRequestCallBack listen, String password, String access_token, List<String> ids) {

        // The password becomes part of the URL path before the query. For example, password "p"
        // and token "t" give PAR_FOR_ORDER + "p?access_token=t".
        String url = RequestType.PAR_FOR_ORDER + password + "?access_token=" + access_token;
        JSONArray array = new JSONArray();
        try {
            // Each id becomes one object in the array. For example, ids ["7","9"] produce
            // [{"id":"7"},{"id":"9"}], and an empty list produces "[]".
            for (String id : ids) {
                JSONObject params = new JSONObject();
                params.put("id", id);
                array.put(params);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestBody = array.toString();
        // The eventTag is fixed at 1. This is the only HttpHelper call here that takes an
        // IRequestCallBack rather than a DataListener.
        HttpHelper.postJSONObject(1, url, requestBody, listen);
    }

    /**
     * 18.获取物品详情
     *
     * @param context
     * @param listen
     * @param id
     */
    public static void getGoodsDetailById(Context context, IRequestCallBack listen, int id) {
        // The int id is appended straight to the path, so id 42 gives GET_GOODS_DETAIL_BY_ID +
        // "42".
        String url = RequestType.GET_GOODS_DETAIL_BY_ID + id;
        task = new VolleyTask(url, context);
        Map<String, String> params = new HashMap<>();
        task.initGET(params, true, listen);
    }

    /**
     * 19.获取购物车推荐商品
     *
     * @param context
     * @param listen
     */
    public static void getCarRecommendGoods(Context context, IRequestCallBack listen) {
        // Fixed URL with an empty map; the request carries no arguments.
        task = new VolleyTask(RequestType.GET_RECOMMAND_CAR_RECOMMAND, context);
        Map<String, String> params = new HashMap<>();
        task.initGET(params, true, listen);
    }

    /**
     * 20.获取其他推荐物品
     *
     * @param context
     * @param listen
     */
    public static void getGoodsArea(Context context, IRequestCallBack listen) {
        // Fixed URL with an empty map, like getCarRecommendGoods.
        task = new VolleyTask(RequestType.GET_RECOMMAND_INDEX_GOODS, context);
        Map<String, String> params = new HashMap<>();
        task.initGET(params, true, listen);
    }

    /**
     * 21.获取用户信息
     *
     * @param access_token
     */
    public static void currentUser(int eventTag, String access_token, DataListener listener) {
        Type type = new TypeToken<BaseBean<List<UserBean>>>() {
        }.getType();
        String url = RequestType.CURRENT_USER;
        Map<String, String> params = new HashMap<>();
        // The token arrives as access_token but is sent under the key accessToken, which is the
        // key every HttpHelper-based call here uses.
        params.put("accessToken", access_token);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 23.商城首页商品
     *
     * @param context
     * @param listen
     */
    public static void getGlobalGoods(Context context, IRequestCallBack listen) {
        // Fixed URL with an empty map.
        task = new VolleyTask(RequestType.GET_RECOMMAND_INDEX_GLOBAL, context);
        Map<String, String> params = new HashMap<>();
        task.initGET(params, true, listen);
    }

    /**
     * 24.获取当前用户的优惠卷
     *
     * @param token
     * @param pageno
     */
    public static void winnerTicketNew(int eventTag, String token, int pageno, int pageSize, String status, DataListener listen) {
        Type type = new TypeToken<BaseBean<List<TicketBean>>>() {
        }.getType();
        String url = RequestType.GET_USER_COUPON_LIST;
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        // pageno and pageSize are converted from int to string by concatenation; status is sent
        // exactly as passed.
        params.put("pageNo", pageno + "");
        params.put("pageSize", pageSize + "");
        params.put("status", status);
        HttpHelper.post(eventTag, url, params, listen, type);
    }

    /**
     * 25.获取当前用户绑定的所有银行卡
     *
     * @param accessToken
     */
    public static void getBankCard(int eventTag, String accessToken, DataListener listen) {
        // Decodes the same BandCardBean list as findCardByUserid, but posts to GET_BANK_CARD
        // instead.
        Type type = new TypeToken<BaseBean<List<BandCardBean>>>() {
        }.getType();
        String url = RequestType.GET_BANK_CARD;
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        HttpHelper.post(eventTag, url, params, listen, type);
    }


    /**
     * 26.查询支付结果
     *
     * @param context
     * @param orderId
     * @param access_token
     * @param listen
     */
    public static void checkOrder(Context context, String orderId, String access_token, IRequestCallBack listen) {
        // orderId goes into the path and the token into the query. The call uses initPOST with an
        // empty map, unlike most Volley calls here, which use GET.
        String url = RequestType.CHECK_ORDER + orderId + "?access_token=" + access_token;
        task = new VolleyTask(url, context);
        Map<String, String> params = new HashMap<>();
        task.initPOST(params, true, listen);
    }

    /**
     * 27.获取充值方式
     */
    public static void getPayType(Context context, String accessToken, IRequestCallBack listen) {
        // The query key is accessToken in camelCase, while findUserAccountBalance and
        // findInviteCode use access_token. Each endpoint's key must be copied exactly.
        String url = RequestType.GET_PAY_TYPE + "?accessToken=" + accessToken;
        task = new VolleyTask(url, context);
        Map<String, String> params = new HashMap<>();
        task.initGET(params, true, listen);
    }

    /**
     * 28.系统客户充值
     *
     * @param context
     * @param price
     * @param accessToken
     */

    public static void createQrCode(Context context, String price, String accessToken, String payType, IRequestCallBack listen) {
        // For example, token "t", price "100" and payType "2" produce CREATE_QR_CODE +
        // "?accessToken=t&price=100&payType=2".
        String url = RequestType.CREATE_QR_CODE + "?accessToken=" + accessToken + "&price=" + price + "&payType=" + payType;
        task = new VolleyTask(url, context);
        Map<String, String> params = new HashMap<>();
        task.initGET(params, true, listen);
    }

    /**
     * 29.APP客户充值
     *
     * @param price
     * @param accessToken
     * @param channel
     */
    public static void appCzMoney(Context context, String price, String accessToken, String channel, IRequestCallBack listen) {
        // Same pattern as createQrCode, but with a different base URL and a channel key in place
        // of payType.
        String url = RequestType.CREATE_QR_CODE_APP + "?accessToken=" + accessToken + "&price=" + price + "&channel=" + channel;
        task = new VolleyTask(url, context);
        Map<String, String> params = new HashMap<>();
        task.initGET(params, true, listen);
    }

    /**
     * 30.查询当前用户是否有上级代理
     *
     * @param context
     * @param access_token
     * @param listen
     */
    public static void findInviteCode(Context context, String access_token, IRequestCallBack listen) {
        // Uses the access_token spelling in the query.
        String url = RequestType.FIND_INVITTE_CODE + "?access_token=" + access_token;
        task = new VolleyTask(url, context);
        Map<String, String> params = new HashMap<>();
        task.initGET(params, true, listen);
    }

    /**
     * 31.查询用户的历史记录
     *
     * @param context
     * @param pageNo
     * @param pageSize
     * @param token
     * @param startTime
     * @param endTime
     * @param listen
     */
    public static void historyOrder(Context context, int pageNo, String pageSize, String token, String startTime, String endTime, IRequestCallBack listen) {
        // The query keys come in the order accessToken, startTime, endTime, pageNo, pageSize.
        // pageNo is an int and pageSize a String, and both end up as text.
        String url = RequestType.HISTORY_ORDER + "?accessToken=" + token + "&startTime=" + startTime + "&endTime=" + endTime + "&pageNo=" + pageNo + "&pageSize=" + pageSize;
        task = new VolleyTask(url, context);
        Map<String, String> params = new HashMap<>();
        task.initGET(params, true, listen);
    }

    /**
     * 获取版本信息
     *
     * @param deviceType
     */
    public static void getVersion(int eventTag, String deviceType, DataListener listener) {
        // deviceType is the only parameter; the reply decodes as a VersionBean list.
        Type type = new TypeToken<BaseBean<List<VersionBean>>>() {
        }.getType();
        String url = RequestType.GET_VERSION;
        Map<String, String> params = new HashMap<>();
        params.put("deviceType", deviceType);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 申请代理
     *
     * @param name
     * @param checkCode
     * @param phoneNum
     * @param orgCode
     * @param accessToken
     */
    public static void replyAgent(int eventTag, String name, String checkCode, String phoneNum, String orgCode, String accessToken, DataListener listener) {
        // All five application fields are always sent; the reply payload is left as List<Object>.
        Type type = new TypeToken<BaseBean<List<Object>>>() {
        }.getType();
        String url = RequestType.REPLY_AGENT;
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("checkCode", checkCode);
        params.put("phoneNum", phoneNum);
        params.put("orgCode", orgCode);
        params.put("accessToken", accessToken);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 查询代理申请状态
     *
     * @param context
     * @param access_token
     * @param listen
     */
    public static void getAgentStatus(Context context, String access_token, IRequestCallBack listen) {
        // GET with the token in the query under the key accessToken.
        String url = RequestType.GET_AGENT_STATUS + "?accessToken=" + access_token;
        task = new VolleyTask(url, context);
        Map<String, String> params = new HashMap<>();
        task.initGET(params, true, listen);
    }

    /**
     * 32.修改用户信息
     *
     * @param logoStr
     * @param access_token
     * @param nickName
     * @param listener
     */
    public static void updateUserInfo(int eventTag, String logoStr, String access_token, String nickName, DataListener listener) {
        Type type = new TypeToken<BaseBean<List<UserBean>>>() {
        }.getType();
        // The same URL carries both the head photo and the nickname, so one request can change
        // either field or both.
        String url = RequestType.UPDATE_HEAD_IMG;
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", access_token);
        // headPhoto and nickName are each added only when non-null and non-empty. For example,
        // logoStr null and nickName "n" send just accessToken and nickName, so the photo is left
        // out of the request.
        if (logoStr != null && logoStr.length() > 0) {
            params.put("headPhoto", logoStr);
        }
        if (nickName != null && nickName.length() > 0) {
            params.put("nickName", nickName);
        }

        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 1.获取所有省份
     */
    public static void provincelist(Context context, IRequestCallBack listen) {
        // Fixed URL with an empty map.
        String url = RequestType.PROVINCE_LIST;
        task = new VolleyTask(url, context);
        Map<String, String> params = new HashMap<>();
        task.initGET(params, true, listen);
    }

    /**
     * 2.根据id获取下属 市/区
     *
     * @param parentId
     */
    public static void cityOrArea(Context context, String parentId, IRequestCallBack listen) {
        // parentId is appended straight to the path, and the request is a POST with an empty map.
        String url = RequestType.CITY_OR_ARES + parentId;
        task = new VolleyTask(url, context);
        Map<String, String> params = new HashMap<>();

        task.initPOST(params, true, listen);
    }

    /**
     * 3.获取银行列表
     *
     * @param accessToken
     */
    public static void banklist(Context context, String accessToken, IRequestCallBack listen) {
        // The token goes in the query under the key accessToken.
        String url = RequestType.BANK_LIST + "?accessToken=" + accessToken;
        task = new VolleyTask(url, context);
        Map<String, String> params = new HashMap<>();
        task.initGET(params, true, listen);
    }

    /**
     * 35.欢迎图片
     */
    public static void welComeImage(Context context, IRequestCallBack listen) {
        // Fixed URL with an empty map.
        task = new VolleyTask(RequestType.WELCOME_IMAGE, context);
        Map<String, String> params = new HashMap<>();
        task.initGET(params, true, listen);
    }

    /**
     * 36.主页广告图片
     */
    public static void indexImage(Context context, IRequestCallBack listen) {
        // Fixed URL with an empty map.
        task = new VolleyTask(RequestType.INDEX_IMAGE, context);
        Map<String, String> params = new HashMap<>();
        task.initGET(params, true, listen);
    }

    /**
     * 37.获取只有你知道推荐详情
     */
    public static void getOnlyYouTold(int eventTag, DataListener listener) {
        Type type = new TypeToken<BaseBean<List<SecretRecommendBean>>>() {
        }.getType();
        // Sends no parameters and decodes the reply as a list of SecretRecommendBean.
        String url = RequestType.WEALTH_CALENDAR;
        Map<String, String> params = new HashMap<>();
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 获取网页数据
     *
     * @param catalogId
     */
    public static void getWebviewData(int eventTag, String catalogId, DataListener listener) {
        Type type = new TypeToken<BaseBean<List<PinjinBean>>>() {
        }.getType();
        String url = RequestType.GET_WEBVIEW_DATA;
        Map<String, String> params = new HashMap<>();
        // catalogId is the only parameter; the reply decodes as a PinjinBean list.
        params.put("catalogId", catalogId);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 40.APP分红收益查询
     */
    public static void findAcctMoneyLog(int eventTag, String pageNo, String token, String startTime, String endTime, DataListener listener) {
        // The payload decodes as a single IncomeBean, not a list.
        Type type = new TypeToken<BaseBean<IncomeBean>>() {
        }.getType();
        String url = RequestType.FIND_ACCT_MONEY;
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("pageNo", pageNo);
        // Page size is fixed at "20", matching getAllTypeOrder, so callers page only by pageNo.
        params.put("pageSize", "20");
        HttpHelper.post(eventTag, url, params, listener, type);
    }


    /**
     * 获取首页推荐商品
     *
     * @param context
     * @param listen
     */
    public static void getHotGoods(Context context, IRequestCallBack listen) {
        task = new VolleyTask(RequestType.GET_RECOMMAND_INDEX_RECOMMAND, context);
        Map<String, String> params = new HashMap<>();
        task.initGET(params, true, listen);
    }

    /**
     * 购物车-获取用户的地址列表
     */
    public static void getAddressList(int eventTag, String access_token, DataListener listener) {
        Type type = new TypeToken<BaseBean<List<AddressBean>>>() {
        }.getType();
        String url = RequestType.GET_ADDRESS_LIST;
        Map<String, String> params = new HashMap<>();
        // The token is the only parameter; the reply decodes as a list of AddressBean.
        params.put("accessToken", access_token);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 根据客户token获取客户的购物车里面的商品list
     */
    public static void getMarketCarGoods(int eventTag, String access_token, DataListener listener) {
        Type type = new TypeToken<BaseBean<List<MarketCarGoodsBean>>>() {
        }.getType();
        String url = RequestType.GET_MARKET_CAR_LIST;
        Map<String, String> params = new HashMap<>();
        // The token is the only parameter; the reply decodes as a list of MarketCarGoodsBean.
        params.put("accessToken", access_token);
        HttpHelper.post(eventTag, url, params, listener, type);

    }

    /**
     * 根据多个物品id出多个订单
     */
    public static void createOrder(int eventTag, String access_token, List<OrderGoodsBean> list, AddressBean mAddressBean, DataListener listener) {
        // mAddressBean must be non-null, because getId is called before anything else.
        String addrId = mAddressBean.getId();
        String stockStr = "";
        String goodsIdStr = "";
        // Builds two parallel comma lists in the same order, so the i-th goods id pairs with the
        // i-th stock. For example, items (12,1) and (15,3) first give ",12,15" and ",1,3".
        for (int i = 0; i < list.size(); i++) {
            goodsIdStr += "," + list.get(i).getId();
            stockStr += "," + list.get(i).getStock();
        }
        // Dropping the first character removes the leading comma, giving "12,15" and "1,3". An
        // empty list leaves the string empty, so substring(1, 0) throws
        // StringIndexOutOfBoundsException before any request is sent.
        goodsIdStr = goodsIdStr.substring(1, goodsIdStr.length());
        stockStr = stockStr.substring(1, stockStr.length());
        // The reply decodes as a single OrderBean, the same type makeOrder uses.
        Type type = new TypeToken<BaseBean<OrderBean>>() {
        }.getType();
        String url = RequestType.CREATE_ORDER;
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", access_token);
        params.put("goodsIdStr", goodsIdStr);
        params.put("stockStr", stockStr);
        params.put("addrId", addrId);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 购物车--删除购物车里面的商品
     * 根据购物车里面的商品id删除购物车里面的商品
     */
    public static void deleteCartGoods(int eventTag, String access_token, String carId, DataListener listener) {
        Type type = new TypeToken<BaseBean<Object>>() {
        }.getType();
        String url = RequestType.DELETE_SHOPPING_CART;
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", access_token);
        // Removes one cart entry, identified by carId.
        params.put("carId", carId);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 发送验证码
     */
    public static void sendVerifyCode(Context context, String token, String resultCode, String phone, IRequestCallBack listen) {
        // The URL is SEND_VERIFY_CODE + "/" + phone + "/" + jys_appid (the empty string adds
        // nothing), followed by the token and resultCode query. For example, phone "p" and token
        // "t" give .../p/<appid>?token=t&resultCode=....
        String url = RequestType.SEND_VERIFY_CODE + "" + "/" + phone + "/" + RequestType.jys_appid;
        url += "?token=" + token + "&resultCode=" + resultCode;
        task = new VolleyTask(url, context);
        Map<String, String> params = new HashMap<>();
        task.initGET(params, true, listen);
    }


    /**
     * 重置密码
     */
    public static void doReset(int eventTag, String mobile, String verifyCode, String newPassword, DataListener listener) {
        Type type = new TypeToken<BaseBean<Object>>() {
        }.getType();
        String url = RequestType.DO_RESET;
        Map<String, String> params = new HashMap<>();
        params.put("phoneNum", mobile);
        params.put("checkCode", verifyCode);
        // The new password is hashed before sending, and the keys phoneNum and checkCode match
        // those used by checkValidCode.
        params.put("newPwd", CommonUtil.encryptStringByMD5(newPassword));
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 我的筛选的接口
     */
    public static void getAllTypeOrder(int eventTag, int pageNo, int status, String access_token, DataListener listener) {
        Type type = new TypeToken<BaseBean<List<MyOrderGoodsBean>>>() {
        }.getType();
        String url = RequestType.GET_MY_ALL_TYPE_ORDER;
        Map<String, String> params = new HashMap<>();
        // status acts as an optional filter: 0 or any negative value leaves the key out, while 3
        // sends "3".
        if (status > 0) {
            params.put("status", status + "");
        }
        params.put("accessToken", access_token);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", "20");
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 新增收货地址
     */
    public static void addAddress(int eventTag, String access_token, AddressBean bean, DataListener listener) {
        Type type = new TypeToken<BaseBean<Object>>() {
        }.getType();
        String url = RequestType.ADD_ADDRESS;
        // A raw Map is used, so the bean getters' values go in without a String check. flag is
        // converted explicitly by concatenation.
        Map params = new HashMap<>();
        params.put("province", bean.getProvince());
        params.put("city", bean.getCity());
        params.put("area", bean.getArea());
        params.put("addr", bean.getAddr());
        params.put("phone", bean.getPhone());
        params.put("flag", bean.getFlag() + "");
        params.put("name", bean.getName());
        params.put("idCard", bean.getIdCard());
        params.put("accessToken", access_token);
        HttpHelper.post(eventTag, url, params, listener, type);
    }


    /**
     * 编辑收货地址
     */
    public static void editAddress(int eventTag, String access_token, AddressBean bean, DataListener listener) {
        Type type = new TypeToken<BaseBean<Object>>() {
        }.getType();
        String url = RequestType.EDIT_ADDRESS;
        // The same fields as addAddress, plus the address id, so the server can tell which record
        // to update.
        Map params = new HashMap<>();
        params.put("id", bean.getId());
        params.put("province", bean.getProvince());
        params.put("city", bean.getCity());
        params.put("area", bean.getArea());
        params.put("addr", bean.getAddr());
        params.put("phone", bean.getPhone());
        params.put("flag", bean.getFlag() + "");
        params.put("name", bean.getName());
        params.put("idCard", bean.getIdCard());
        params.put("accessToken", access_token);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 查询默认收货地址接口
     */
    public static void getAddressDefault(int eventTag, String access_token, DataListener listener) {
        Type type = new TypeToken<BaseBean<List<AddressBean>>>() {
        }.getType();
        String url = RequestType.GET_ADDRESS_DEFAULT;
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", access_token);
        // Always sends flag "1", the same key under which addAddress and editAddress send the
        // bean's flag.
        params.put("flag", "1");
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 删除收货地址
     */
    public static void deleteAddress(int eventTag, String access_token, String id, DataListener listener) {
        Type type = new TypeToken<BaseBean<Object>>() {
        }.getType();
        String url = RequestType.DELETE_ADDRESS;
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", access_token);
        // The id parameter is sent under the key addrId, matching createOrder.
        params.put("addrId", id);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 取消订单
     */
    public static void cancelOrder(int eventTag, String orderId, String access_token, DataListener listener) {
        Type type = new TypeToken<BaseBean<Object>>() {
        }.getType();
        // cancelOrder, checkLogistics and confirmReceive send the same two keys and differ only in
        // their URL constant.
        String url = RequestType.CANCEL_ORDER;
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", access_token);
        params.put("orderId", orderId);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 查看物流接口
     */
    public static void checkLogistics(int eventTag, String orderId, String access_token, DataListener listener) {
        Type type = new TypeToken<BaseBean<Object>>() {
        }.getType();
        // The logistics reply is decoded as an untyped Object payload.
        String url = RequestType.TRACK_ORDER;
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", access_token);
        params.put("orderId", orderId);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 确认收货
     */
    public static void confirmReceive(int eventTag, String orderId, String access_token, DataListener listener) {
        Type type = new TypeToken<BaseBean<Object>>() {
        }.getType();
        // Same two keys as cancelOrder, sent to the confirm URL.
        String url = RequestType.CONFIRM_ORDER;
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", access_token);
        params.put("orderId", orderId);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 加入购物车
     */
    public static void AddCar(int eventTag, String stock, String accessToken, String goodsId, DataListener listener) {
        Type type = new TypeToken<BaseBean<Object>>() {
        }.getType();
        String url = RequestType.ADD_CAR;
        Map<String, String> params = new HashMap<>();
        // stock arrives as a String and is sent unchanged, whereas orderCreate converts an int.
        params.put("accessToken", accessToken);
        params.put("goodsId", goodsId);
        params.put("stock", stock);
        HttpHelper.post(eventTag, url, params, listener, type);
    }


    /**
     * 获取绑定的银行卡列表
     */
    public static void findCardByUserid(int eventTag, String token, DataListener listener) {
        Type type = new TypeToken<BaseBean<List<BandCardBean>>>() {
        }.getType();
        // Same decode type as getBankCard, but posted to FIND_CARD_BY_USERID.
        String url = RequestType.FIND_CARD_BY_USERID;
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 解绑银行卡
     */
    public static void unBindBankCard(int eventTag, String token, DataListener listener) {
        Type type = new TypeToken<BaseBean<Object>>() {
        }.getType();
        // Only the token is sent; there is no card identifier in the request.
        String url = RequestType.UNBIND_CARD;
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

    /**
     * 根据购物车里面的商品的ids生成订单
     */
    public static void makeOrder(int eventTag, String access_token, List<MarketCarGoodsBean> list, DataListener listener) {
        //拼接为逗号分隔的id字符串
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            ids += "," + list.get(i).getId();
        }
        // Removes the leading comma, so cart ids 4 and 8 give "4,8". An empty list makes
        // substring(1, 0) throw before any request is sent.
        ids = ids.substring(1, ids.length());
        Type type = new TypeToken<BaseBean<OrderBean>>() {
        }.getType();
        String url = RequestType.MAKE_ORDER_FROME_CART;

        Map<String, String> params = new HashMap<>();
        params.put("accessToken", access_token);
        // The joined ids are sent under the key userCarIds.
        params.put("userCarIds", ids);
        HttpHelper.post(eventTag, url, params, listener, type);
    }

//********************************************************获取理财日历；登录***************************************************************************************
    //理财日历
    public static void getWealthCalendarData(int eventTag, DataListener listener) {
        String url = RequestType.OTHER_WEALTH_CALENDAR;
        Map<String, String> params = new HashMap<>();
        // postForOtherData receives no Type, so decoding is left entirely to that helper and its
        // DataListener.
        HttpHelper.postForOtherData(eventTag, url, params, listener);
    }

    //行情登录
    public static void loginPrice(Context context, IRequestCallBack listen) {
        task = new VolleyTask(RequestType.LOGIN_PRICE, context);
        Map<String, String> params = new HashMap<>();
        // Sends OAuth 2 password-grant fields: a client id and secret plus the username and
        // password read from RequestType. It goes out through initPOST, unlike most Volley calls
        // here, which use GET.
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("grant_type", "password");
        params.put("username", RequestType.price_user_name);
        params.put("password", RequestType.price_password);
        task.initPOST(params, true, listen);
    }
}
