package app.jaltero.framework.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.jaltero.framework.activity.PageActivity;
import app.jaltero.framework.extend.bean.PageBean;
import app.jaltero.framework.extend.module.eeuiPage;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.LinkedList;

/** What native code asks of the page framework: the open pages, messages to them, opening one. */
public class eeui {

    public static LinkedList<Activity> getActivityList() {
        // The same live list as the module's, not a copy.
        return app.jaltero.framework.extend.module.eeui.getActivityList();
    }

    public static Application getApplication() {
        return app.jaltero.framework.extend.module.eeui.getApplication();
    }

    /** Sends a message (JSON text) to every open page, as the pages' "message" event. */
    public void postMessage(Context context, String json) {
        // A copy is walked, so activities created or destroyed meanwhile can't break the loop.
        for (Activity activity : new ArrayList<>(getActivityList())) {
            // Only PageActivity windows get messages; other activities are skipped.
            if (activity instanceof PageActivity) {
                ((PageActivity) activity).onMessage(json);
            }
        }
    }

    /** Opens the page the JSON options describe (url, pageName, params, ...); the callback hears its states. */
    public void openPage(Context context, String json, JSCallback callback) {
        PageBean bean = JSON.parseObject(json, PageBean.class);
        // Text that parses to null opens nothing, and the callback never hears.
        if (bean == null) {
            return;
        }
        // The callback is set after parsing because PageBean keeps it out of JSON.
        bean.setCallback(callback);
        eeuiPage.openWin(context, bean);
    }
}
