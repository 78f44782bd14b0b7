/*
 * Boots the application the way a device does and prints what came up, for a person reading the
 * console rather than as a pass/fail check. The runner creates the application before the method
 * body runs. The body then resolves and builds the launcher activity, and drains the main looper
 * so that deferred start work is finished. In consent mode it also calls the agreement module
 * method and drains the looper again. Only after that does it read the chat, push, analytics and
 * ShareTrace state. The print helper then writes the content view tree depth-first, one line per
 * view.
 */
package com.obtevia.global;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.jaltero.framework.activity.PageActivity;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.net.shoot.sharetracesdk.ShareTrace;

import com.obtevia.user.utils.SharedPreferencesUtil;
import com.taobao.weex.WXSDKEngine;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The start command (README): boots the app under Robolectric as a device would, MyApplication from
 * the manifest and then the manifest's launcher activity, and prints what started and what the screen
 * holds. -Dstart=home is a first start, behind the privacy gate; -Dstart=consent then agrees through
 * the home page's own call (HLEvent.setPrivacyAgreeState("true")). Without -Dstart it does not run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String mode = System.getProperty("start");
        // Assume makes JUnit skip the test rather than fail it, so a normal test run passes over
        // it unless the property is exactly "home" or "consent".
        Assume.assumeTrue("home".equals(mode) || "consent".equals(mode));
        Application app = RuntimeEnvironment.getApplication();
        out("application: " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        out("privacyAgreeState: " + SharedPreferencesUtil.Obtain("privacyAgreeState", "0"));
        out("weex modules: " + WXSDKEngine.getModules().keySet());
        out("weex components: " + WXSDKEngine.getComponents().keySet());

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The query resolves against the merged manifest; get(0) throws when no launcher is
        // declared, and takes the first entry when there are several.
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        String launcher = launchers.get(0).activityInfo.name;
        // Setting the class makes the intent explicit, so the built activity receives the same
        // action and category a launcher tap would send.
        main.setClassName(app, launcher);
        // setup() drives create, start, postCreate, resume and visible; asSubclass throws
        // ClassCastException if the manifest's launcher is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
        // Runs tasks posted during the lifecycle, so that work the activity deferred to the main
        // looper has happened before anything is read back.
        ShadowLooper.idleMainLooper();

        if ("consent".equals(mode)) {
            ((PageActivity) activity).getWXSDKInstance().callModuleMethod("HLEvent", "setPrivacyAgreeState", "true");
            // Drains anything the module posted, so the preference read below sees the stored
            // answer.
            ShadowLooper.idleMainLooper();
            out("consent given: privacyAgreeState=" + SharedPreferencesUtil.Obtain("privacyAgreeState", "0"));
        }
        out("chat (WfcUIKit, IM client) started: " + (ChatManagerHolder.gChatManager != null));
        // peek leaves the intent on the shadow's queue, unlike getNextStartedService, which
        // removes it.
        Intent push = shadowOf(app).peekNextStartedService();
        out("push service started: " + (push == null ? "no" : push.getComponent().getClassName()));
        out("analytics (UMConfigure) initialised: " + UMConfigure.getInitStatus());
        out("ShareTrace initialised: " + (ShareTrace.getApplication() == app));

        out("screen: " + activity.getClass().getName() + ", title \"" + activity.getTitle() + "\"");
        if (activity instanceof PageActivity) {
            PageActivity page = (PageActivity) activity;
            out("  page " + page.getPageInfo().getPageName() + " at " + page.getWXSDKInstance().getBundleUrl()
                    + " (script not run here)");
        }
        // android.R.id.content is the frame holding the activity's own layout, so the window decor
        // is left out of the listing.
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // Newlines become " | " so each view stays on one console line.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText().toString().replace("\n", " | ") + "\"" : "";
        out(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of nesting adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static void out(String line) {
        System.out.println(line);
    }
}
