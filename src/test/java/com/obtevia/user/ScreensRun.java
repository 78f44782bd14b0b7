package com.obtevia.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.jaltero.framework.activity.PageActivity;

import com.obtevia.global.Config;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
                // The body can be read only once, so it is read here and passed on as UTF-8 text.
                String body = answer.body(request.getPath(), request.getBody().readUtf8());
                // A null answer becomes a 404.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // Every service host now points at this server, and the caller shuts it down.
        Config.setHosts(server.url("/").toString() + "%s");
        return server;
    }

    /** The launcher's home page, as the app starts. */
    public static PageActivity home() {
        return homeShown().get();
    }

    public static org.robolectric.android.controller.ActivityController<PageActivity> homeShown() {
        // Must run before the activity starts, so routes opened from the home page start on this
        // application.
        routerOnThisApp();
        return Robolectric.buildActivity(PageActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    }

    /**
     * ARouter starts once per JVM and keeps that first run's application; each run here has a new one,
     * whose start finds ARouter started already. Point it at this run's application.
     */
    public static void routerOnThisApp() {
        try {
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A script page opening a route with its params, through the router module. */
    public static void push(PageActivity page, String route, Object params) {
        // With a null callback, no reply is returned to the page.
        page.getWXSDKInstance().callModuleMethod("HLRouter", "pushPage", route, params, null);
    }

    /** The screen the app started last, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends android.app.Activity> T started(Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        // Only starts recorded on the application are seen here, and each call takes one.
        Intent intent = shadowOf(app).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 s of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Runs the main-looper work that OkHttp's threads posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Sleeping 20 ms between checks allows roughly 500 rounds before the deadline.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, and the loop keeps going until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // A last check after the deadline, so a condition that became true at the very end still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
