package com.obtevia.user.utils;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking HTTP calls for code that already runs off the main thread.
 */
public class OkHttpRequestUtils {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * GETs url with the entries of query as its query parameters and returns the reply's body text,
     * whatever its status. A failed connection throws.
     */
    public static String doGet(String url, Map<String, Object> query) throws IOException {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (query != null) {
            for (Map.Entry<String, Object> entry : query.entrySet()) {
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        try (Response response = client.newCall(new Request.Builder().url(builder.build()).build()).execute()) {
            return response.body() == null ? "" : response.body().string();
        }
    }
}
