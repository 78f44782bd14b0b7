// Stand-in for the Umeng share SDK (not served): an image to share, from a URL or from bytes.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;
    private final byte[] bytes;

    public UMImage(Context context, String url) {
        this.url = url;
        this.bytes = null;
    }

    public UMImage(Context context, byte[] bytes) {
        this.url = null;
        this.bytes = bytes;
    }
}
