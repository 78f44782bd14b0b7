package app.jaltero.framework.extend.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class eeuiMap {

    /** A page answer as a map: a map is copied, JSON text or a bean is read as a JSON object; else empty. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> objectToMap(Object obj) {
        // A new mutable map is always returned, never null.
        Map<String, Object> map = new HashMap<>();
        if (obj == null) {
            return map;
        }
        if (obj instanceof Map) {
            // A shallow copy: nested values are shared with obj.
            map.putAll((Map<String, Object>) obj);
            return map;
        }
        try {
            // Text that is a JSON array, a plain value or unreadable, like any bean that is not an
            // object, gives an empty map.
            Object json = obj instanceof String ? JSON.parse((String) obj) : JSON.toJSON(obj);
            if (json instanceof JSONObject) {
                map.putAll((JSONObject) json);
            }
        } catch (Exception ignored) {
        }
        return map;
    }
}
