// Stand-in for the Umeng one-key login SDK (not served): a tap on one of the login page's own controls.
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMAuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
