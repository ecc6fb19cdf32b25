package pelvovex.com.jsyg.utils;

import android.widget.Toast;

import pelvovex.com.jsyg.base.BaseApp;

/**
 * Shows short toasts with the application context, so no activity reference is needed.
 */
public class ToastUtil {

    public static void shortToast(String msg) {
        Toast.makeText(BaseApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
