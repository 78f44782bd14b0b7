/*
 * Contract for setting up an auth page and handling its resume and release steps.
 */
package com.obtevia.user.oneKeyConfig;

public interface AuthPageConfig {
    void configAuthPage();
    void onResume();
    void release();
}
