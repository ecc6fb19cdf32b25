package pelvovex.com.jsyg.net;

import org.json.JSONException;

/**
 *	网络请求 - 结果回调
 */
public interface IRequestCallBack {

	/**
	 * 数据请求成功
	 */
	void success(Object obj,String requestType) throws JSONException;

	/**
	 * 数据请求失败
	 */
	void fail(VolleyTaskError error,String requestType);

}
