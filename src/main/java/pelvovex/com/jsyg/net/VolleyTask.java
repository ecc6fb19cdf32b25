/*
 * Wraps Volley: holds a target URL and a Context, builds a GET request (a JsonObjectRequest with
 * parameters on the query string) or a POST request (a StringRequest with form parameters), and
 * adds it to the queue from VolleySingleton. Each response becomes one success or fail call on
 * IRequestCallBack, tagged with the URL. GET reads top-level "code"/"msg", while POST reads
 * "state"/"desc" and treats token responses as success; in both, a status of "1" means success.
 * With isNeedAll the caller receives the data text; otherwise the data is converted by
 * JsonUtil.toBean to the Type RequestType registers for the URL. Set url and context before
 * calling an init method.
 */
package pelvovex.com.jsyg.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import pelvovex.com.jsyg.utils.L;

/**
 * 网络请求类（封装好）
 */
public class VolleyTask {

    /**
     * Serves as the request target, the requestType reported to callbacks, and the key into
     * RequestType. The listeners read this field when the response arrives, not a copy, so calling
     * setUrl before then changes what they compare and report.
     */
    public String url;// 请求的url
    /**
     * Compared as a string; getString turns a numeric 1 into "1", so both "1" and 1 in the JSON
     * count as success.
     */
    private final String SUCCESS_MESSAGE_CODE = "1";// 返回成功的状态
    private Context context;
    /**
     * Holds only the most recent POST request; GET requests are not stored.
     */
    public StringRequest request;

    /**
     * Fetched again on every init call from VolleySingleton, so the shared queue is used each
     * time.
     */
    private RequestQueue mRequestQueue;
    private final String TAG = VolleyTask.class.getSimpleName();

    public VolleyTask(String url, Context context) {
        super();

        this.url = url;

        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The four short overloads fill in null data, isCache false, a null type and isNeedAll false
     * where not given.
     */
    public void initGET(IRequestCallBack listener) {
        initGET(listener, null, false, null, false);
    }

    public void initGET(Map<String, String> data, IRequestCallBack listener) {
        initGET(listener, data, false, null, false);
    }

    public void initGET(boolean isNeedAll, IRequestCallBack listener) {
        initGET(listener, null, false, null, isNeedAll);
    }

    public void initGET(Map<String, String> data, boolean isNeedAll, IRequestCallBack listener) {
        initGET(listener, data, false, null, isNeedAll);
    }

    /**
     * If url is empty or not http(s), nothing is queued and the listener is never called, unlike
     * initPOST, which reports a failure.
     */
    public void initGET(final IRequestCallBack listener, Map<String, String> data, boolean isCache,
                        String type, final boolean isNeedAll) {
        if (!TextUtils.isEmpty(url) && isTrueHttpUrl(url)) {
            mRequestQueue = VolleySingleton.getVolleySingleton(context).getRequestQueue();
            // 请求参数拼到url的查询串上
            StringBuilder requestUrl = new StringBuilder(url);
            if (data != null) {
                for (Map.Entry<String, String> param : data.entrySet()) {
                    // The first parameter gets '?' and later ones '&', or all get '&' if url
                    // already has '?'. For example, url "…/a.json" with {id:"5", q:"a b"} becomes
                    // "…/a.json?id=5&q=a%20b", in the map's iteration order.
                    requestUrl.append(requestUrl.indexOf("?") < 0 ? '?' : '&').append(Uri.encode(param.getKey())).append('=').append(Uri.encode(param.getValue()));
                }
            }
            JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, requestUrl.toString(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject json) {
                            String msg = "";
                            String msg_code = "";
                            VolleyTaskError error = new VolleyTaskError();
                            if (listener != null) {
                                try {
                                    // The notice list is handed over as the raw JSON text before
                                    // any code check, so it succeeds whatever its code field
                                    // holds.
                                    if (url.equals(RequestType.GET_NOTICE_LIST)) {
                                        listener.success(json.toString(), url);
                                        return;
                                    }
                                    // contains tests the whole serialized text, so "code"
                                    // anywhere, even nested, passes. getString then throws if the
                                    // top level lacks it, and the catch below reports "数据返回异常".
                                    if (json.toString().contains("code")) {
                                        msg_code = json.getString("code");
                                        error.setState(msg_code);
                                    }
                                    if (json.toString().contains("msg")) {
                                        msg = json.getString("msg");
                                        error.setDesc(msg);
                                    }
                                    // Success needs the code to equal "1". For
                                    // {"code":1,"msg":"ok","data":{…}}, msg_code is "1" and the
                                    // success branch runs; a missing code leaves msg_code empty
                                    // and the call fails.
                                    if (!TextUtils.isEmpty(json.toString()) && msg_code.equals(SUCCESS_MESSAGE_CODE)) {
                                        if (isNeedAll) {
                                            // Passes the "data" value as text, or the whole JSON
                                            // when the text contains no "data" at all.
                                            if (json.toString().contains("data")) {
                                                listener.success(json.getString("data"), url);
                                            } else {
                                                listener.success(json.toString(), url);
                                            }

                                        } else {
                                            // Converts the data to the Type registered for this
                                            // URL in RequestType.
                                            listener.success(JsonUtil.toBean(
                                                    json.getString("data"),
                                                    RequestType.getRequestBeanClass(url)), url);
                                        }
                                    } else {
                                        // A server message, when present, is kept as the failure
                                        // description; the generic text is used only when msg is
                                        // empty.
                                        if (TextUtils.isEmpty(msg)) {
                                            error.setDesc("数据返回错误");
                                        }
                                        listener.fail(error, url);
                                    }
                                } catch (Exception e) {
                                    error.setDesc("数据返回异常");
                                    listener.fail(error, url);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        VolleyTaskError vte = new VolleyTaskError();
                        vte.setDesc("数据返回有误");
                        listener.fail(vte, url);
                    }
                }
            });
            // 10 s initial timeout and one retry. Volley grows the timeout by timeout ×
            // multiplier, so the retry waits 20 s, up to about 30 s in total.
            jr.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            mRequestQueue.add(jr);
        }
    }

