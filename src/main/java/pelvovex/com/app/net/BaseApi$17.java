/*
 * Keeps BaseBean<Object> available at runtime for Gson by subclassing TypeToken.
 */
package pelvovex.com.app.net;

import com.google.gson.reflect.TypeToken;

import pelvovex.com.jsyg.base.BaseBean;

final class BaseApi$17 extends TypeToken<BaseBean<Object>>{
}
