package com.tapadoo.alerter;

import android.app.Activity;

/**
 * Builds the banner that explains why a permission is asked (AlertPermission) and shows it at the top
 * of an activity.
 */
public final class AlerterPermission extends Alerter {

    private AlerterPermission(Activity activity) {
        // The alert view is built with the same activity that will host it.
        super(activity, new AlertPermission(activity));
    }

    /**
     * Each call builds a fresh banner. Setters return this so calls can be chained before show().
     */
    public static AlerterPermission create(Activity activity) {
        return new AlerterPermission(activity);
    }

    public AlerterPermission setTitle(String title) {
        alert.setTitle(title);
        return this;
    }

    public AlerterPermission setText(String text) {
        alert.setText(text);
        return this;
    }

    /** An infinite banner stays until hideAlert() or a swipe takes it away. */
    public AlerterPermission enableInfiniteDuration(boolean infiniteDuration) {
        alert.setEnableInfiniteDuration(infiniteDuration);
        return this;
    }

    public AlerterPermission enableSwipeToDismiss() {
        alert.enableSwipeToDismiss();
        return this;
    }
}