    /**
     * Defaults isNeedAll to false.
     */
    public void initPOST(final Map<String, String> data, IRequestCallBack listener) {
        // 如果要传递是否全部数据
        initPOST(data, listener, false);
    }

    /**
     * Reorders the arguments for the three-argument form.
     */
    public void initPOST(final Map<String, String> data, boolean isNeedAll, IRequestCallBack listener) {
        initPOST(data, listener, isNeedAll);
    }

    /**
     * Posts data as form fields. Responses for the exchange-rate and K-line URLs go back raw;
     * every other response is parsed as a JSON object.
     */
    public void initPOST(final Map<String, String> data, final IRequestCallBack listener, final boolean isNeedAll) {

        if (!TextUtils.isEmpty(url) && isTrueHttpUrl(url)) {

            mRequestQueue = VolleySingleton.getVolleySingleton(context).getRequestQueue();
            request = new StringRequest(Request.Method.POST, url,

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            // 含token的响应不写入日志
                            if (result == null || !result.contains("access_token")) {
                                Log.d("response:", "----> " + result);
                            }
                            String msg = "";
                            String msg_code = "";
                            VolleyTaskError error = new VolleyTaskError();

                            try {
                                // Substring match, so any URL containing the exchange-rate
                                // address, including one with extra text appended, is also
                                // delivered raw.
                                if (url.contains(RequestType.GET_EXCHANGE_RATE)) {
                                    listener.success(result, url);
                                    return;
                                }
                                if (url.contains(RequestType.K_LINER)) {
                                    listener.success(result, url);
                                    return;
                                }

                                JSONObject obj = new JSONObject(result);
                                // Token responses carry no state field, so they are marked
                                // successful and the whole object is copied as text under "data".
                                // For {"access_token":…,"expires_in":…}, isNeedAll gives that
                                // text; otherwise the text is parsed back and converted to the
                                // URL's Type.
                                if (obj.toString().contains("access_token")){
                                    msg_code = SUCCESS_MESSAGE_CODE;
                                    obj.put("data", obj.toString());
                                }else {
                                    // POST uses state/desc where GET uses code/msg.
                                    if (obj.toString().contains("state")) {
                                        msg_code = obj.getString("state");
                                        error.setState(msg_code);
                                    }
                                    if (obj.toString().contains("desc")) {
                                        msg = obj.getString("desc");
                                        error.setDesc(msg);
                                    }
                                    // Portal responses without a data field get their whole object
                                    // as data, so the conversion below has something to parse.
                                    // They still need state "1" to succeed.
                                    if (url.contains(RequestType.XMGPUX)) {
                                        if (!obj.toString().contains("data")) {
                                            obj.put("data", obj.toString());
                                        }
                                    }
                                }

                                // The response must be non-empty and its state must be "1".
                                if (!TextUtils.isEmpty(result) && msg_code.equals(SUCCESS_MESSAGE_CODE)) {
                                    if (isNeedAll) {
                                        listener.success(obj.optString("data"), url);
                                    } else {

                                        // A data value that is an object is parsed. If it holds a
                                        // "list" array, only the list text, with newlines removed,
                                        // is converted, e.g. {"list":[…],"total":3} becomes
                                        // toBean("[…]", type). A data value that is an array fails
                                        // parsing here and is reported through the catch.
                                        if (!TextUtils.isEmpty(obj.optString("data"))) {
                                            JSONObject jsonObject = new JSONObject(obj.optString("data"));

                                            if (jsonObject.optJSONArray("list") != null) {
                                                listener.success(JsonUtil.toBean(jsonObject.optString("list").replace("\n", ""),
                                                        RequestType.getRequestBeanClass(url)), url);
                                            } else {
                                                listener.success(JsonUtil.toBean(jsonObject.toString(),
                                                        RequestType.getRequestBeanClass(url)), url);
                                            }
                                        } else {
                                            // An empty or missing data value passes the whole
                                            // response object as text.
                                            listener.success(obj.toString(), url);
                                        }
                                    }
                                } else {
                                    if (TextUtils.isEmpty(msg)) {
                                        error.setDesc("数据返回有误");
                                    }
                                    listener.fail(error, url);
                                }
                            } catch (Exception e) {
                                // The exception message becomes the description and may be null.
                                error.setDesc(e.getMessage());
                                listener.fail(error, url);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        String msg = "请求失败";

                        VolleyTaskError e = new VolleyTaskError();
                        e.setDesc(msg);
                        listener.fail(e, url);

                        L.e(TAG, "error: " + error.getMessage());
                    }
                }
            }) {
                // Volley form-encodes this map as the request body; null data sends no body.
                @Override
                protected Map<String, String> getParams() {
                    return data;
                }

                // Replaces any default headers with just this Content-Type.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type","application/x-www-form-urlencoded");
                    return params;
                }
            };
            // Same timing as the GET request: 10 s, then one retry at 20 s.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            mRequestQueue.add(request);

        } else {
            // Reported immediately on the calling thread, with the rejected url as the request
            // type.
            listener.fail(new VolleyTaskError("错误的请求路经"), url);
        }
    }

    private boolean isTrueHttpUrl(String requestURL) {
        return requestURL.startsWith("http://") || requestURL.startsWith("https://");
    }

}
