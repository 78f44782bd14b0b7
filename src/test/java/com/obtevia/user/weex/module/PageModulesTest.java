/*
 * Calls the page modules that MyApplication registers through WXSDKEngine.callModuleMethod, and
 * checks both the answers and the side effects. These cover storage, consent, login, routing,
 * dialogs, the page stack, push, shared apps, files and the chat cache. The side effects are read
 * from SharedPreferences, started activities and services, dialogs, toasts and chat connection
 * state. setUp resets ARouter's static context and the chat holder so each test runs against its
 * own application. Helpers read storage back through the module, search the view tree, wait for
 * routed activities, and run the push service on the intents it was started with.
 */
package com.obtevia.user.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import app.jaltero.framework.activity.PageActivity;
import com.obtevia.global.MyApplication;
import com.obtevia.user.ScreensRun;
import com.obtevia.user.service.PushService;
import com.obtevia.user.utils.SharedPreferencesUtil;
import com.obtevia.user.utils.ToWeexPageUtil;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.RecordingJSCallback;
import com.tapadoo.alerter.MyAlertDialog;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.wildfirechat.client.ConnectionStatus;
import cn.wildfirechat.remote.ChatManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Page modules registered by MyApplication, called by name through the Weex host stand-in. */
@RunWith(RobolectricTestRunner.class)
// Robolectric rewrites Umeng's classes, whose old bytecode the JVM otherwise rejects.
@Config(application = MyApplication.class, instrumentedPackages = "com.umeng")
public class PageModulesTest {
    private Activity page;

