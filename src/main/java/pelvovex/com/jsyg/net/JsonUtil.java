/*
 * Turns JSON text into objects through one shared Gson instance. The three variants differ in how
 * they treat a null type and parse failures.
 */
package pelvovex.com.jsyg.net;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Json 解析工具（Gson）
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    /**
     * 按 type 解析；type 为空（RequestType 中没有对应的 bean）时原样返回字符串
     */
    @SuppressWarnings("unchecked")
    public static <T> T toBean(String json, Type type) {
        if (type == null) {
            return (T) json;
        }
        return gson.fromJson(json, type);
    }

    /**
     * 解析失败返回 null
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unlike fromJson, this lets parse errors reach the caller instead of returning null.
     */
    public static Object jsonCastToObject(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
