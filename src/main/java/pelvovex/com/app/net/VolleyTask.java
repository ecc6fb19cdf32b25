/*
 * Sends GET and POST requests through the request queue obtained from VolleySingleton, then turns
 * each reply into one success or fail call on an IRequestCallBack. Both request kinds read the url
 * field when they are built, so setUrl has to be called before initGET or initPOST. GET replies
 * must be JSON objects carrying "code" and "msg". POST replies are parsed from text, using either
 * "state" and "desc" or an "access_token" key. Only the code "1" counts as success. The payload is
 * then passed on either as a string or as a bean whose class RequestType.getRequestBeanClass picks
 * from the URL.
 */
package pelvovex.com.app.net;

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
import pelvovex.com.jsyg.net.JsonUtil;
import pelvovex.com.jsyg.net.RequestType;
import pelvovex.com.jsyg.net.VolleySingleton;
import pelvovex.com.jsyg.net.VolleyTaskError;

public class VolleyTask {
    /**
     * Holds the most recent POST request. Only initPOST assigns it, so it stays null until a POST
     * has been built.
     */
    public  StringRequest request;
    public String url;
    private Context context;
    private RequestQueue mRequestQueue;
    /**
     * Compared as a string against the "code" or "state" value, so a numeric 1 counts only after
     * getString turns it into "1".
     */
    private final String SUCCESS_MESSAGE_CODE="1";//请求成功标识码
    private final String TAG=VolleyTask.class.getSimpleName();

    /**
     * The context is kept only so that each request can fetch the shared queue from
     * VolleySingleton.
     */
    public VolleyTask(String url, Context context) {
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
     * GET请求(返回类型：jsonObjectJson数据)
     * */
    public void initGET(IRequestCallBack listener){
        // Every short overload passes isCache=false and key=null to the full initGET; they differ
        // only in data and isNeedAll.
        initGET(listener,null,false,null,false);
    }
    public void initGET(Map<String,String> data,IRequestCallBack listener){
        initGET(listener,data,false,null,false);
    }
    public void initGET(boolean isNeedAll,IRequestCallBack listener){
        initGET(listener,null,false,null,isNeedAll);
    }
    public void initGET(Map<String,String> data,boolean isNeedAll,IRequestCallBack listener){
        initGET(listener,data,false,null,isNeedAll);
    }
    /**
     * @param listener,其他返回监听
     * @param data,请求参数,拼到url的查询串上
     * @param isCache,未使用
     * @param key,未使用
     * @param isNeedAll, 是否需要返回json中的全部内容,默认false->JavaBean
     * */
    public void initGET(IRequestCallBack listener,Map<String ,String> data,boolean isCache,String key,boolean isNeedAll) {

        // An empty URL or one that is not http(s) returns without calling the listener at all, so
        // the caller gets no fail call here, unlike in initPOST.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //http网络路经才请求，否则不请求
        if (isTrueHttpUrl(url)==false) {
            return;
        }

        // The queue is looked up again on every call instead of being cached once in the
        // constructor.
        mRequestQueue=VolleySingleton.getVolleySingleton(context).getRequestQueue();

        StringBuilder requestUrl = new StringBuilder(url);
        if (data != null) {
            for (Map.Entry<String, String> param : data.entrySet()) {
                requestUrl.append(requestUrl.indexOf("?") < 0 ? '?' : '&').append(Uri.encode(param.getKey())).append('=').append(Uri.encode(param.getValue()));
            }
        }
        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                Request.Method.GET, requestUrl.toString(), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                // Both start empty, so a reply with no "code" never equals "1" and ends in fail.
                String msg="";
                String msg_code="";
                VolleyTaskError error=new VolleyTaskError();
                if (listener!=null) {
                    try {
                        //返回全部
                        if(url.equals(RequestType.GET_NOTICE_LIST)){
                            listener.success(json.toString(),url);
                            return;
                        }
                        // The test scans the whole serialized text, so a nested key or a value
                        // that contains "code" also passes. getString then throws if the top-level
                        // key is absent, and control ends in the catch below.
                        if (json.toString().contains("code")) {
                            msg_code = json.getString("code");
                            error.setState(msg_code);
                        }
                        if (json.toString().contains("msg")) {
                            msg=json.getString("msg");
                            error.setDesc(msg);
                        }
                        //非空，且msg_code为1时成功
                        if(!TextUtils.isEmpty(json.toString())&&msg_code.equals(SUCCESS_MESSAGE_CODE)){
                            if (isNeedAll) {//返回整个json数据
                                //data不为空,返回data的字符串
                                if(json.toString().contains("data")){
                                    listener.success(json.getString("data"), url);
                                }else{//否则返回整个字符串内容
                                    listener.success(json.toString(), url);
                                }
                            }else{//仅返回json中data内的内容,需要根据对应的Url来自动判断返回对应的JavaBean
                                // Without isNeedAll, "data" must exist at the top level. It is
                                // converted by JsonUtil.toBean to the class mapped to this URL,
                                // and a missing key throws into the catch.
                                listener.success(JsonUtil.toBean(json.getString("data"), RequestType.getRequestBeanClass(url)), url);
                            }
                        }else{
                            //msg_code不是成功标识码1，则是出错的请求
                            //优先使用返回的msg，若返回的msg为空，使用默认错误提示
                            if(TextUtils.isEmpty(msg)){
                                msg="数据返回错误";
                                error.setDesc(msg);
                            }
                            listener.fail(error, url);
                        }
                    }catch (Exception e) {
                        msg="数据返回异常";
                        error.setDesc(msg);
                        listener.fail(error, url);
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError details are dropped, and the listener only gets a fixed
                // description with no state.
                if (listener!=null) {

                    VolleyTaskError vte=new VolleyTaskError();
                    String msg="数据返回有误";
                    vte.setDesc(msg);
                    listener.fail(vte, url);
                }

            }
        });

        // Volley retry policy: a 10000 ms timeout, one retry, and a backoff multiplier of 1.0, so
        // the second attempt also waits 10 s.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1,  1.0f));
        mRequestQueue.add(jsonRequest);
    }

