package pelvovex.com.jsyg.utils.helper;

/**
 * Callbacks for HttpHelper requests; fromServer carries back the caller's evenTag.
 */
public interface DataListener<T> {
    void onSuccess(int fromServer, T obj);

    void onError(int fromServer, String error);

}
