/*
 * Generic response wrapper; with private fields and no setters, its values can only be filled
 * reflectively, as by a JSON parser.
 */
package pelvovex.com.jsyg.base;

/**
 * 服务器返回的统一外壳：{"code":1,"msg":"…","data":…}
 */
public class BaseBean<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
