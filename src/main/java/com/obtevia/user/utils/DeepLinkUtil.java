/*
 * Receives deep links and install-time parameters from the UMeng link SDK, turns link paths into
 * ARouter routes and records a three-character hl_channel value. initOnNewIntent and
 * initGetInstallParams each post their SDK call three seconds later on a Handler, and both hand
 * the shared umlinkAdapter listener to the SDK. Its onInstall callback can feed a URI back into
 * handleUMLinkURI so that the URI reaches onLink. The isGetInstallParams preference flag, set to
 * false here and in the listener, keeps install parameters from being requested again.
 */
package com.obtevia.user.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import java.util.HashMap;

public class DeepLinkUtil {

    /**
     * Kept for the delayed SDK calls, which run after the calling method has returned.
     */
    private Context context;

    public DeepLinkUtil(Context context) {
        this.context = context;
    }

    /**
     * 处理 onNewIntent 传入的链接，延迟 3 秒后交给 UMLink 处理
     */
    public void initOnNewIntent(Intent intent) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MobclickLink.handleUMLinkURI(context, intent.getData(), umlinkAdapter);
                Log.e("initUMengSDK", "initUMengSDK:  initOnNewIntent");
            }
        }, 3000);
    }

    /**
     * 获取安装后第一次启动时的安装参数，只获取一次，延迟 3 秒执行
     */
    public void initGetInstallParams() {
        Log.e("initUMengSDK", "initUMengSDK:  initGetInstallParams");
        Boolean isGetInstallParams = (Boolean) SharedPreferencesUtil.Obtain("isGetInstallParams", true);
        if (isGetInstallParams) {
            // The flag is cleared before the delayed call is posted, so a second call, for example
            // from another connectivity change, schedules nothing.
            SharedPreferencesUtil.Save("isGetInstallParams", false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MobclickLink.getInstallParams(context, umlinkAdapter);
                }
            }, 3000);
        }
    }

    private UMLinkListener umlinkAdapter = new UMLinkListener() {
        @Override
        public void onLink(String path, HashMap<String, String> query_params) {
            Log.e("initUMengSDK", "path:  " + path + "\n" + "query_params:  " + (query_params == null ? query_params : query_params.toString()));
            if (!path.isEmpty()) {
                // Full-URL prefixes are removed first and the bare /app/hualvuser last; for
                // example, /app/hualvuser/lawyer/detail becomes /lawyer/detail and then
                // /pages/lawyer/detail.
                String routerPath = path.replace("hualvuser://app.obtevia.com/app/hualvuser", "").replace("hualvuser:/", "");
                routerPath = routerPath.replace("https://m.66law.cn/app/hualvuser", "").replace("https://app.obtevia.com/app/hualvuser", "");
                routerPath = routerPath.replace("http://m.66law.cn/app/hualvuser", "").replace("http://app.obtevia.com/app/hualvuser", "");
                routerPath = routerPath.replace("/app/hualvuser", "");
                if (!routerPath.startsWith("/pages")) {
                    routerPath = "/pages" + routerPath;
                }
                ARouter.getInstance().build(routerPath).withSerializable("params", query_params).navigation();
            }

            if (query_params != null && !query_params.isEmpty()) {
                String channelStr = query_params.get("hl_channel");
                // Only a value of exactly three characters is stored; any other value leaves the
                // saved channel unchanged.
                if (channelStr != null && channelStr.length() == 3) {
                    SharedPreferencesUtil.Save("hl_channel", channelStr);
                    SharedPreferencesUtil.Save("isGetInstallParams", false);
                }
            }
        }

        @Override
        public void onInstall(HashMap<String, String> install_params, Uri uri) {
            Log.e("initUMengSDK", "initUMengSDK:  onInstall");
            Log.e("initUMengSDK", "uri:  " + uri + "\n" + "install_params:  " + (install_params == null ? install_params : install_params.toString()));
            if ((install_params == null || install_params.isEmpty()) && (uri == null || uri.toString().isEmpty())) {
                Log.e("initUMengSDK", "Empty");
            } else {
                if (install_params != null && !install_params.isEmpty()) {
                    Log.e("initUMengSDK", "NOTEmpty");
                    String channelStr = install_params.get("hl_channel");
                    if (channelStr != null && channelStr.length() == 3) {
                        SharedPreferencesUtil.Save("hl_channel", channelStr);
                        SharedPreferencesUtil.Save("isGetInstallParams", false);
                    }
                }
                if (uri != null && !uri.toString().isEmpty()) {
                    // Passing the install URI back through handleUMLinkURI routes it into onLink
                    // on this same listener.
                    MobclickLink.handleUMLinkURI(context, uri, umlinkAdapter);
                }
            }
        }

        @Override
        public void onError(String error) {
            Log.e("initUMengSDK", "initUMengSDK: onError");
            Log.e("initUMengSDK", "error:  " + error);
        }
    };
}
