/*
 * Pairs a name with an Activity. getInstance just calls the constructor, and since there are no
 * setters, both fields stay fixed once the object is built.
 */
package com.obtevia.user.bean;

import android.app.Activity;

public class ActivityBean {
    private String name;
    //有当前页面的Activity
    private Activity activity;

    public ActivityBean(String name, Activity activity) {
        this.name = name;
        this.activity = activity;
    }

    public static ActivityBean getInstance(String name, Activity activity) {
        return new ActivityBean(name, activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public String getName() {
        return name;
    }
}
