/*
 * Weex module that lets JS share images or links to social platforms through the Umeng SDK. Each
 * share method casts the Weex instance's context to an Activity and hands a SHARE_MEDIA target and
 * the content to a new ShareUtil. It also passes an anonymous callback that answers JS with
 * isSuccess true, or isSuccess false plus msg. onActivityResult forwards activity results to
 * UMShareAPI.
 */
package com.obtevia.user.weex.module;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.obtevia.user.utils.ShareUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Description: 分享
 */
public class HLShareModule extends WXModule {

    @JSMethod
    public void shareImageToWechatSession(String imgStr, final JSCallback callback) {
        // The cast throws ClassCastException if this Weex instance was not created with an
        // Activity context; the same holds for every share method here.
        new ShareUtil().shareImage((Activity) mWXSDKInstance.getContext(), SHARE_MEDIA.WEIXIN, imgStr,
            new ShareUtil.UMCallback() {

                @Override
                public void onSuccess() {
                    // Only this method tolerates a null callback: the share still runs but reports
                    // nothing to JS.
                    if (callback != null) {
                        JSONObject result = new JSONObject();
                        result.put("isSuccess", true);
                        callback.invoke(result);
                    }
                }

                @Override
                public void onError(String msg) {
                    // The SDK's msg is dropped, and JS always receives the fixed text 分享失败; every
                    // other share method does the same.
                    if (callback != null) {
                        JSONObject result = new JSONObject();
                        result.put("isSuccess", false);
                        result.put("msg", "分享失败");
                        callback.invoke(result);
                    }
                }
            });
    }

    @JSMethod
    public void shareImageToWechatTimeLine(String imgStr, final JSCallback callback) {
        // Same flow as the chat share but targets WEIXIN_CIRCLE, and the callback is invoked
        // without a null check, so JS must supply one.
        new ShareUtil().shareImage((Activity) mWXSDKInstance.getContext(), SHARE_MEDIA.WEIXIN_CIRCLE, imgStr,
            new ShareUtil.UMCallback() {

                @Override
                public void onSuccess() {
                    JSONObject result = new JSONObject();
                    result.put("isSuccess", true);
                    callback.invoke(result);
                }

                @Override
                public void onError(String msg) {
                    JSONObject result = new JSONObject();
                    result.put("isSuccess", false);
                    result.put("msg", "分享失败");
                    callback.invoke(result);
                }
            });
    }

    @JSMethod
    public void shareImageToQQ(String imgStr, final JSCallback callback) {
        // QQ target; the callback must be non-null, because both outcomes invoke it directly.
        new ShareUtil().shareImage((Activity) mWXSDKInstance.getContext(), SHARE_MEDIA.QQ, imgStr,
            new ShareUtil.UMCallback() {

                @Override
                public void onSuccess() {
                    JSONObject result = new JSONObject();
                    result.put("isSuccess", true);
                    callback.invoke(result);
                }

                @Override
                public void onError(String msg) {
                    JSONObject result = new JSONObject();
                    result.put("isSuccess", false);
                    result.put("msg", "分享失败");
                    callback.invoke(result);
                }
            });
    }

    @JSMethod
    public void shareImageToQQzone(String imgStr, final JSCallback callback) {
        // QZONE target, with the same non-null callback requirement as the QQ share.
        new ShareUtil().shareImage((Activity) mWXSDKInstance.getContext(), SHARE_MEDIA.QZONE, imgStr,
            new ShareUtil.UMCallback() {

                @Override
                public void onSuccess() {
                    JSONObject result = new JSONObject();
                    result.put("isSuccess", true);
                    callback.invoke(result);
                }

                @Override
                public void onError(String msg) {
                    JSONObject result = new JSONObject();
                    result.put("isSuccess", false);
                    result.put("msg", "分享失败");
                    callback.invoke(result);
                }
            });
    }

    /**
     * The platform arrives from JS as a string, unlike the fixed-target methods, and is mapped
     * with SHARE_MEDIA.convertToEmun; uiThread = true makes Weex run the method on the UI thread.
     */
    @JSMethod(uiThread = true)
    public void shareURLToPlatform(String platform, String title, String description, String url,
                                   final JSCallback callback) {
        SHARE_MEDIA media = SHARE_MEDIA.convertToEmun(platform);
        // title, description and url reach ShareUtil.shareUrl unchanged.
        new ShareUtil().shareUrl((Activity) mWXSDKInstance.getContext(), media, title, description, url,
            new ShareUtil.UMCallback() {

                @Override
                public void onSuccess() {
                    JSONObject result = new JSONObject();
                    result.put("isSuccess", true);
                    callback.invoke(result);
                }

                @Override
                public void onError(String msg) {
                    JSONObject result = new JSONObject();
                    result.put("isSuccess", false);
                    result.put("msg", "分享失败");
                    callback.invoke(result);
                }
            });
    }

    @JSMethod(uiThread = true)
    public void shareImageToPlatform(String platform, String title, String imageBase64Str, final JSCallback callback) {
        // Same string-to-platform mapping as shareURLToPlatform; title is accepted but not passed
        // on, and only the base64 image string goes to ShareUtil.
        SHARE_MEDIA media = SHARE_MEDIA.convertToEmun(platform);
        new ShareUtil().shareImage((Activity) mWXSDKInstance.getContext(), media, imageBase64Str,
            new ShareUtil.UMCallback() {

                @Override
                public void onSuccess() {
                    JSONObject result = new JSONObject();
                    result.put("isSuccess", true);
                    callback.invoke(result);
                }

                @Override
                public void onError(String msg) {
                    JSONObject result = new JSONObject();
                    result.put("isSuccess", false);
                    result.put("msg", "分享失败");
                    callback.invoke(result);
                }
            });
    }

    @JSMethod
    public void sharePicToPlatform(String platform, String url, final JSCallback callback) {
        // Also maps the platform with convertToEmun but lacks uiThread = true, and the url is
        // passed where shareImage takes the image string.
        SHARE_MEDIA media = SHARE_MEDIA.convertToEmun(platform);
        new ShareUtil().shareImage((Activity) mWXSDKInstance.getContext(), media, url, new ShareUtil.UMCallback() {
            @Override
            public void onSuccess() {
                JSONObject result = new JSONObject();
                result.put("isSuccess", true);
                callback.invoke(result);
            }

            @Override
            public void onError(String msg) {
                JSONObject result = new JSONObject();
                result.put("isSuccess", false);
                result.put("msg", "分享失败");
                callback.invoke(result);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, so WXModule's own handling is kept, and UMShareAPI then receives the
        // result to finish any share flow that returned through it.
        UMShareAPI.get(mWXSDKInstance.getContext()).onActivityResult(requestCode, resultCode, data);
    }

    @JSMethod
    public void share(JSONObject json, JSCallback callback) {

        // A missing callback is replaced by one whose two methods do nothing.
        if (callback == null) {
            callback = new JSCallback() {
                @Override
                public void invoke(Object o) {

                }

                @Override
                public void invokeAndKeepAlive(Object o) {

                }
            };
        }
    }
}
