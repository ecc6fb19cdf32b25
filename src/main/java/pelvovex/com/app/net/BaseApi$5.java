/*
 * Subclasses Gson's TypeToken so that BaseBean<List<BandCardBean>> keeps its full generic type at
 * runtime.
 */
package pelvovex.com.app.net;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import pelvovex.com.jsyg.base.BaseBean;
import pelvovex.com.jsyg.bean.BandCardBean;

final class BaseApi$5 extends TypeToken<BaseBean<List<BandCardBean>>> {}
