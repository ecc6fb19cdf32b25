/*
 * TypeToken subclass that keeps BaseBean<Boolean> available at runtime for Gson deserialization.
 */
package pelvovex.com.app.net;

import com.google.gson.reflect.TypeToken;

import pelvovex.com.jsyg.base.BaseBean;

final class BaseApi$4 extends TypeToken<BaseBean<Boolean>>{}