    /**
     * POST请求(返回类型：String/JavaBean)
     * */
    public void initPOST(Map<String, String> data, IRequestCallBack listener){
        initPOST(data,listener,false);
    }
    public void initPOST(Map<String,String> data,boolean isNeedAll,IRequestCallBack listener){
        // Only the argument order differs; it forwards unchanged to the three-argument form.
        initPOST(data,listener,isNeedAll);
    }
    public void initPOST(Map<String,String> data,IRequestCallBack listener,boolean isNeedAll){
        // Here a bad URL is reported through fail, so listener must be non-null. It is also used
        // without a null check in onResponse below.
        if (TextUtils.isEmpty(url) || isTrueHttpUrl(url)==false) {
            listener.fail(new VolleyTaskError("错误的请求路经"), url);
            return;
        }

        mRequestQueue = VolleySingleton.getVolleySingleton(context).getRequestQueue();

        request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // The full response body goes to the debug log.
                Log.d("response:","----> "+result);
                String msg = "";
                String msg_code = "";
                VolleyTaskError error = new VolleyTaskError();
                try {
                    //返回全部
                    if(url.contains(RequestType.GET_EXCHANGE_RATE)){
                        listener.success(result,url);
                        return;
                    }
                    if(url.contains(RequestType.K_LINER)){
                        listener.success(result,url);
                        return;
                    }
                    // A body that is not a JSON object throws here, and the catch reports the
                    // parser's message.
                    JSONObject obj = new JSONObject(result);
                    if (obj.toString().contains("access_token")) {
                        msg_code = SUCCESS_MESSAGE_CODE;
                        // A reply that mentions access_token counts as success. The object's
                        // current text is copied into "data", so the bean branch parses the whole
                        // reply.
                        obj.put("data", obj.toString());
                    } else {
                        if (obj.toString().contains("state")) {
                            msg_code = obj.getString("state");
                            error.setState(msg_code);
                        }
                        if (obj.toString().contains("desc")) {
                            msg = obj.getString("desc");
                            error.setDesc(msg);
                        }
                        // XMGPUX replies that lack "data" are wrapped the same way, so the bean
                        // branch has something to parse.
                        if (url.contains(RequestType.XMGPUX)&&!obj.toString().contains("data")) {
                            obj.put("data", obj.toString());
                        }
                    }

                    //非空，且msg_code为1时成功
                    if (!TextUtils.isEmpty(result) && msg_code.equals(SUCCESS_MESSAGE_CODE)) {

                        if (isNeedAll) {//返回data字符串
                            // optString yields "" when "data" is missing, so the listener then
                            // gets an empty string.
                            listener.success(obj.optString("data"), url);
                        } else {//返回JavaBean

                            if (!TextUtils.isEmpty(obj.optString("data"))) {
                                // "data" has to hold a JSON object; an array or a plain string
                                // throws here and ends in fail.
                                JSONObject jsonObject = new JSONObject(obj.optString("data"));
                                // When the data object has a "list" array, only that array, with
                                // newlines removed, is converted to the URL's bean class;
                                // otherwise the whole data object is converted.
                                if (jsonObject.optJSONArray("list") != null) {//判断list
                                    String json = jsonObject.optString("list");
                                    // Removes newline characters.
                                    json = json.replace("\n", "");
                                    listener.success(JsonUtil.toBean(json,
                                                    RequestType.getRequestBeanClass(url)),
                                            url);
                                } else {
                                    listener.success(JsonUtil.toBean(jsonObject.toString(), RequestType.getRequestBeanClass(url)), url);
                                }
                            } else {
                                // With empty "data", the listener gets the whole reply as a String
                                // rather than a bean, so callers must handle both result types.
                                listener.success(obj.toString(), url);
                            }
                        }

                    }else{
                        //msg_code不是成功标识码1，则是出错的请求
                        //优先使用返回的desc，若返回的desc为空，使用默认错误提示
                        if(TextUtils.isEmpty(msg)){
                            msg="数据返回有误";
                            error.setDesc(msg);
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
                if (listener!=null) {
                    String msg="请求失败";
                    VolleyTaskError e=new VolleyTaskError();
                    e.setDesc(msg);
                    listener.fail(e, url);
                    L.e(TAG, "error: "+error.getMessage());
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The caller's map is sent as-is as the form body parameters.
                return data;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String > params=new HashMap<>();
                // The header declares the body as form-encoded, to match the parameters from
                // getParams.
                params.put("Content-Type","application/x-www-form-urlencoded");
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1,  1.0f));
        mRequestQueue.add(request);
    }
    private boolean isTrueHttpUrl(String requestURL) {
        if (requestURL.startsWith("http://")||requestURL.startsWith("https://")) {
            return true;
        }else {
            return false;
        }
    }

}
