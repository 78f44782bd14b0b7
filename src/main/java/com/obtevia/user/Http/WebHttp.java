/*
 * Signs and sends HTTP calls to the app's API services and to arbitrary URLs, then hands the
 * results to native or page callbacks. Each public method picks GET or POST and a result shape.
 * service then builds the URL from Config.getHost plus the api path, adds the gateway headers and
 * the stored token, and signs the request. send enqueues the call on one shared OkHttp client,
 * reads the body, runs LoginUtil.dealLogin for 2xx JSON objects carrying data, logs failures to
 * Umeng and reports through an Answer. resultAnswer and weexAnswer turn that Answer into the
 * caller's callback.
 */
package com.obtevia.user.Http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obtevia.global.Config;
import com.obtevia.user.exception.requestGetApiFail;
import com.obtevia.user.exception.requestGetApiStateErr;
import com.obtevia.user.exception.requestPostApiFail;
import com.obtevia.user.exception.requestPostApiStateErr;
import com.obtevia.user.interfac.HttpResultCall;
import com.obtevia.user.signature.SignUtil;
import com.obtevia.user.signature.SignerFactoryManager;
import com.obtevia.user.utils.LoginUtil;
import com.obtevia.user.utils.SharedPreferencesUtil;
import com.obtevia.user.utils.UmengLogUtils;
import com.taobao.weex.bridge.JSCallback;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 接口请求：按服务名（baseinfo、userapi、tradeapi ……）取 Config 中的服务地址，网关签名后用 OkHttp 发送。
 * GET 的参数放在 query 中，POST 的参数为 JSON 请求体。
 * 原生调用方由 HttpResultCall 收到服务器返回的原文（或错误信息），页面由 JSCallback 收到解析后的 JSON，
 * 失败时为 {isSuccess:false, msg}。回调都在 OkHttp 的工作线程上。
 */
public class WebHttp {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final String NET_ERROR = "网络异常，请稍后重试";

    /**
     * One client is shared by every instance and request, so its connection pool and its 15 s
     * connect and 30 s read and write timeouts apply to all calls.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /** 请求结果：HTTP 状态码与返回原文，或错误信息 */
    private interface Answer {
        /**
         * onBody gets only 2xx answers. onError gets an empty api, an unparseable URL, a transport
         * failure or a non-2xx status, each as a text message.
         */
        void onBody(int code, String body);

        void onError(String msg);
    }

    /**
     * The callback receives the raw body text, and the HTTP status is dropped.
     */
    public void getHttp(String service, String api, JSONObject params, HttpResultCall call) {
        service(false, service, api, params, resultAnswer(call));
    }

    public void postHttp(String service, String api, JSONObject params, HttpResultCall call) {
        service(true, service, api, params, resultAnswer(call));
    }

    /**
     * The page gets the body's JSON object itself, with isSuccess:true added only when it is
     * absent.
     */
    public void getWeex(String service, String api, JSONObject params, JSCallback callback) {
        service(false, service, api, params, weexAnswer(callback, false));
    }

    public void postWeex(String service, String api, JSONObject params, JSCallback callback) {
        service(true, service, api, params, weexAnswer(callback, false));
    }

    /**
     * 页面收到整个返回：{isSuccess:true, code: HTTP 状态码, data: 返回的 JSON}
     */
    public void getWeexResponseAll(String service, String api, JSONObject params, JSCallback callback) {
        service(false, service, api, params, weexAnswer(callback, true));
    }

    public void postWeexResponseAll(String service, String api, JSONObject params, JSCallback callback) {
        service(true, service, api, params, weexAnswer(callback, true));
    }

    /**
     * GET 任意地址（不签名），页面收到 {isSuccess:true, data: 返回的 JSON 或文本}
     */
    public void getUrl(String url, JSONObject params, JSCallback callback) {
        // This call is not signed and sends no token or gateway headers; a null or unparseable url
        // reports an error without sending any request.
        Request.Builder builder = get(url, params);
        if (builder == null) {
            weexAnswer(callback, true).onError("请求地址无效");
            return;
        }
        send(builder.build(), false, weexAnswer(callback, true));
    }

    /**
     * GET 任意地址（不签名），页面收到返回的 JSON 本身（加上 isSuccess:true）
     */
    public void getUrl2(String url, JSONObject params, JSCallback callback) {
        Request.Builder builder = get(url, params);
        if (builder == null) {
            weexAnswer(callback, false).onError("请求地址无效");
            return;
        }
        send(builder.build(), false, weexAnswer(callback, false));
    }

