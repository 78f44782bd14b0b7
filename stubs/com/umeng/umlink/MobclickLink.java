// Stand-in for Umeng's link SDK (umlink, not served). There is no link service here:
// getInstallParams answers that install parameters are not available, unless a run handed some
// (handInstallParams), delivered once; handleUMLinkURI resolves the link the run opened the app
// with from the URI itself: the link without its query as the path, the query as the parameters.
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public class MobclickLink {
    private static HashMap<String, String> handedParams;
    private static Uri handedUri;

    public static void getInstallParams(Context context, UMLinkListener listener) {
        HashMap<String, String> params = handedParams;
        Uri uri = handedUri;
        handedParams = null;
        handedUri = null;
        if (params == null && uri == null) {
            listener.onError("install parameters are not available here");
            return;
        }
        listener.onInstall(params == null ? new HashMap<>() : params, uri == null ? Uri.EMPTY : uri);
    }

    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        if (uri == null || uri.getScheme() == null) {
            listener.onError("no link to handle");
            return;
        }
        HashMap<String, String> query = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            query.put(name, uri.getQueryParameter(name));
        }
        String path = uri.buildUpon().clearQuery().fragment(null).build().toString();
        listener.onLink(path, query);
    }

    /** What a run hands the service to deliver as this install's parameters (and link). */
    public static void handInstallParams(HashMap<String, String> params, Uri uri) {
        handedParams = params;
        handedUri = uri;
    }
}
