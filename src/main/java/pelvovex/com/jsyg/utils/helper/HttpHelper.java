/*
 * Wraps Volley for the app's network and image calls. The two form-POST methods queue a
 * StringRequest whose body is the caller's map and whose headers carry BaseApp.signature, then
 * report through DataListener with the caller's evenTag. post parses the reply with Gson into a
 * BaseBean and forwards only its data when code is 1, while postForOtherData forwards the raw
 * body. postJSONObject sends a JSON body, judges the reply by its "state" field and reports
 * through IRequestCallBack, keyed by the URL. The image helpers and getVersion are small
 * conveniences built on VolleyHelper's ImageLoader and the PackageManager.
 */
package pelvovex.com.jsyg.utils.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.base.BaseBean;
import pelvovex.com.jsyg.net.IRequestCallBack;
import pelvovex.com.jsyg.net.VolleyTaskError;
import pelvovex.com.jsyg.utils.L;

/**
 * 作用：网络请求处理，底层封装了volley,同时简单提供了一些String和Json通用请求
 */
public class HttpHelper {

    /**
     * 成功后执行正常版本
     */
    public static void post(final int evenTag, final String url, final Map map, final DataListener mDataListener, final Type type) {
        // The tag is the current time in milliseconds as text, so two calls made in the same
        // millisecond get the same tag; every outcome below cancels by this tag.
        final String reqTag = System.currentTimeMillis() + "";
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only a caller passing evenTag 88 gets the raw response logged.
                if (evenTag == 88) {
                    L.e(url + "网络访问结果：" + response);
                }
                // A null or empty body is reported as an error before any parsing is tried.
                if (response == null || response.length() == 0) {
                    L.e("友情提示,很可能是token过期了.");
                    mDataListener.onError(evenTag, "参数错误");
                    VolleyHelper.cancelPendingRequests(reqTag);
                    return;
                } else {
                    try {
                        Gson gson=new Gson();
                        // type must describe a BaseBean or a subclass; otherwise the assignment
                        // fails with a ClassCastException, which the catch below turns into
                        // onError.
                        BaseBean mObject = gson.fromJson(response,type);
                        // A code of exactly 1 means success and only getData() reaches onSuccess;
                        // any other code forwards the server's msg to onError.
                        if (mObject.getCode() != 1) {
                            mDataListener.onError(evenTag, mObject.getMsg());
                            VolleyHelper.cancelPendingRequests(reqTag);
                        } else {
                            mDataListener.onSuccess(evenTag, mObject.getData());
                            VolleyHelper.cancelPendingRequests(reqTag);
                        }

                    } catch (Exception e) {
                        // Malformed JSON, a wrong type and a null parse result all end here,
                        // reported with the exception's text.
                        mDataListener.onError(evenTag, e.toString());
                        VolleyHelper.cancelPendingRequests(reqTag);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport and HTTP-status failures arrive here rather than in onResponse.
                mDataListener.onError(evenTag, error.toString());
                VolleyHelper.cancelPendingRequests(reqTag);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The caller's map is returned as is and Volley form-encodes it as the body, so
                // its keys and values should be Strings even though the parameter is a raw Map.
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                // The signature is read when Volley builds the request's headers, not when post is
                // called.
                headers.put("signature", BaseApp.signature);
                return headers;
            }
        };
        // The tag must be set before the request is queued so the cancel calls above can find it.
        mStringRequest.setTag(reqTag);
        VolleyHelper.getRequestQueue().add(mStringRequest);

    }

    /**
     * 这样请求过来的直接就是完整的json信息而不是data
     */
    public static void postForOtherData(final int evenTag, final String url, final Map map, final DataListener mDataListener) {
        final String reqTag = System.currentTimeMillis() + "";
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Unlike post, every response is logged here, whatever the evenTag.
                L.e(url + "网络访问结果：" + response);
                if (response == null || response.length() == 0) {
                    mDataListener.onError(evenTag, "数据为空");
                    VolleyHelper.cancelPendingRequests(reqTag);
                } else {
                    // onSuccess receives the whole body String, so the listener does its own
                    // parsing.
                    mDataListener.onSuccess(evenTag, response);
                    VolleyHelper.cancelPendingRequests(reqTag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                mDataListener.onError(evenTag, error.toString());
                VolleyHelper.cancelPendingRequests(reqTag);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("signature", BaseApp.signature);
                return headers;
            }
        };
        mStringRequest.setTag(reqTag);
        VolleyHelper.getRequestQueue().add(mStringRequest);
    }



