package cn.brimetec.chat.kit.third.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the UI thread from any thread.
 */
public class UIUtils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Runs the task at once when called on the UI thread, otherwise posts it there.
     */
    public static void postTaskSafely(Runnable task) {
        // On the main thread the task finishes before this returns. From any other thread it runs
        // later, in post order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }
}
