/*
 * Callback contract for request outcomes: each finished request reports success with its result,
 * or failure with an error, along with the URL it used.
 */
package pelvovex.com.app.net;

import org.json.JSONException;

import pelvovex.com.jsyg.net.VolleyTaskError;

public interface IRequestCallBack {
    /**请求成功*/
    public void success(Object result, String requestURL)throws JSONException;
    /**请求失败*/
    public void fail(VolleyTaskError error, String requestURL);
}
