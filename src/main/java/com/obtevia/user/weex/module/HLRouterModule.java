package com.obtevia.user.weex.module;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Description: js路由跳转模块
 */
public class HLRouterModule extends WXModule {

    @JSMethod(uiThread = true)
    public void pushPage(String url, JSONObject params, JSCallback callback) {
        // The JSON arguments always travel under the "params" key. The callback only confirms that
        // navigation was requested.
        ARouter.getInstance().build(url).withSerializable("params", params).navigation();
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("isSuccess", true);
            callback.invoke(result);
        }
    }

    @JSMethod(uiThread = true)
    public void pushUrl(String url, JSCallback callback) {
        //返回
        JSONObject result = new JSONObject();
        String path;
        path = url;
        path = path.replace("appuser://app.portal.example/app/appuser", "");
        path = path.replace("appuser:/", "");
        path = path.replace("https://m.legalsite.example/app/appuser", "");
        path = path.replace("https://app.portal.example/app/appuser", "");
        path = path.replace("https://app.legalsite.example/app/appuser", "");
        path = path.replace("http://m.legalsite.example/app/appuser", "");
        path = path.replace("http://app.portal.example/app/appuser", "");
        path = path.replace("http://app.legalsite.example/app/appuser", "");

        // Anything before the first "/pages/" is discarded, which also trims hosts that were not
        // listed above.
        if (path.contains("/pages/")) {
            path = path.substring(path.indexOf("/pages/"));
        }

        // Only URLs with an unrecognised http(s) host still start with "http" here. They open
        // inside the web page, with the whole address as its url.
        if (path.startsWith("http")) {
            result.put("url", path);
            path = "/pages/web";
            pushPage(path, result, callback);
            return;
        }

        if (!path.startsWith("/pages")) {
            path = "/pages" + path;
        }

        // Everything after the first '?' is the query, so a web target keeps its own '?'.
        String[] splits = path.split("\\?", 2);
        path = splits[0];
        if (splits.length > 1) {
            String paramsStr;
            paramsStr = splits[1];
            if (path.equals("/pages/web")) {
                // For the web page, every "url=" in the query is removed, and the rest, decoded,
                // becomes the target URL unsplit.
                result.put("url", decode(paramsStr.replace("url=", "")));
            } else {
                String[] params = paramsStr.split("&");
                for (String p : params) {
                    // A pair with no '=' or with an empty value is dropped. A value keeps any
                    // further '=' (such as base64 padding).
                    String[] pair = p.split("=", 2);
                    if (pair.length > 1 && !pair[1].isEmpty()) {
                        if (path.equals("/pages/weex") && pair[0].equals("params")) {
                            // For the weex page, the "params" value is parsed as a JSON object,
                            // and malformed JSON throws out of this method.
                            result.put(pair[0], JSONObject.parseObject(decode(pair[1])));
                        } else {
                            result.put(pair[0], decode(pair[1]));
                        }
                    }
                }
            }
        }
        // The route is the path with its query removed, always starting with "/pages".
        ARouter.getInstance().build(path).withSerializable("params", result).navigation();

        if (callback != null) {
            JSONObject result2 = new JSONObject();
            result2.put("isSuccess", true);
            callback.invoke(result2);
        }
    }

    /** A query value, decoded after the query is split, so an encoded '&' or '=' stays in it. */
    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }
}
