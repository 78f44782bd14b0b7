package com.tapadoo.alerter;

/**
 * Told when an alert has been taken off the screen.
 */
public interface OnHideAlertListener {
    /**
     * Takes no argument, so a listener shared by several alerts cannot tell which one left.
     */
    void onHide();
}
