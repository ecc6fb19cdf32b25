package pelvovex.com.jsyg.utils;

import android.util.Log;

import pelvovex.com.jsyg.base.BaseApp;

/**
 * 日志工具类--使用时建议@param日志用途
 * 加入了自动获取TAG标签的方法
 */
public class L {
    /**
     * 日志开关
     */
    public static boolean isDebug = BaseApp.isDebug;
    /**
     * Tag
     */
    private static String TAG;
    /**
     * 用于获取当前类路径信息
     */
    private static StackTraceElement[] stackTrace;

    /**
     * Throwing here stops an instance from being created even through reflection.
     */
    private L() {
        throw new UnsupportedOperationException("日志工具类初始化失败");
    }

    /**
     * 捕捉当前类的信息
     */
    public static synchronized String initTrace() {
        // TAG and stackTrace are shared statics. The synchronized method keeps another call
        // from overwriting the tag before it is returned.
        stackTrace = Thread.currentThread().getStackTrace();
        // Index 4 assumes exactly one L method sits between initTrace and the real caller. Calling
        // initTrace directly or from a deeper helper tags the wrong frame.
        final int curentIndex = 4;//这个定义堆栈当前的索引值
        TAG = "line__" + stackTrace[curentIndex].getLineNumber() + "__of__" + stackTrace[curentIndex].getMethodName() + "__in__" + stackTrace[curentIndex].getFileName();
        return TAG;
    }


    //--------------------  随时测试用的，会自动获取ClassMethodName  ----------------------

    /**
     * 随时测试日志
     */
    public static void test() {
        if (isDebug) Log.d(initTrace(), "执行到这里");
    }
//------------------------- 自动获取 TAG 的函数 ---------------------

    /**
     * @param msg 需要打印的字段
     */
    public static void i(String msg) {
        // isDebug is checked first, so no stack trace is captured when logging is off.
        if (isDebug) Log.i(initTrace(), msg);
    }

    /**
     * @param msg 需要打印的字段
     */
    public static void d(String msg) {
        if (isDebug) Log.d(initTrace(), msg);
    }

    /**
     * @param msg 需要打印的字段
     */
    public static void e(String msg) {
        if (isDebug) Log.e(initTrace(), msg);
    }

    /**
     * @param msg 需要打印的字段
     */
    public static void v(String msg) {
        if (isDebug) Log.v(initTrace(), msg);
    }


    //------------------ 自定义 TAG 的函数 ---------------------

    /**
     * 4个等级的Log
     * 自定义TAG
     *
     * <p>
     * Info Log
     *
     * @param tag 自定义的标签
     * @param msg 需要打印的字段
     */
    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, msg);
    }

    /**
     * Debug Log
     *
     * @param tag 自定义的标签
     * @param msg 需要打印的字段
     */
    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, msg);
    }

    /**
     * Error Log
     *
     * @param tag 自定义的标签
     * @param msg 需要打印的字段
     */
    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, msg);
    }

    /**
     * Verbose Log
     *
     * @param tag 自定义的标签
     * @param msg 需要打印的字段
     */
    public static void v(String tag, String msg) {
        if (isDebug) Log.v(tag, msg);
    }

    //    ------------------------- Exception ----------------

    public static void exception(Exception e) {
        if (isDebug) {
            Log.e(initTrace(), "出异常了！" + e.toString());
        }
    }
}