    @Before
    public void setUp() throws Exception {
        // ARouter keeps the application of its first init for the JVM; each test is a new app here
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        // the chat client, like the rest behind the consent gate, starts once per app run
        ChatManagerHolder.gChatManager = null;
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Object call(String module, String method, Object... args) {
        return WXSDKEngine.callModuleMethod(page, module, method, args);
    }

    /**
     * Reads a value back through getStorage, so tests see exactly what a page would, including the
     * default for a missing key.
     */
    private Object stored(String key, Object defaultValue) {
        RecordingJSCallback answers = new RecordingJSCallback();
        call("HLEvent", "getStorage", key, defaultValue, answers);
        return ((JSONObject) answers.last()).get("data");
    }

    /**
     * Depth-first search in child order, checking the root first. It returns the first match, or
     * null when no view of that type exists.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void storageKeepsEachJsValueType() {
        call("HLEvent", "setStorage", "name", "张三");
        call("HLEvent", "setStorage", "count", 3);
        call("HLEvent", "setStorage", "price", new BigDecimal("9.90"));
        call("HLEvent", "setStorage", "agreed", true);
        call("HLEvent", "setStorage", "city", JSONObject.parseObject("{\"id\":1,\"name\":\"西安\"}"));

        assertEquals("张三", stored("name", ""));
        // An int stored as 3 comes back as the Integer 3, not as a Long or a String.
        assertEquals(3, stored("count", 0));
        // compareTo ignores scale, so the check passes whether the value comes back as 9.90 or
        // 9.9.
        assertEquals(0, new BigDecimal("9.90").compareTo((BigDecimal) stored("price", 0)));
        assertEquals(true, stored("agreed", false));
        assertEquals("西安", ((JSONObject) stored("city", new JSONObject())).getString("name"));
        // "missing" was never set, so the default passed in is returned.
        assertEquals("none", stored("missing", "none"));
    }

    @Test
    public void consentIsSavedAndStartsWhatTheGateHolds() {
        RecordingJSCallback answers = new RecordingJSCallback();
        call("HLEvent", "getPrivacyAgreeState", answers);
        // Before any consent, the state reads as the string "0", and the chat client is not
        // started.
        assertEquals("0", ((JSONObject) answers.last()).getString("state"));
        assertNull(ChatManagerHolder.gChatManager);

        // Consent is passed as the string "true" and read back as the same string. Saving it also
        // starts the chat client and Umeng.
        call("HLEvent", "setPrivacyAgreeState", "true");
        call("HLEvent", "getPrivacyAgreeState", answers);
        assertEquals("true", ((JSONObject) answers.last()).getString("state"));
        assertNotNull(ChatManagerHolder.gChatManager);
        assertTrue(UMConfigure.getInitStatus());
    }

    @Test
    public void oneKeyLoginIsNotAvailableSoTheSmsLoginAnswers() {
        RecordingJSCallback answers = new RecordingJSCallback();
        // One-key login fails here, and the failure both answers the page and routes to the SMS
        // login page.
        call("HLLogin", "oneKeyLogin", answers);
        assertEquals(false, ((JSONObject) answers.last()).get("isSuccess"));
        android.content.Intent next = opened();
        assertEquals("file://assets/eeui/pages/login/login/loginBySMS.js", ((JSONObject) next.getSerializableExtra("params")).getString("url"));
    }

    private android.content.Intent opened() {
        // A one-element array holds the intent, because the lambda cannot assign to a local
        // variable.
        android.content.Intent[] next = new android.content.Intent[1];
        // ARouter hands the navigation through its interceptor thread, then starts on the main thread
        com.obtevia.user.ScreensRun.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(PageActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void routerOpensARouteWithItsParams() {
        RecordingJSCallback answers = new RecordingJSCallback();
        // The route's params JSON arrives unchanged as the started PageActivity's "params" extra.
        call("HLRouter", "pushPage", "/pages/weex", JSONObject.parseObject("{\"url\":\"file://assets/eeui/pages/mine/mine.js\"}"), answers);
        assertEquals(true, ((JSONObject) answers.last()).get("isSuccess"));
        assertEquals("file://assets/eeui/pages/mine/mine.js", ((JSONObject) opened().getSerializableExtra("params")).getString("url"));

        // an app link to the web page: the target URL keeps its own query
        call("HLRouter", "pushUrl", "appuser://app.portal.example/app/appuser/pages/web?url=https%3A%2F%2Fhelp.example%2Ffaq%3Fa%3D1%26b%3D2", answers);
        android.content.Intent[] web = new android.content.Intent[1];
        ScreensRun.waitFor(() -> (web[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("https://help.example/faq?a=1&b=2", ((JSONObject) web[0].getSerializableExtra("params")).getString("url"));
        // and so does one written out unencoded
        call("HLRouter", "pushUrl", "https://m.legalsite.example/app/appuser/pages/web?url=https://help.example/faq?a=1", answers);
        ScreensRun.waitFor(() -> (web[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("https://help.example/faq?a=1", ((JSONObject) web[0].getSerializableExtra("params")).getString("url"));
    }

    @Test
    public void modalToastShowsItsTextAndConfirmAnswersTheTappedButton() {
        // A success toast appears as a dialog whose title view holds the text.
        call("HLModal", "toast", JSONObject.parseObject("{\"type\":\"success\",\"text\":\"保存成功\"}"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView title = ShadowDialog.getLatestDialog().findViewById(com.obtevia.user.R.id.dialog_title);
        assertEquals("保存成功", title.getText().toString());

        RecordingJSCallback answers = new RecordingJSCallback();
        call("HLModal", "confirm", JSONObject.parseObject("{\"content\":\"确定取消订单？\",\"confirmText\":\"好的\",\"showCancel\":true}"), answers);
        // The confirm view is attached through the main looper, so it is drained before the decor
        // view is searched.
        shadowOf(Looper.getMainLooper()).idle();
        MyAlertDialog dialog = find(page.getWindow().getDecorView(), MyAlertDialog.class);
        assertNotNull(dialog);
        View positive = dialog.findViewById(com.obtevia.user.R.id.positive_btn);
        // A click on the positive button answers the page with confirm true.
        positive.performClick();
        assertEquals(true, ((JSONObject) answers.last()).get("confirm"));
    }

    /**
     * Routes to the page through ToWeexPageUtil, then returns the PageActivity that
     * ScreensRun.started reports.
     */
    private static PageActivity open(String url) {
        ToWeexPageUtil.Companion.toWeexPage(url, new JSONObject());
        return ScreensRun.started(PageActivity.class);
    }

    /** The page-stack questions, popping pages by count, and the restart on the launch page (its own JS name). */
    @Test
    public void pageStackIsAnsweredPoppedAndRestarted() {
        RecordingJSCallback answers = new RecordingJSCallback();
        // Called from the plain test Activity before any page is opened, so it answers true.
        call("HLEvent", "isHomePage", answers);
        assertEquals(true, ((JSONObject) answers.last()).get("isHomePage"));
        PageActivity home = ScreensRun.home();
        PageActivity mine = open("file://assets/eeui/pages/mine/mine.js");
        PageActivity feedback = open("file://assets/eeui/pages/mine/feedback/feedback.js");
        // Calling through the feedback page's own WXSDKInstance makes the modules answer for that
        // page, the top of the stack.
        feedback.getWXSDKInstance().callModuleMethod("HLEvent", "isHomePage", answers);
        assertEquals(false, ((JSONObject) answers.last()).get("isHomePage"));
        feedback.getWXSDKInstance().callModuleMethod("HLEvent", "getCurrentWeexPage", answers);
        assertEquals("file://assets/eeui/pages/mine/feedback/feedback.js", ((JSONObject) answers.last()).get("currentWeexPage"));

        // A count of 2 finishes the two topmost pages, feedback and mine, and leaves home running.
        feedback.getWXSDKInstance().callModuleMethod("HLNavigatiorModule", "popPagesWithCount", 2);
        assertTrue(feedback.isFinishing() && mine.isFinishing());
        assertTrue(!home.isFinishing());

        home.getWXSDKInstance().callModuleMethod("HLNavigatiorModule", "restartApp");
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), restart.getComponent().getClassName());
        // The restart starts PageActivity again with FLAG_ACTIVITY_CLEAR_TOP set, so the pages
        // above it are cleared.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** Runs the app's GTIntentService on the push results the push service started it with, as Android would. */
    private static void runPushResults() {
        // getNextStartedService removes each intent it returns, so the loop drains them all. It
        // runs only the ones aimed at PushService and drops the rest.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(PushService.class.getName())) {
                // startCommand(0, 1) delivers the intent with no flags and start id 1, as a first
                // start would.
                Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    /** Runs the push results now and again once the delayed alias command (after 5.5 s) has run. */
    private static void runPushResults(TestScheduler time) {
        runPushResults();
        // Six seconds is more than the 5.5 s alias delay. The delay only fires because the
        // computation scheduler is the TestScheduler installed by the test.
        time.advanceTimeBy(6, TimeUnit.SECONDS);
        // The alias command's results are posted to the main looper, so it is drained before the
        // services they started are run.
        shadowOf(Looper.getMainLooper()).idle();
        runPushResults();
    }

    /**
     * A page's login through HLRequest: a failed answer signs nobody in; the login answer keeps the token and user,
     * connects chat and binds the push alias (unbound from other clients first, then bound after 5.5 s); logout tells
     * the server, clears them and leaves no alias bound.
     */
    @Test
    public void loginAnswerSignsTheUserInAndLogoutSignsThemOut() throws Exception {
        // An array, so the server lambda reads whichever login answer the test has set most
        // recently.
        String[] login = {"{\"state\":0,\"msg\":\"验证码错误\"}"};
        MockWebServer server = ScreensRun.serve((path, body) -> path.endsWith("/publicLoginByCode") ? login[0] : "{\"state\":1}");
        TestScheduler time = new TestScheduler();
        // Timed Rx work on the computation scheduler waits until time is advanced by hand. It is
        // reset in finally so other tests get the real scheduler back.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        try {
            // Consent comes first, because the chat client and the other services behind the gate
            // start only after it.
            call("HLEvent", "setPrivacyAgreeState", "true");
            RecordingJSCallback answers = new RecordingJSCallback();
            JSONObject code = JSONObject.parseObject("{\"phone\":\"13800000000\",\"code\":\"1234\"}");
            call("HLRequest", "requestPostObteViaUserApi", "/api/public/publicLoginByCode", code, answers);
            assertEquals("验证码错误", answers.next().getString("msg"));
            // A failed login stores no token, so the empty default is returned.
            assertEquals("", stored("token", ""));

            login[0] = "{\"state\":1,\"data\":{\"token\":\"tk1\",\"webToken\":\"wt1\",\"imUserId\":\"im-u1\","
                    + "\"imToken\":\"imt\",\"pushAlias\":\"alias1\",\"userId\":501,\"userType\":1}}";
            call("HLRequest", "requestPostObteViaUserApi", "/api/public/publicLoginByCode", code, answers);
            assertEquals("tk1", answers.next().getJSONObject("data").getString("token"));
            assertEquals("tk1", stored("token", ""));
            // The numeric userId 501 is stored as the long 501L.
            assertEquals(501L, SharedPreferencesUtil.Obtain("userId", 0L));
            assertEquals("im-u1", stored("imUserId", ""));
            assertEquals(ConnectionStatus.ConnectionStatusConnected, ChatManager.Instance().getConnectionStatus());
            runPushResults(time);
            assertEquals("alias1", SharedPreferencesUtil.Obtain("bindAlias", ""));

            RecordingJSCallback logout = new RecordingJSCallback();
            call("HLLogin", "logout", logout);
            assertEquals(true, ((JSONObject) logout.last()).get("isSuccess"));
            // The server saw the failed login, the successful login, and then the logout, in that
            // order. Each take waits up to 10 s because the logout call may reach the server after
            // the callback.
            for (String api : new String[]{"publicLoginByCode", "publicLoginByCode", "loginoutApp"}) {
                assertEquals("/userapi/api/public/" + api, server.takeRequest(10, TimeUnit.SECONDS).getPath());
            }
            // The default "none" is not returned, so the token key is kept with an empty value
            // rather than removed.
            assertEquals("", stored("token", "none"));
            assertEquals(ConnectionStatus.ConnectionStatusLogout, ChatManager.Instance().getConnectionStatus());
            runPushResults(time);
            // bindAlias reads as "" and not as the default, so after logout the stored alias is
            // set to empty.
            assertEquals("", SharedPreferencesUtil.Obtain("bindAlias", "none"));
        } finally {
            RxJavaPlugins.reset();
            server.shutdown();
        }
    }

