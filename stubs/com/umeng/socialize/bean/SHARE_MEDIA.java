// Stand-in for the Umeng share SDK (not served): the share platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only four platforms exist in this stub; Umeng's enum lists many more.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE;

    /** The platform of that name (any case), or null for an unknown name. */
    public static SHARE_MEDIA convertToEmun(String name) {
        for (SHARE_MEDIA media : values()) {
            if (media.name().equalsIgnoreCase(name)) {
                return media;
            }
        }
        return null;
    }
}
