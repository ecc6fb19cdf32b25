/*
 * Callback pair: a typed response or an error message, each tagged with the caller's request code.
 */
package pelvovex.com.app.utils.helper;

/**
 * 数据的回调监听
 */
public interface DataListener<T> {
    void onSuccess(int requestCode, T response);

    void onError(int requestCode, String error);
}
