/*
 * Builds one shared xUtils HttpUtils client and a string callback that turns each JSON response
 * into a success or fail call on an IRequestCallBack. The client waits up to ten seconds, caches
 * no responses and decodes response text as GBK. The callback parses the body, looks up a bean
 * type for its apiType, and converts the "data" field when the server's "code" is 1. Any other
 * code, a transport failure or a parse failure becomes a VolleyTaskError. Every call is tagged
 * with the apiType so one listener can tell requests apart.
 */
package pelvovex.com.app.net;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;

import org.json.JSONObject;

import pelvovex.com.jsyg.net.JsonUtil;
import pelvovex.com.jsyg.net.RequestType;
import pelvovex.com.jsyg.net.VolleyTaskError;

public class XutilsRequest {

    private static HttpUtils httpUtils;
    /**
     * 10 * 1000 = 10000 milliseconds.
     */
    private static final int TIMEOUT = 10 * 1000;
    public static final int HAVEEXCEPTION = -1;

    /**
     * Synchronized so that concurrent first calls create only one client; the settings below are
     * applied once, at creation.
     */
    public static synchronized HttpUtils getRequestSingleton() {

        if (null == httpUtils) {
            httpUtils = new HttpUtils();
            httpUtils.configTimeout(TIMEOUT);
            // An expiry of 0 keeps xUtils from answering a request from its cache.
            httpUtils.configCurrentHttpCacheExpiry(0);
            httpUtils.configResponseTextCharset("gbk");
        }
        return httpUtils;
    }

    /**
     * 传送字符串参数类型
     */
    protected static class StringCallback<T> extends RequestCallBack<String> {

        private IRequestCallBack callback;

        private String apiType;

        private Object tag;

        public StringCallback(IRequestCallBack callback, String apiType) {
            this.callback = callback;
            this.apiType = apiType;
        }

        /**
         * Chains to the two-argument constructor, then stores the tag as well.
         */
        public StringCallback(IRequestCallBack callback, String apiType, Object tag) {
            this(callback,apiType);
            this.tag = tag;
        }

        @Override
        public void onFailure(HttpException exception, String msg) {
            LogUtils.e("Failed:" + exception.getExceptionCode() + "Msg:" + msg);
            VolleyTaskError error=new VolleyTaskError();
            // Only the state is filled, with the numeric exception code as text; no description is
            // set.
            error.setState(String.valueOf(exception.getExceptionCode()));
            callback.fail(error,apiType);
        }

        @Override
        public void onSuccess(ResponseInfo<String> info) {
            // Example: {"code":1,"data":{...}} with a registered type gives the converted bean.
            // {"code":0,"msg":"x"} gives fail with state "0" and desc "x". A missing code reads as
            // 0 through optInt, so it also fails.
            try {
                LogUtils.i("onSuccess:" + info.result);
                Type beanClass = RequestType.getRequestBeanClass(apiType);
                JSONObject object = new JSONObject(info.result);
                if (object.optInt("code") == 1) {
                    if (beanClass != null) {
                        //开始解析成功的数据
                        callback.success(JsonUtil.toBean(object.optString("data"),
                                beanClass), apiType);
                    } else {
                        // With no registered type the listener receives the whole raw body, not
                        // just "data".
                        callback.success(info.result, apiType);
                    }
                } else {
                    VolleyTaskError error = new VolleyTaskError();
                    error.setState(object.optInt("code") + "");
                    error.setDesc(object.optString("msg"));
                    callback.fail(error, apiType);
                }
            } catch (Exception e) {
                e.printStackTrace();
                VolleyTaskError error = new VolleyTaskError();
                error.setDesc("数据解析错误");
                callback.fail(error, apiType);
            }
        }

        @Override
        public void onStart() {
            Log.i("request", "start");
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            Log.i("request", "loading");
        }
    }
}
