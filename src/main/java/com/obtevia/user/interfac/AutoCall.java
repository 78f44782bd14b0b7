/*
 * Callback pair that reports either success, or failure with a message.
 */
package com.obtevia.user.interfac;

public interface AutoCall {
    void onSuccess();
    void onFail(String msg);
}
