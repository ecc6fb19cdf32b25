// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no reachable registry serves: a plain stand-in
// for billing written from this app's calls. No payment is made: pay() answers unpaid (the user cancelled, 6001).
// Only a test's own call to setNextResultForTest may make the next pay() answer otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID = "resultStatus={6001};result={};memo={用户取消}";
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** runs off the main thread in the app; returns "resultStatus={..};result={..};memo={..}" */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        synchronized (PayTask.class) {
            String result = nextResult != null ? nextResult : UNPAID;
            nextResult = null;
            return result;
        }
    }

    /** for tests only: the raw answer of the next pay() call, once */
    public static void setNextResultForTest(String raw) {
        synchronized (PayTask.class) {
            nextResult = raw;
        }
    }
}
