/*
 * Records the application once and, through its lifecycle callbacks, appends each activity on
 * creation and removes it on destruction. The list's last element is therefore the most recently
 * created living activity, which PermissionUtils treats as the top page. Until init runs,
 * application stays null and the list stays empty.
 */
package app.jaltero.framework.extend.module;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * The page framework's start: it keeps the application and the stack of living activities, oldest
 * first, which every part of the app reads as "the pages open now" (one list for all readers).
 */
public class eeui {
    private static final LinkedList<Activity> activityList = new LinkedList<>();
    private static Application application;

    public static void init(Application app) {
        // A repeated call with the same application returns here, so callbacks are registered
        // once; a different application clears the list and loads its own config.
        if (application == app) {
            return;
        }
        application = app;
        activityList.clear();
        eeuiBase.config.load(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }
        });
    }

    public static Application getApplication() {
        return application;
    }

    public static LinkedList<Activity> getActivityList() {
        return activityList;
    }
}
