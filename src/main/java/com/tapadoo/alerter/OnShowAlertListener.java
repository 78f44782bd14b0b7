package com.tapadoo.alerter;

/**
 * Told when an alert has come onto the screen.
 */
public interface OnShowAlertListener {
    /**
     * Takes no argument, so a listener shared by several alerts cannot tell which one came.
     */
    void onShow();
}
