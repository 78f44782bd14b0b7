// Stand-in for the Weex SDK (not served): how an image is to be loaded (placeholder shown meanwhile).
package com.taobao.weex.common;

/**
 * Has no fields in this stub, unlike Weex's own, which carries the placeholder and other loading
 * options.
 */
public class WXImageStrategy {
}