    public static void loadImageView(String url, ImageView mImageView) {
        try {
            // FIT_XY stretches the image to fill the view and ignores its aspect ratio.
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Passing 0 for both resource ids shows no placeholder and no error image, and 0 for
            // both sizes leaves Volley's decode unbounded.
            HttpHelper.loadImage(url, mImageView, 0, 0, 0, 0);
        } catch (Exception e) {
            mImageView.setBackgroundResource(0);
            L.e("加载图片异常！" + e.toString());
        }
    }

    public static void loadImage(String url, ImageView imageView, int defaultImageResId, int errorImageResId, int maxWidth, int maxHeight) {
        try {
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, defaultImageResId, errorImageResId);
            VolleyHelper.getImageLoader().get(url, listener, maxWidth, maxHeight);
        } catch (Exception e) {
            // A synchronous failure falls back to the default resource as a background; with 0
            // that clears any background.
            imageView.setBackgroundResource(defaultImageResId);
            e.printStackTrace();
        }
    }

    public static String getVersion() {
        Context context = BaseApp.getInstance();
        if (context == null) {
            return context.getResources().getString(R.string.version_name);
        }
        try {
            PackageManager manager = context.getPackageManager();
            // Flags of 0 request only the basic PackageInfo, which is enough for versionName.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception ex) {
            L.e("获取版本异常：" + ex.toString());
        }
        // If the PackageManager lookup fails, the version_name string resource is returned
        // instead.
        return context.getResources().getString(R.string.version_name);
    }

    /*
     * 包含 JSON 数据的请求
     * 简单封装一下 ,传入url直接可以请求地址
     * */
    public static void postJSONObject(int requestMethod, final String mBeanUrl, String json, final IRequestCallBack listen) {

        JsonObjectRequest request = new JsonObjectRequest(requestMethod, mBeanUrl, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cancels every request tagged with this URL, including other calls to the
                        // same URL still in the queue.
                        VolleyHelper.getRequestQueue().cancelAll(mBeanUrl);
                        try {
                            // getString throws JSONException when "state" is missing, which sends
                            // the reply to the "505" branch below.
                            String state = response.getString("state");
                            if ("200".equalsIgnoreCase(state)) {
                               //回调成功，状态200。 data就不解析了...
                                listen.success(response.toString(),mBeanUrl);
                            } else {
                                VolleyTaskError e = new VolleyTaskError();
                                // A missing "desc" also throws, so a non-200 reply without it is
                                // reported as a parse failure.
                                e.setDesc(response.getString("desc"));
                                e.setState(response.getString("state"));
                                listen.fail(e,mBeanUrl);
                            }
                        } catch (JSONException e) {
                            VolleyTaskError mVolleyTaskError = new VolleyTaskError();
                            mVolleyTaskError.setDesc(e.toString());
                            // "505" marks a failure detected on the client side, used here and for
                            // network errors.
                            mVolleyTaskError.setState("505");
                            listen.fail(mVolleyTaskError,mBeanUrl);

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyHelper.getRequestQueue().cancelAll(mBeanUrl);
                VolleyTaskError e = new VolleyTaskError();
                // getMessage() may be null, so the callback can receive a null description.
                e.setDesc(error.getMessage());
                e.setState("505");
                listen.fail(e,mBeanUrl);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<String, String>();
                map.put("Content-Type", "application/json;charset=UTF-8");
                return super.getParams();
            }
        };

        // The URL is the tag, which is what lets both callbacks cancel by mBeanUrl.
        request.setTag(mBeanUrl);
        VolleyHelper.getRequestQueue().add(request);
    }
}
