package com.obtevia.user.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's bookkeeping of living activities, by simple class name (MyApplication adds each created
 * activity and removes it on destroy). The last added is the one running now.
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final Map<String, Activity> activities = new LinkedHashMap<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void addDestroyActivity(Activity activity, String name) {
        activities.remove(name);
        activities.put(name, activity);
    }

    public void removeActivity(String name) {
        activities.remove(name);
    }

    /** True when the activity is gone or going: null, finishing or destroyed. */
    public boolean isActivityDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** The activity added last that is still alive, with its name; null when there is none. */
    public RunActivity getCurrRunActivity() {
        List<Map.Entry<String, Activity>> entries = new ArrayList<>(activities.entrySet());
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (!isActivityDestroy(entries.get(i).getValue())) {
                return new RunActivity(entries.get(i).getKey(), entries.get(i).getValue());
            }
        }
        return null;
    }

    public static class RunActivity {
        private final String name;
        private final Activity activity;

        RunActivity(String name, Activity activity) {
            this.name = name;
            this.activity = activity;
        }

        public String getName() {
            return name;
        }

        public Activity getActivity() {
            return activity;
        }
    }
}
