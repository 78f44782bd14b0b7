package com.obtevia.user.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

/**
 * Reads the parameters ShareTrace carried from the shared link into this install. A three-letter
 * "hl_channel" among them is kept as the channel, as DeepLinkUtil does with Umeng's install
 * parameters.
 */
public class ShareTraceUtil {

    private Context context;

    public ShareTraceUtil(Context context) {
        this.context = context;
    }

    public void initGetInstallTrace() {
        ShareTrace.getInstallTrace(new ShareTraceInstallListener() {
            @Override
            public void onInstall(AppData data) {
                Log.e("ShareTrace", "paramsData: " + data.getParamsData() + ", channel: " + data.getChannel());
                String params = data.getParamsData();
                if (params == null || params.isEmpty()) {
                    return;
                }
                String channelStr = Uri.parse("?" + params).getQueryParameter("hl_channel");
                if (channelStr != null && channelStr.length() == 3) {
                    SharedPreferencesUtil.Save("hl_channel", channelStr);
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.e("ShareTrace", "code: " + code + ", message: " + message);
            }
        });
    }
}
