/*
 * Subclasses Gson's TypeToken so that BaseBean<List<AddressBean>> keeps its full generic type at
 * runtime.
 */
package pelvovex.com.app.net;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import pelvovex.com.jsyg.base.BaseBean;
import pelvovex.com.jsyg.bean.AddressBean;

final class BaseApi$14 extends TypeToken<BaseBean<List<AddressBean>>> {

}
