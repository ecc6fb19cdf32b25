/*
 * The constructor takes a Context but keeps no state and does nothing.
 */
package pelvovex.com.jsyg.utils;

import android.content.Context;

/**
 * BaseApp 持有的设置包装类（应用没有调用它的成员）
 */
public class PreferencesWrapper {

    public PreferencesWrapper(Context context) {
    }
}
