package com.obtevia.user.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.obtevia.global.MyApplication;

import java.util.Map;

/**
 * 本地存储：原生代码与页面共用同一份（token、userId ……）。
 * Strings, ints, longs, booleans and floats keep their type; any other value (a page's decimal
 * number, object or array) is kept as its JSON text and read back as such a value.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "obtevia_data";

    private static SharedPreferences sp() {
        return MyApplication.Companion.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据
     */
    public static void Save(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, JSON.toJSONString(value));
        }
        editor.apply();
    }

    /**
     * 读取数据，按默认值的类型返回；没有保存过时返回默认值
     */
    public static Object Obtain(String key, Object defValue) {
        Map<String, ?> all = sp().getAll();
        Object value = all.get(key);
        if (value == null || defValue == null) {
            return value == null ? defValue : value;
        }
        if (defValue instanceof String) {
            return value.toString();
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (defValue instanceof Long) {
                return number.longValue();
            } else if (defValue instanceof Integer) {
                return number.intValue();
            } else if (defValue instanceof Float) {
                return number.floatValue();
            }
        }
        if (value instanceof String) {
            try {
                Object parsed = JSON.parse((String) value);
                if (parsed != null) {
                    return parsed;
                }
            } catch (Exception ignored) {
                // not JSON text: the string itself
            }
        }
        return value;
    }
}
