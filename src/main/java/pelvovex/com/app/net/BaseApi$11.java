/*
 * TypeToken subclass that keeps BaseBean<OrderBean> available at runtime for Gson deserialization.
 */
package pelvovex.com.app.net;

import com.google.gson.reflect.TypeToken;

import pelvovex.com.jsyg.base.BaseBean;
import pelvovex.com.jsyg.bean.OrderBean;

final class BaseApi$11 extends TypeToken<BaseBean<OrderBean>>{}
