// Stand-in for Umeng's link SDK (umlink, not served): hears a resolved link, install parameters or an error.
package com.umeng.umlink;

import android.net.Uri;

import java.util.HashMap;

public interface UMLinkListener {
    void onLink(String path, HashMap<String, String> query_params);

    void onInstall(HashMap<String, String> install_params, Uri uri);

    void onError(String error);
}