    /**
     * Order matters: all gateway headers and the token are put on the builder before SignUtil.sign
     * sees the built request, and the signature header goes on last.
     */
    private void service(boolean post, String service, String api, JSONObject params, Answer answer) {
        if (TextUtils.isEmpty(api)) {
            answer.onError("接口地址为空");
            return;
        }
        String url = Config.getHost(service) + api;
        Request.Builder builder;
        if (post) {
            // A null params posts the literal body "{}".
            builder = new Request.Builder().url(url)
                    .post(RequestBody.create(JSON_TYPE, params == null ? "{}" : params.toJSONString()))
                    .addHeader("content-type", "application/json; charset=utf-8");
        } else {
            builder = get(url, params);
        }
        if (builder == null) {
            answer.onError("请求地址无效");
            return;
        }
        // Each request gets a fresh UUID nonce and a millisecond timestamp.
        builder.addHeader("accept", "application/json")
                .addHeader("x-ca-key", Config.APP_KEY)
                .addHeader("x-ca-nonce", UUID.randomUUID().toString())
                .addHeader("x-ca-timestamp", String.valueOf(System.currentTimeMillis()))
                .addHeader("x-ca-signature-method", SignerFactoryManager.HMAC_SHA256);
        String token = String.valueOf(SharedPreferencesUtil.Obtain("token", ""));
        // The token header is sent only when a non-empty token is stored.
        if (!token.isEmpty()) {
            builder.addHeader("token", token);
        }
        String signature = SignUtil.sign(builder.build(), builder, Config.APP_SECRET);
        builder.addHeader("x-ca-signature", signature);
        send(builder.build(), post, answer);
    }

    private static Request.Builder get(String url, JSONObject params) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return new Request.Builder().url(urlBuilder.build()).get();
    }

    private static void send(final Request request, final boolean post, final Answer answer) {
        // enqueue returns at once, and both callbacks run on an OkHttp worker thread, so anything
        // that touches views has to move to the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String url = request.url().toString();
                // The type of the logged exception follows the method, POST or GET.
                UmengLogUtils.Companion.sendExceptionLog(url, post ? new requestPostApiFail(url, e) : new requestGetApiFail(url, e));
                answer.onError(NET_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                // try-with-resources closes the body after reading it, and a missing body counts
                // as empty text.
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? "" : responseBody.string();
                }
                if (response.isSuccessful()) {
                    Object parsed = parse(body);
                    // 登录接口的成功返回带着登录信息（data）：保存登录信息、绑定推送别名并连接 IM；失败的返回只有 state 与 msg
                    if (parsed instanceof JSONObject && ((JSONObject) parsed).get("data") != null) {
                        LoginUtil.dealLogin(body, request.url().toString());
                    }
                    answer.onBody(response.code(), body);
                    return;
                }
                // A 502 with body {"msg":"busy"} reports "busy"; with no msg field, or with a body
                // that is not JSON, it reports "服务器异常(502)".
                String msg = "服务器异常(" + response.code() + ")";
                Object parsed = parse(body);
                if (parsed instanceof JSONObject && ((JSONObject) parsed).getString("msg") != null) {
                    msg = ((JSONObject) parsed).getString("msg");
                }
                String url = request.url().toString();
                // A non-2xx answer is logged, with the body as the first argument, before the
                // caller hears of it.
                UmengLogUtils.Companion.sendExceptionLog(body, post ? new requestPostApiStateErr(url + " " + msg) : new requestGetApiStateErr(url + " " + msg));
                answer.onError(msg);
            }
        });
    }

    /**
     * Any parse exception yields null, so callers treat unparseable text as not JSON; a JSON array
     * or scalar comes back as a value that is not a JSONObject.
     */
    private static Object parse(String body) {
        try {
            return JSON.parse(body);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The HTTP status is ignored, and a null call drops the result silently.
     */
    private static Answer resultAnswer(final HttpResultCall call) {
        return new Answer() {
            @Override
            public void onBody(int code, String body) {
                if (call != null) {
                    call.OnSuccess(body);
                }
            }

            @Override
            public void onError(String msg) {
                if (call != null) {
                    call.OnFail(msg);
                }
            }
        };
    }

    /**
     * whole=false with {"state":1} gives {"state":1,"isSuccess":true}. whole=false with [1,2]
     * gives {isSuccess:true,data:[1,2]}. whole=true with status 200 and {"a":1} gives
     * {isSuccess:true,code:200,data:{"a":1}}. Text that does not parse is put in data unchanged.
     */
    private static Answer weexAnswer(final JSCallback callback, final boolean whole) {
        return new Answer() {
            @Override
            public void onBody(int code, String body) {
                Object parsed = parse(body);
                JSONObject result;
                if (!whole && parsed instanceof JSONObject) {
                    result = (JSONObject) parsed;
                    // A body that already has isSuccess, even false, keeps its own value.
                    if (!result.containsKey("isSuccess")) {
                        result.put("isSuccess", true);
                    }
                } else {
                    result = new JSONObject();
                    result.put("isSuccess", true);
                    if (whole) {
                        result.put("code", code);
                    }
                    result.put("data", parsed == null ? body : parsed);
                }
                if (callback != null) {
                    callback.invoke(result);
                }
            }

            @Override
            public void onError(String msg) {
                // Every error reaches the page as {isSuccess:false, msg}, with no HTTP status.
                JSONObject result = new JSONObject();
                result.put("isSuccess", false);
                result.put("msg", msg);
                if (callback != null) {
                    callback.invoke(result);
                }
            }
        };
    }
}
