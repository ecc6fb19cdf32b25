/*
 * Schedules Runnables on the main thread from any thread through one shared main-Looper Handler.
 */
package pelvovex.com.jsyg.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 延时在主线程执行
     */
    public static void runInUIThread(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
