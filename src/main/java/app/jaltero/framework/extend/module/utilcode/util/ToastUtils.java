/*
 * Shows a toast from any thread. On the main thread it runs directly; elsewhere it is posted to
 * the main looper. Nothing is shown until eeui.init has set the application.
 */
package app.jaltero.framework.extend.module.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.jaltero.framework.extend.module.eeui;

/** Toasts from anywhere: shown on the main thread with the application's context; empty text is not shown. */
public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence text, int duration) {
        if (TextUtils.isEmpty(text) || eeui.getApplication() == null) {
            return;
        }
        // The lambda captures this call's text and duration, so a posted toast shows them later
        // unchanged.
        Runnable show = () -> Toast.makeText(eeui.getApplication(), text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
