/*
 * TypeToken subclass that keeps BaseBean<IncomeBean> available at runtime for Gson
 * deserialization.
 */
package pelvovex.com.app.net;

import com.google.gson.reflect.TypeToken;

import pelvovex.com.jsyg.base.BaseBean;
import pelvovex.com.jsyg.bean.IncomeBean;

final class BaseApi$3 extends TypeToken<BaseBean<IncomeBean>>{}
