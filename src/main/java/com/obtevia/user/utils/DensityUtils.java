/*
 * Converts between dp, sp and pixels using the application's display metrics, and reads the screen
 * size in pixels from the WindowManager of a given context.
 */
package com.obtevia.user.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.obtevia.global.MyApplication;

public class DensityUtils {


    /**
     * dp转px
     */
    public static int dip2px(float dpValue) {
        float density = MyApplication.Companion.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: with density
        // 3.0, 10.2 dp gives 30.6 + 0.5, which casts to 31.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * px转dp
     */
    public static int px2dip(float pxValue) {
        float density = MyApplication.Companion.getInstance().getResources().getDisplayMetrics().density;
        return (int) (pxValue / density + 0.5f);
    }


    /**
     * px转sp
     */
    public static int px2sp(float pxValue) {
        // scaledDensity includes the user's font-size setting, so sp conversions differ from dp
        // ones once that setting is changed.
        float scaledDensity = MyApplication.Companion.getInstance().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scaledDensity + 0.5f);
    }

    /**
     * sp转px
     */
    public static int sp2px(float spValue) {
        final float scaledDensity = MyApplication.Companion.getInstance().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }

    /**
     * 获得屏幕高度，单位px
     */
    public static int getPhoneHeightPixels(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        // If the WindowManager is unavailable, the new DisplayMetrics is returned unfilled and the
        // result is 0.
        return dm.heightPixels;
    }

    /**
     * 获得屏幕宽度，单位px
     */
    public static int getPhoneWidthPixels(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels;
    }
}