    /** QQ (either of its apps) and WeChat are listed by their share platforms once each, and only once consent is given. */
    @Test
    public void installedQqAndWeChatAreListedAfterConsent() {
        for (String name : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.tencent.qqlite"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(page.getPackageManager()).installPackage(info);
        }
        RecordingJSCallback answers = new RecordingJSCallback();
        call("HLEvent", "getUserInstallationApp", answers);
        // Before consent the app list is not looked up at all, and the answer is null.
        assertNull(answers.last());

        call("HLEvent", "setPrivacyAgreeState", "true");
        call("HLEvent", "getUserInstallationApp", answers);
        // Four names, and a set equal to the same four, show that no platform is listed twice,
        // even with two QQ apps installed: two QQ apps give QQ and QZONE once each, WeChat gives
        // WEIXIN and WEIXIN_CIRCLE.
        assertEquals(4, ((List<?>) answers.last()).size());
        assertEquals(new HashSet<>(Arrays.asList("QQ", "QZONE", "WEIXIN", "WEIXIN_CIRCLE")), new HashSet<>((List<?>) answers.last()));
    }

    /** A downloaded file in storage is found and opened in another app; a path out of storage is neither. */
    @Test
    public void downloadedFilesAreFoundAndOpenedInsideStorageOnly() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "obtevia/download");
        dir.mkdirs();
        Files.write(new File(dir, "合同.pdf").toPath(), "%PDF".getBytes(StandardCharsets.UTF_8));
        RecordingJSCallback answers = new RecordingJSCallback();
        // The directory argument is taken relative to external storage, so "/obtevia/download"
        // finds the file written above.
        call("HLEvent", "fileIsExists", "/obtevia/download", "合同.pdf", answers);
        assertEquals(true, answers.last());
        // "/../.." leads out of storage and answers false, even though the name it points at is
        // not checked for existence here.
        call("HLEvent", "fileIsExists", "/../..", "etc", answers);
        assertEquals(false, answers.last());

        call("HLEvent", "openFile", "/obtevia/download", "合同.pdf", "uid1");
        // openFile starts a chooser that wraps the ACTION_VIEW intent. Its type, application/pdf,
        // follows from the ".pdf" name.
        Intent chooser = shadowOf(page.getApplication()).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        call("HLEvent", "openFile", "/../..", "etc", "uid2");
        // A path out of storage starts no activity and shows a toast instead.
        assertNull(shadowOf(page.getApplication()).getNextStartedActivity());
        assertEquals("文件路径丢失，无法打开", ShadowToast.getTextOfLatestToast());
    }

    /** The chat's file cache is measured, and clearing empties it and the message-list cache. */
    @Test
    public void chatCacheIsMeasuredAndCleared() throws Exception {
        File cached = new File(cn.brimetec.chat.app.Config.FILE_SAVE_DIR, "a.bin");
        cached.getParentFile().mkdirs();
        // The only file in the cache directory is 1234 bytes, so the measured size is exactly
        // 1234.
        Files.write(cached.toPath(), new byte[1234]);
        SharedPreferencesUtil.Save("maxTime", 99L);
        RecordingJSCallback answers = new RecordingJSCallback();
        call("HLEvent", "getIMCache", answers);
        assertEquals(1234L, ((JSONObject) answers.last()).getLongValue("size"));

        call("HLEvent", "clearCache");
        // clearCache finishes off the calling thread, so the test polls. The default 1L tells a
        // maxTime reset to 0 apart from a missing key.
        ScreensRun.waitFor(() -> !cached.exists() && 0L == (Long) SharedPreferencesUtil.Obtain("maxTime", 1L));
        call("HLEvent", "getIMCache", answers);
        assertEquals(0L, ((JSONObject) answers.last()).getLongValue("size"));
    }
}
