package com.obtevia.user.utils;

import android.os.Build;

/**
 * The user agent the app's web views send: the system's agent with the app's name after it, so pages
 * can tell they are shown inside the app.
 */
public class UAUtil {

    private static final String APP_UA = "ObteVia_user";

    public static String getUA() {
        String system = System.getProperty("http.agent");
        if (system == null || system.isEmpty()) {
            system = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
        return system + " " + APP_UA;
    }
}
