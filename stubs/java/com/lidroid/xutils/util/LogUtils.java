// Stand-in for xUtils 2 (com.lidroid.xutils), which no reachable registry serves: written from this app's calls,
// only as far as net/XutilsRequest needs. Logging through android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "xUtils";

    public static void e(String content) {
        Log.e(TAG, content);
    }

    public static void i(String content) {
        Log.i(TAG, content);
    }
}
