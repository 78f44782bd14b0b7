// Stand-in for the Weex plugin loader (not served): loadAll reads the plugin list the build put into
// the app's assets (weexplugin.json: [{"name": ..., "class": ..., "type": "module"|"component"}])
// and registers each with the Weex host stand-in. No list, nothing loaded.
package com.alibaba.weex.plugin.loader;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;

import java.io.InputStream;
import java.util.Scanner;

public class WeexPluginContainer {
    public static final String PLUGIN_LIST = "weexplugin.json";

    public static void loadAll(Context context) {
        String text;
        try (InputStream in = context.getAssets().open(PLUGIN_LIST);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            text = scanner.hasNext() ? scanner.next() : "[]";
        } catch (Exception e) {
            return;
        }
        JSONArray plugins = JSON.parseArray(text);
        for (int i = 0; i < plugins.size(); i++) {
            JSONObject plugin = plugins.getJSONObject(i);
            try {
                Class<?> cls = Class.forName(plugin.getString("class"));
                if ("component".equals(plugin.getString("type"))) {
                    WXSDKEngine.registerComponent(plugin.getString("name"), cls);
                } else {
                    WXSDKEngine.registerModule(plugin.getString("name"), cls.asSubclass(com.taobao.weex.common.WXModule.class));
                }
            } catch (Exception e) {
                Log.e("WeexPluginContainer", "plugin not loaded: " + plugin, e);
            }
        }
    }
}
