/*
 * Robolectric tests of application start and of page navigation, each run on a fresh Application.
 * Before every test, ARouter's static context is pointed at the current application, so that
 * routes start activities on it. The launch helper builds a PageActivity and drains the main
 * looper. The next helper takes the intent that the app or a given activity started last and
 * launches it, so one call follows one hop. Chained calls to next therefore walk a sequence of
 * pages. The tests cover module and component registration, the privacy gate, a start with stored
 * consent, routes opened from script modules, an install link, page beans, and the home-page
 * callback.
 */
package com.obtevia.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.jaltero.framework.activity.PageActivity;
import app.jaltero.framework.extend.bean.PageBean;
import app.jaltero.framework.extend.module.eeuiPage;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.net.shoot.sharetracesdk.ShareTrace;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obtevia.user.utils.SharedPreferencesUtil;
import com.obtevia.user.utils.ToWeexPageUtil;
import com.obtevia.user.weex.compoent.ImageAdapter;
import com.obtevia.user.weex.module.HLAESModule;
import com.obtevia.user.weex.module.HLRouterModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.RecordingJSCallback;
import com.umeng.umlink.MobclickLink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The launcher intent carries no URL, yet the home page must load this script; it is compared
     * against both the page info and the Weex bundle URL.
     */
    private static final String HOME = "file://assets/eeui/pages/index.js";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void routesOnThisApp() throws Exception {
        // ARouter keeps the application of its first init for the JVM; each test is a new app here
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
    }

    private PageActivity launch(Intent intent) {
        PageActivity page = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
        // Drains tasks posted during create, so a page's deferred start work has run before a test
        // inspects it.
        ShadowLooper.idleMainLooper();
        return page;
    }

    private PageActivity next(android.content.Context from) {
        // getNextStartedActivity removes the intent it returns, so each call advances one page;
        // the application's queue is checked first, then the activity's. If neither started
        // anything, the test fails at the component check.
        Intent intent = shadowOf((Application) from.getApplicationContext()).getNextStartedActivity();
        if (intent == null && from instanceof android.app.Activity) {
            intent = shadowOf((android.app.Activity) from).getNextStartedActivity();
        }
        assertEquals(PageActivity.class.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    @Test
    public void firstStartRegistersEverythingAndStaysBehindPrivacyGate() throws Exception {
        assertTrue(app instanceof MyApplication);
        assertSame(app, MyApplication.Companion.getInstance());
        assertSame(app, WXSDKEngine.getApplication());
        assertTrue(WXSDKEngine.getIWXImgLoaderAdapter() instanceof ImageAdapter);
        assertSame(HLAESModule.class, WXSDKEngine.getModuleClass("HLAES"));
        assertSame(HLRouterModule.class, WXSDKEngine.getModuleClass("HLRouter"));
        // Each name is passed as the assertion message, so a failure names the missing module
        // instead of a bare false.
        for (String name : new String[]{"HLLogin", "HLRequest", "HLModal", "HLQRCode", "HLShare", "HLRouter",
                "HLNavigatiorModule", "HLIM", "HLMapNavi", "HLEvent", "HLPay", "HLMobClick", "HLUmengAnalytics",
                "HLAES", "obtevia", "versionUpdate"}) {
            assertTrue(name, WXSDKEngine.getModuleClass(name) != null);
        }
        for (String name : new String[]{"hl-tabbar", "hl-tabbar-page", "chat-scroll"}) {
            assertTrue(name, WXSDKEngine.getComponentClass(name) != null);
        }
        // the /pages/weex route is registered at start
        ARouter.getInstance().build("/pages/weex").navigation();
        // navigation() without a context starts the activity from the application, so the intent
        // lands on the application's queue.
        assertEquals(PageActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // no consent stored: no chat, push, analytics or ShareTrace (the JVM keeps the kit's client between runs)
        ChatManagerHolder.gChatManager = null;
        // Calls the application's start logic a second time on the same instance, now with the
        // kit's client cleared, so that the null below reflects this start only.
        app.onCreate();
        assertNull(ChatManagerHolder.gChatManager);
        // getNextStartedService consumes the queue, so a push service started during the earlier
        // route check would also make this fail.
        assertNull(shadowOf(app).getNextStartedService());
        assertNotSame(app, ShareTrace.getApplication());
    }

    @Test
    public void startWithConsentStoredStartsChatPushAndShareTrace() throws Exception {
        // The consent has to be stored before onCreate, because the start logic reads it to decide
        // what to start.
        SharedPreferencesUtil.Save("privacyAgreeState", "true");
        ChatManagerHolder.gChatManager = null;
        app.onCreate();
        assertNotNull(ChatManagerHolder.gChatManager);
        assertTrue(shadowOf(app).getNextStartedService() != null);
        // analytics, ShareTrace and the chat media folders start on a background thread, in that order
        File photos = new File(cn.brimetec.chat.app.Config.PHOTO_SAVE_DIR);
        // Polls for at most 100 × 50 ms = 5 s. The folder is the last of the three background
        // steps, so once it exists ShareTrace has already been set up.
        for (int i = 0; i < 100 && !photos.isDirectory(); i++) {
            Thread.sleep(50);
        }
        assertTrue(photos.isDirectory());
        assertSame(app, ShareTrace.getApplication());
    }

    @Test
    public void launcherShowsHomePageWhoseModulesAnswerThroughTheBridge() {
        // A bare ACTION_MAIN intent with no URL extra; PageActivity falls back to the home script.
        PageActivity home = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(HOME, home.getPageInfo().getUrl());
        assertEquals(HOME, home.getWXSDKInstance().getBundleUrl());

        // Records every value a module sends back; last() gives the most recent one and next()
        // waits for the next one.
        RecordingJSCallback answer = new RecordingJSCallback();

        // a page asks the router module for another script page: the route opens it in a new PageActivity
        home.getWXSDKInstance().callModuleMethod("HLRouter", "pushUrl",
                "https://app.portal.example/app/appuser/pages/weex?url=file://assets/eeui/pages/mine/feedback/feedback.js",
                answer);
        // The module reports success to the caller in the same call that starts the new page.
        assertEquals(true, ((JSONObject) answer.last()).get("isSuccess"));
        PageActivity opened = next(home);
        assertEquals("file://assets/eeui/pages/mine/feedback/feedback.js", opened.getPageInfo().getUrl());
        // The page name here is the script's parent folder: feedback/feedback.js gives "feedback",
        // and phonePackage/index.js below gives "phonePackage".
        assertEquals("feedback", opened.getPageInfo().getPageName());
    }

    /** A first start's install link in the app's own scheme opens its page over the home page. */
    @Test
    public void installLinkInTheAppsSchemeOpensItsPage() {
        // Handed over before launch, so the home page finds the pending link when it starts.
        MobclickLink.handInstallParams(null, android.net.Uri.parse(
                "hualvuser://app.obtevia.com/app/hualvuser/weex?url=file://assets/eeui/pages/mine/feedback/feedback.js"));
        PageActivity home = launch(new Intent(Intent.ACTION_MAIN));
        // Advances the looper three seconds of virtual time, so tasks the home page posted with a
        // delay run now.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("file://assets/eeui/pages/mine/feedback/feedback.js", next(home).getPageInfo().getUrl());
    }

    @Test
    public void pagesOpenFurtherPagesWithTheirPageBean() {
        PageActivity home = launch(new Intent(Intent.ACTION_MAIN));
        JSONObject params = new JSONObject();
        params.put("tradeId", "T1");
        ToWeexPageUtil.Companion.toWeexPage("file://assets/eeui/pages/phonePackage/index.js", params);
        PageActivity page = next(home);
        assertEquals("phonePackage", page.getPageInfo().getPageName());
        // assertSame: the caller's JSONObject instance itself reaches the page bean.
        assertSame(params, page.getPageInfo().getParams());
        // eeuiPage looks the bean up by page name, so it must be the very object the opened page
        // holds.
        assertSame(page.getPageInfo(), eeuiPage.getPageBean("phonePackage"));

        // the route form: page settings travel as JSON text beside the url and params
        PageBean setting = new PageBean();
        setting.setPageTitle("送心意");
        JSONObject route = new JSONObject();
        route.put("url", "file://assets/eeui/pages/lawService/giveMind/index.js");
        route.put("params", params);
        // The settings go in as JSON text, and the opened page parses them; the title set here has
        // to reappear as the activity title.
        route.put("pageSetting", JSON.toJSONString(setting));
        ARouter.getInstance().build("/pages/weex").withSerializable("params", route).navigation();
        PageActivity mind = next(page);
        assertEquals("giveMind", mind.getPageInfo().getPageName());
        assertEquals("送心意", mind.getTitle().toString());
    }

    @Test
    public void homePageCallbackOpensTheLinkedPageOverTheHome() {
        // Given the application, toPageHome starts the home page first, marked as first page; the
        // home page then opens the linked script, so two hops follow.
        ToWeexPageUtil.Companion.toPageHome(app, "file://assets/eeui/pages/QASystem/askDetails.js");
        PageActivity home = next(app);
        assertEquals(HOME, home.getPageInfo().getUrl());
        assertTrue(home.getPageInfo().isFirstPage());
        PageActivity linked = next(home);
        assertEquals("file://assets/eeui/pages/QASystem/askDetails.js", linked.getPageInfo().getUrl());
    }
}
