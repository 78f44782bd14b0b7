/*
 * Drives push delivery end to end under Robolectric. A payload goes into the push SDK's
 * PushManager, and the service it starts is taken from the application's started-service queue and
 * run by hand. Results are read from the home page's posted messages, the notification manager,
 * the views attached to the home window and the activities started. Notification taps are replayed
 * by starting the PendingIntent's saved intent and running NotifyService the same way.
 */
package com.obtevia.user.service;

import static com.obtevia.user.ScreensRun.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.jaltero.framework.activity.PageActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.obtevia.user.R;
import com.obtevia.user.ScreensRun;
import com.obtevia.user.activity.ShowWebInfo;
import com.obtevia.user.utils.SharedPreferencesUtil;
import com.tapadoo.alerter.MyAlertDialog;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs under Robolectric so the Android framework, services and notification manager are simulated
 * in the JVM; setUp gives each test a fresh home page.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    /**
     * The Robolectric application whose started-service queue and notification manager the helpers
     * and assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Home page controller made in setUp; its recorded messages are what lastMessageType inspects,
     * and the first test pauses and stops it to put the app in the background.
     */
    private ActivityController<PageActivity> home;

    @Before
    public void setUp() {
        home = ScreensRun.homeShown();
        // the user agrees through the home page, which starts push; then signs in
        home.get().getWXSDKInstance().callModuleMethod("HLEvent", "setPrivacyAgreeState", "true");
        // A non-empty token counts as signed in; the signed-out test overwrites it with an empty
        // one.
        SharedPreferencesUtil.Save("token", "t1");
    }

    /** The push channel hands the payload to the app's GTIntentService, as the SDK does. */
    private boolean push(String payload) {
        // A payload the SDK rejects ends here with false and no service is run; only the first
        // test asserts on this result.
        if (!PushManager.getInstance().handMessage(payload.getBytes(StandardCharsets.UTF_8))) {
            return false;
        }
        // Under Robolectric a started service is only recorded, not run, so the start has to be
        // taken from the queue and run here before its effects can be checked.
        run(PushService.class);
        return true;
    }

    private void run(Class<? extends android.app.Service> service) {
        Intent intent;
        // Started services are consumed in order, skipping any for other classes; if the queue
        // runs out first, getNextStartedService returns null and the test fails on the null
        // intent.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(service.getName()));
        // Builds the service with the found intent so it sees the same extras, then creates it and
        // delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    private String lastMessageType() {
        List<String> messages = home.get().getMessages();
        // Only the newest posted message is parsed, and its type field is returned; null when the
        // page has received no message.
        return messages.isEmpty() ? null : JSON.parseObject(messages.get(messages.size() - 1)).getString("type");
    }

    /** Background pushes: a system message is notified and forwarded once; each notification opens its own payload. */
    @Test
    public void backgroundPushesAreNotifiedOnceAndEachTapOpensItsPage() throws Exception {
        // Pausing and stopping the home page puts the app in the background before the pushes
        // arrive.
        home.pause().stop();
        // routerParams is itself a JSON string nested inside the payload, carrying the url and
        // title the tapped notification must open.
        assertTrue(push("{\"type\":\"SYSTEM_MESSAGE\",\"title\":\"您的订单已完成\",\"target\":\"g1\",\"routerUrl\":\"/pages/web\","
                + "\"routerParams\":\"{\\\"url\\\":\\\"https://help.example/faq\\\",\\\"title\\\":\\\"帮助\\\"}\"}"));
        assertEquals("SYSTEM_MESSAGE", lastMessageType());
        // Requiring a count of exactly 1 among messages mentioning IM_PUSHNOTI catches a second
        // forward of the same push.
        assertEquals(1, home.get().getMessages().stream().filter(m -> m.contains("IM_PUSHNOTI")).count());
        // A second push of another type, so that two notifications exist to compare.
        assertTrue(push("{\"type\":\"OPEN_IM\",\"title\":\"律师已接单\",\"target\":\"g2\",\"line\":\"0\"}"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(2, shown.size());
        // Each notification needs its own PendingIntent; if the two were equal, tapping either
        // would open the same payload.
        assertNotEquals(shown.get(0).contentIntent, shown.get(1).contentIntent);
        // The push title becomes the notification's text while its title is a fixed string, so the
        // system message is found by text rather than by position.
        Notification notification = shown.stream().filter(n -> "您的订单已完成".equals(shadowOf(n).getContentText())).findFirst().get();
        assertEquals("您收到一条新消息通知", shadowOf(notification).getContentTitle());
        assertTrue(shadowOf(notification.contentIntent).isImmutable());

        // Replays the tap: the saved intent is started and NotifyService run, which must open
        // ShowWebInfo with the title and url from routerParams.
        app.startService(shadowOf(notification.contentIntent).getSavedIntent());
        run(NotifyService.class);
        ShowWebInfo web = started(ShowWebInfo.class);
        assertEquals("帮助", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("https://help.example/faq", shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * Looks only at the direct children of the home window's decor view and returns the first
     * MyAlertDialog, or null when none is attached; a dialog nested deeper would not be found.
     */
    private MyAlertDialog notice() {
        ViewGroup decor = (ViewGroup) home.get().getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MyAlertDialog) {
                return (MyAlertDialog) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void forcedLogoutNewerThanTheLoginShowsTheNoticeWhoseButtonOpensSmsLogin() {
        // The two pushes fall one second either side of the login: with login = now - 60000, the
        // stale event is now - 61000 and the fresh one now - 59000.
        long login = System.currentTimeMillis() - 60_000;
        SharedPreferencesUtil.Save("loginTimeMills", login);
        // Its event time is older than the login, so no notice may follow.
        push("{\"type\":\"FORCED_OFFLINE\",\"pushEventTime\":" + (login - 1000) + ",\"title\":\"下线通知\",\"content\":\"旧的\"}");
        ScreensRun.waitFor(() -> true);
        assertNull(notice());
        // The stale logout still reaches the page as a message; only the notice is withheld.
        assertEquals("FORCED_OFFLINE", lastMessageType());

        // Newer than the login, so this one must raise the notice with its own title and content.
        push("{\"type\":\"FORCED_OFFLINE\",\"pushEventTime\":" + (login + 1000) + ",\"title\":\"下线通知\",\"content\":\"您的账号已在另一台设备登录\"}");
        // The notice is polled for rather than checked at once.
        ScreensRun.waitFor(() -> notice() != null);
        MyAlertDialog notice = notice();
        assertEquals("下线通知", ((TextView) notice.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("您的账号已在另一台设备登录", ((TextView) notice.findViewById(R.id.content_tv)).getText().toString());
        TextView ok = notice.findViewById(R.id.positive_btn);
        assertEquals("我知道了", ok.getText().toString());
        // With the negative button gone, the positive button is the only choice the notice offers.
        assertEquals(View.GONE, notice.findViewById(R.id.negative_btn).getVisibility());

        // One click must both tell the page to log out and open the SMS login page.
        ok.performClick();
        assertEquals("Logout_App", lastMessageType());
        PageActivity sms = started(PageActivity.class);
        assertEquals("file://assets/eeui/pages/login/login/loginBySMS.js", sms.getPageInfo().getUrl());
    }

    @Test
    public void signedOutPushIsIgnoredAndAliasResultsAreKept() {
        // An empty token counts as signed out, so the push below must reach the page with no
        // message at all.
        SharedPreferencesUtil.Save("token", "");
        push("{\"type\":\"SYSTEM_MESSAGE\",\"title\":\"t\"}");
        assertNull(lastMessageType());

        // The alias is read from pushAlias; the command result goes through the same PushManager
        // and PushService path as a payload, and bindAlias must then hold that alias.
        SharedPreferencesUtil.Save("pushAlias", "user-7");
        PushManager.getInstance().handCommandResult(10010, "0");
        run(PushService.class);
        assertEquals("user-7", SharedPreferencesUtil.Obtain("bindAlias", ""));
    }

    @Test
    public void notificationTapRoutesByType() {
        // A refund tap carries its key id, and the order detail page is expected to open for it.
        JSONObject refund = new JSONObject();
        refund.put("type", "USER_REFUND");
        refund.put("keyId", "88");
        app.startService(new Intent(app, NotifyService.class).putExtra("params", refund.toJSONString()));
        run(NotifyService.class);
        PageActivity order = started(PageActivity.class);
        assertEquals("file://assets/eeui/pages/mine/myOrder/orderDetail.js", order.getPageInfo().getUrl());

        // Params with no type must start no activity.
        app.startService(new Intent(app, NotifyService.class).putExtra("params", "{\"title\":\"nothing to open\"}"));
        run(NotifyService.class);
        assertNull(shadowOf(app).getNextStartedActivity());

        // system messages: a native page's route without route parameters opens it; one with no route opens nothing
        app.startService(new Intent(app, NotifyService.class).putExtra("params", "{\"type\":\"SYSTEM_MESSAGE\",\"routerUrl\":\"/pages/cityselect\"}"));
        // The /pages/cityselect route maps to the native CitySelectActivity rather than to a
        // script page.
        run(NotifyService.class);
        assertEquals("com.obtevia.user.activity.CitySelectActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        app.startService(new Intent(app, NotifyService.class).putExtra("params", "{\"type\":\"SYSTEM_MESSAGE\",\"title\":\"t\"}"));
        run(NotifyService.class);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
