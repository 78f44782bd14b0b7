/*
 * Builds request bodies that carry shared fields using fastjson, and converts between JSON text
 * and objects using Gson, creating a new Gson on every call.
 */
package com.obtevia.user.utils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obtevia.global.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * json工具类
 */
public class JsonUtil {
    /**
     * 获取带公共参数的jsonObject
     */
    public static JSONObject getJSONObject() {
        // Callers add their own fields to this object, so channel, fromType, platformId and
        // version are present in every body built from it.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("channel", Config.CHANNEL);
        jsonObject.put("fromType", 2);
        jsonObject.put("platformId", 1);
        jsonObject.put("version", 55);
        return jsonObject;
    }


    /**
     * 转换成带有泛型的list集合
     */
    public static <T> List<T> fromJsonToList(String json, Class<T> cls) {
        List<T> mList = new ArrayList<>();
        Gson gson = new Gson();
        // The text must be a JSON array at top level; otherwise getAsJsonArray throws instead of
        // returning an empty list.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            mList.add(gson.fromJson(elem, cls));
        }
        return mList;
    }

    /**
     * 转换成对象
     *
     * @param jsonString json字符串
     * @param cls        需要转换的类
     * @param <T>        泛型
     * @return 泛型
     */
    public static <T> T fromJsonToObject(String jsonString, Class<T> cls) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, cls);
    }


    public static <T> String objectToJson(T obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

}
