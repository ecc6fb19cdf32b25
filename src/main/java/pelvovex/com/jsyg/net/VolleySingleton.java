/*
 * Keeps one Volley request queue per process in a static field. The queue is built on the
 * application context, so it holds no activity.
 */
package pelvovex.com.jsyg.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的 Volley 请求队列（属于当前的 Application）
 */
public class VolleySingleton {

    private static VolleySingleton volleySingleton;
    private final Context mAppContext;
    private RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        mAppContext = context.getApplicationContext();
        mRequestQueue = Volley.newRequestQueue(mAppContext);
    }

    /**
     * Synchronized so that two threads cannot build two queues at once. Any context from the same
     * application gets the existing instance back; a different application context stops the old
     * queue first.
     */
    public static synchronized VolleySingleton getVolleySingleton(Context context) {
        if (volleySingleton == null || volleySingleton.mAppContext != context.getApplicationContext()) {
            // 换了 Application（新的进程环境）时，停掉旧队列，重新建立
            if (volleySingleton != null) {
                volleySingleton.mRequestQueue.stop();
            }
            volleySingleton = new VolleySingleton(context);
        }
        return volleySingleton;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
