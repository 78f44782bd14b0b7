package com.tapadoo.alerter;

import android.app.Activity;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Puts an alert view on top of an activity's window and takes it off again. The activity is held
 * weakly, so a builder kept after the screen closes does not keep it alive.
 */
public class Alerter {

    private final WeakReference<Activity> activityRef;
    protected final AlertPermission alert;

    protected Alerter(Activity activity, AlertPermission alert) {
        // A weak reference, so a kept builder never holds a closed activity in memory.
        this.activityRef = new WeakReference<>(activity);
        this.alert = alert;
    }

    /**
     * Adds the alert to the decor view, so it covers the whole window. Showing it again while it is on
     * screen adds nothing.
     */
    public AlertPermission show() {
        final Activity activity = activityRef.get();
        // If the activity is gone, nothing is added, but the alert is still returned.
        if (activity != null) {
            // The view tree may be changed only on the UI thread.
            activity.runOnUiThread(() -> {
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                // addView fails for a view that already has a parent, so a second show is skipped.
                if (alert.getParent() == null) {
                    decorView.addView(alert);
                }
            });
        }
        return alert;
    }

    /**
     * Slides the alert out; it leaves the window when the animation ends.
     */
    public void hideAlert() {
        alert.hide();
    }
}
