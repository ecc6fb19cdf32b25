/*
 * Subclasses Gson's TypeToken so that BaseBean<List<PinjinBean>> keeps its full generic type at
 * runtime.
 */
package pelvovex.com.app.net;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import pelvovex.com.jsyg.base.BaseBean;
import pelvovex.com.jsyg.bean.PinjinBean;

final class BaseApi$23 extends TypeToken<BaseBean<List<PinjinBean>>>{


}
