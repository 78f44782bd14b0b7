package com.obtevia.user.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import app.jaltero.framework.activity.PageActivity;
import com.obtevia.global.MyApplication;
import com.obtevia.user.dialog.MapNaviDialog;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.RecordingJSCallback;
import com.tapadoo.alerter.MyAlertDialog;

import java.math.BigDecimal;

import cn.brimetec.chat.kit.ChatManagerHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Object call(String module, String method, Object... args) {
        return WXSDKEngine.callModuleMethod(page, module, method, args);
    }

    private Object stored(String key, Object defaultValue) {
        RecordingJSCallback answers = new RecordingJSCallback();
        call("HLEvent", "getStorage", key, defaultValue, answers);
        return ((JSONObject) answers.last()).get("data");
    }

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
        assertEquals(3, stored("count", 0));
        assertEquals(0, new BigDecimal("9.90").compareTo((BigDecimal) stored("price", 0)));
        assertEquals(true, stored("agreed", false));
        assertEquals("西安", ((JSONObject) stored("city", new JSONObject())).getString("name"));
        assertEquals("none", stored("missing", "none"));
    }

    @Test
    public void consentIsSavedAndStartsWhatTheGateHolds() {
        RecordingJSCallback answers = new RecordingJSCallback();
        call("HLEvent", "getPrivacyAgreeState", answers);
        assertEquals("0", ((JSONObject) answers.last()).getString("state"));
        assertNull(ChatManagerHolder.gChatManager);

        call("HLEvent", "setPrivacyAgreeState", "true");
        call("HLEvent", "getPrivacyAgreeState", answers);
        assertEquals("true", ((JSONObject) answers.last()).getString("state"));
        assertNotNull(ChatManagerHolder.gChatManager);
    }

    @Test
    public void oneKeyLoginIsNotAvailableSoTheSmsLoginAnswers() {
        RecordingJSCallback answers = new RecordingJSCallback();
        call("HLLogin", "oneKeyLogin", answers);
        JSONObject answer = (JSONObject) answers.last();
        assertEquals(false, answer.get("isSuccess"));
        assertTrue(answer.getString("msg").contains("not available"));
        android.content.Intent next = opened();
        assertEquals("file://assets/eeui/pages/login/login/loginBySMS.js", ((JSONObject) next.getSerializableExtra("params")).getString("url"));
    }

    private android.content.Intent opened() {
        android.content.Intent[] next = new android.content.Intent[1];
        // ARouter hands the navigation through its interceptor thread, then starts on the main thread
        com.obtevia.user.ScreensRun.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(PageActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void routerOpensARouteWithItsParams() {
        RecordingJSCallback answers = new RecordingJSCallback();
        call("HLRouter", "pushPage", "/pages/weex", JSONObject.parseObject("{\"url\":\"file://assets/eeui/pages/mine/mine.js\"}"), answers);
        assertEquals(true, ((JSONObject) answers.last()).get("isSuccess"));
        assertEquals("file://assets/eeui/pages/mine/mine.js", ((JSONObject) opened().getSerializableExtra("params")).getString("url"));

    }

    @Test
    public void modalToastShowsItsTextAndConfirmAnswersTheTappedButton() {
        call("HLModal", "toast", JSONObject.parseObject("{\"type\":\"success\",\"text\":\"保存成功\"}"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView title = ShadowDialog.getLatestDialog().findViewById(com.obtevia.user.R.id.dialog_title);
        assertEquals("保存成功", title.getText().toString());

        RecordingJSCallback answers = new RecordingJSCallback();
        call("HLModal", "confirm", JSONObject.parseObject("{\"content\":\"确定取消订单？\",\"confirmText\":\"好的\",\"showCancel\":true}"), answers);
        shadowOf(Looper.getMainLooper()).idle();
        MyAlertDialog dialog = find(page.getWindow().getDecorView(), MyAlertDialog.class);
        assertNotNull(dialog);
        View positive = dialog.findViewById(com.obtevia.user.R.id.positive_btn);
        positive.performClick();
        assertEquals(true, ((JSONObject) answers.last()).get("confirm"));
    }

    @Test
    public void mapNaviOffersTheMapsForAnAddress() {
        call("HLMapNavi", "gotoAdress", "西安市雁塔区科技路1号");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(page.getWindow().getDecorView(), MapNaviDialog.class));
    }
}
