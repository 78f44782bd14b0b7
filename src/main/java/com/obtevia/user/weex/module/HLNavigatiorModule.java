/*
 * Weex module giving JS two navigation actions over the app's own activities: finishing the newest
 * entries of the activity list kept by eeui, and relaunching the app's launch activity.
 */
package com.obtevia.user.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import app.jaltero.framework.extend.module.eeui;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.LinkedList;

public class HLNavigatiorModule extends WXModule {
    @JSMethod(uiThread = true)
    public void popPagesWithCount(int count) {
        LinkedList<Activity> allActivity = eeui.getActivityList();

        // Walks backwards from the last list entry and stops after count entries or at index 0.
        // For example, size 5 and count 2 finishes indices 4 and 3. A zero or negative count
        // finishes none.
        for (int i = allActivity.size() - 1; i >= 0 && i > allActivity.size() - 1 - count; i--) {
            allActivity.get(i).finish();
        }
    }

    // Weex keys a module's JS methods by name alone, so the restart has a name of its own.
    @JSMethod(uiThread = true)
    public void restartApp() {
        // Posts to a Handler bound to the calling thread's looper, so the relaunch runs after the
        // current message has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Activity activity = (Activity) mWXSDKInstance.getContext();
                Intent intent = activity.getPackageManager()
                    .getLaunchIntentForPackage(activity.getApplication().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        });
    }
}
