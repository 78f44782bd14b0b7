// Stand-in for the Umeng one-key login SDK (not served): the answer to a token request, as JSON text.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
