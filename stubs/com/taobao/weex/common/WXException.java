// Stand-in for the Weex SDK (not served): the checked error of the engine's registration calls.
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
