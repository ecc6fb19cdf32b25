package pelvovex.com.jsyg.utils.helper;

/**
 * Callbacks for HttpHelper requests; eventTag carries back the caller's evenTag.
 */
public interface DataListener<T> {
    void onSuccess(int eventTag, T obj);

    void onError(int eventTag, String error);

}
