/*
 * Tests WebHttp's requests and answers against a local MockWebServer. Before each test the server
 * is started, and the host template is set to its base URL followed by "%s", so the service name
 * becomes the first path segment. After each test the server is shut down. Native calls report
 * through an HttpResultCall, and script calls through the recording callback, whose next() waits
 * for an answer. expectedSignature rebuilds a received request and signs it again with the app
 * secret, so the header the client sent can be compared with the expected one.
 */
package com.obtevia.user.Http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.obtevia.global.Config;
import com.obtevia.user.interfac.HttpResultCall;
import com.obtevia.user.signature.SignUtil;
import com.obtevia.user.utils.FileDownloadManager;
import com.obtevia.user.utils.SharedPreferencesUtil;
import com.taobao.weex.bridge.RecordingJSCallback;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebHttpTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own server and recorder.
     */
    private final MockWebServer server = new MockWebServer();
    private final RecordingJSCallback page = new RecordingJSCallback();

    @Before
    public void start() throws Exception {
        server.start();
        Config.setHosts(server.url("/").toString() + "%s");
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** The signature the server can check: the same request signed again with the secret. */
    private static String expectedSignature(RecordedRequest recorded) {
        // Rebuilt on a fixed host, because the server's port changes from run to run; the recorded
        // path keeps any query string.
        Request.Builder builder = new Request.Builder().url("http://localhost" + recorded.getPath());
        for (String name : recorded.getHeaders().names()) {
            String key = name.toLowerCase();
            // Only accept, content-type and x-ca-* headers are signed, lowercased. The signature
            // header and the header naming the signed headers are left out, since neither can be
            // part of what is signed.
            if (key.equals("x-ca-signature") || key.equals("x-ca-signature-headers") || !(key.startsWith("x-ca-") || key.equals("accept") || key.equals("content-type"))) {
                continue;
            }
            builder.addHeader(key, recorded.getHeader(name));
        }
        // OkHttp rejects POST without a body and GET with one, so POST gets an empty body and
        // every other method gets null.
        builder.method(recorded.getMethod(), "POST".equals(recorded.getMethod())
                ? okhttp3.RequestBody.create(null, new byte[0]) : null);
        return SignUtil.sign(builder.build(), new Request.Builder().url("http://localhost/"), Config.APP_SECRET);
    }

    @Test
    public void nativePostSendsJsonWithTheSavedTokenAndHandsOverTheBody() throws Exception {
        SharedPreferencesUtil.Save("token", "t-1");
        String body = "{\"state\":1,\"data\":[{\"name\":\"Beijing\"}]}";
        server.enqueue(new MockResponse().setBody(body));
        // The callback runs on an OkHttp thread. poll waits up to 5 s and returns null on timeout,
        // which fails the equality check.
        BlockingQueue<String> results = new ArrayBlockingQueue<>(1);
        JSONObject params = new JSONObject();
        params.put("cityName", "Beijing");
        new WebHttp().postHttp("baseinfo", "/api/area/getCityByCityName", params, new HttpResultCall() {
            @Override
            public void OnSuccess(String data) {
                results.add(data);
            }

            @Override
            public void OnFail(String msg) {
                // The "fail " prefix keeps a failure from ever equalling the expected body.
                results.add("fail " + msg);
            }
        });

        assertEquals(body, results.poll(5, TimeUnit.SECONDS));
        RecordedRequest recorded = server.takeRequest();
        assertEquals("POST", recorded.getMethod());
        assertEquals("/baseinfo/api/area/getCityByCityName", recorded.getPath());
        // The params object is sent as the JSON request body.
        assertEquals("{\"cityName\":\"Beijing\"}", recorded.getBody().readUtf8());
        assertEquals("t-1", recorded.getHeader("token"));
        assertEquals(expectedSignature(recorded), recorded.getHeader("x-ca-signature"));
    }

    @Test
    public void responseAllHandsTheWholeAnswerWithItsStatus() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"state\":0,\"msg\":\"已留言\"}"));
        // The response-all variant wraps the whole answer: isSuccess and HTTP code 200, with the
        // parsed body under data, even though the body's own state is 0.
        new WebHttp().postWeexResponseAll("QuestionReleaseApi", "/api/question/release", new JSONObject(), page);

        JSONObject answer = page.next();
        assertEquals(true, answer.get("isSuccess"));
        assertEquals(200, answer.get("code"));
        assertEquals("已留言", answer.getJSONObject("data").getString("msg"));
        assertEquals("/QuestionReleaseApi/api/question/release", server.takeRequest().getPath());
    }

    @Test
    public void errorsAnswerIsSuccessFalseWithAMessage() throws Exception {
        // On an error status the message comes from the body's msg field.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"msg\":\"服务繁忙\"}"));
        new WebHttp().postWeex("tradeapi", "/api/user/saveTrade", new JSONObject(), page);
        JSONObject answer = page.next();
        assertEquals(false, answer.get("isSuccess"));
        assertEquals("服务繁忙", answer.get("msg"));

        server.enqueue(new MockResponse().setResponseCode(404));
        // With no body to read, the message carries the HTTP status in parentheses.
        new WebHttp().getWeex("userapi", "/api/none", null, page);
        assertEquals("服务器异常(404)", page.next().get("msg"));

        // An empty API path is answered without a request, which is why only two requests reach
        // the server.
        new WebHttp().getWeex("userapi", "", null, page);
        answer = page.next();
        assertEquals(false, answer.get("isSuccess"));
        assertEquals("接口地址为空", answer.get("msg"));
        assertEquals(2, server.getRequestCount());

        // With the server down the connection fails, and the answer carries the network error
        // message instead of a status.
        server.shutdown();
        new WebHttp().getWeex("userapi", "/api/user/info", null, page);
        answer = page.next();
        assertEquals(false, answer.get("isSuccess"));
        assertEquals("网络异常，请稍后重试", answer.get("msg"));
    }

    @Test
    public void anyUrlIsFetchedUnsigned() throws Exception {
        server.enqueue(new MockResponse().setBody("plain text"));
        JSONObject params = new JSONObject();
        params.put("q", "a b");
        // getUrl takes a full URL, appends params as a query (the space is encoded as %20) and
        // adds no signature headers.
        new WebHttp().getUrl(server.url("/page").toString(), params, page);

        JSONObject answer = page.next();
        assertEquals("plain text", answer.get("data"));
        RecordedRequest recorded = server.takeRequest();
        assertEquals("/page?q=a%20b", recorded.getPath());
        assertNull(recorded.getHeader("x-ca-signature"));

        new WebHttp().getUrl2("not a url", null, page);
        assertTrue(page.next().getString("msg").contains("无效"));
    }

    /** A download is kept (and later served from the cache) only when the whole file arrived. */
    @Test
    public void downloadCachesOnlyAWholeFile() throws Exception {
        // Queued in order: a 404, then a body cut off mid-transfer, then the whole file; the loop
        // expects null, null, then the saved path.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("not found"));
        server.enqueue(new MockResponse().setBody("%PDF-1.4 whole").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        server.enqueue(new MockResponse().setBody("%PDF-1.4 whole"));
        File file = new File(Config.CACHE + "f.pdf");
        BlockingQueue<String> paths = new ArrayBlockingQueue<>(1);
        for (String expected : new String[]{"null", "null", file.getAbsolutePath()}) {
            FileDownloadManager.INSTANCE.download(server.url("/f.pdf").toString(), "f.pdf", path -> {
                // String.valueOf turns a null path into "null", so a failure can be compared as
                // text.
                paths.add(String.valueOf(path));
                // The callback is a Kotlin function type, so the Java lambda has to return Unit.
                return kotlin.Unit.INSTANCE;
            });
            assertEquals(expected, paths.poll(5, TimeUnit.SECONDS));
        }
        // The saved file holds the full body, so nothing from the cut-off attempt was kept.
        assertEquals("%PDF-1.4 whole", new String(Files.readAllBytes(file.toPath())));
        // Three requests show that neither failed attempt left a cached file that would have
        // skipped the third download.
        assertEquals(3, server.getRequestCount());
    }
}
