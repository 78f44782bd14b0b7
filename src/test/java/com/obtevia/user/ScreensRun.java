package com.obtevia.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obtevia.global.Config;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** What the screens' tests share: the app's services answered by a local server, and waiting for replies. */
public final class ScreensRun {
    private ScreensRun() {
    }

    public interface Answer {
        String body(String path, String requestBody);
    }

    /** A server answering every service ("http://host/<service>/<api>") with answer's text. */
    public static MockWebServer serve(Answer answer) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = answer.body(request.getPath(), request.getBody().readUtf8());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        Config.setHosts(server.url("/").toString() + "%s");
        return server;
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
