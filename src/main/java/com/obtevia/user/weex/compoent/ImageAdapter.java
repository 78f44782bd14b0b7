package com.obtevia.user.weex.compoent;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

/**
 * Loads the images of script pages with Glide. An empty URL clears the view; a page's local image
 * ("file://assets/...") is read from the app's assets.
 */
public class ImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
        if (view == null) {
            return;
        }
        // Clearing keeps a reused view from showing its previous image.
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        String source = url.startsWith("file://assets/") ? "file:///android_asset/" + url.substring("file://assets/".length()) : url;
        Glide.with(view.getContext()).load(source).into(view);
    }
}
