// Stand-in for the Weex SDK (not served): the quality a page asks an image in.
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO
}
