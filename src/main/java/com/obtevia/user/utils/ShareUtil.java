package com.obtevia.user.utils;

import android.app.Activity;
import android.util.Base64;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享：图片（网络地址或 base64，可带 data URI 头）与网页链接
 */
public class ShareUtil {

    public interface UMCallback {
        void onSuccess();

        void onError(String msg);
    }

    public void shareImage(Activity activity, SHARE_MEDIA media, String image, UMCallback callback) {
        if (media == null || image == null || image.isEmpty()) {
            callback.onError("分享参数错误");
            return;
        }
        UMImage umImage;
        if (image.startsWith("http://") || image.startsWith("https://")) {
            umImage = new UMImage(activity, image);
        } else {
            try {
                String base64 = image.contains(",") ? image.substring(image.indexOf(',') + 1) : image;
                umImage = new UMImage(activity, Base64.decode(base64, Base64.DEFAULT));
            } catch (IllegalArgumentException e) {
                callback.onError("图片数据错误");
                return;
            }
        }
        new ShareAction(activity).setPlatform(media).withMedia(umImage).setCallback(listener(callback)).share();
    }

    public void shareUrl(Activity activity, SHARE_MEDIA media, String title, String description, String url, UMCallback callback) {
        if (media == null || url == null || url.isEmpty()) {
            callback.onError("分享参数错误");
            return;
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        new ShareAction(activity).setPlatform(media).withMedia(web).setCallback(listener(callback)).share();
    }

    private static UMShareListener listener(final UMCallback callback) {
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                callback.onSuccess();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                callback.onError(t == null ? "分享失败" : t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                callback.onError("分享取消");
            }
        };
    }
}
