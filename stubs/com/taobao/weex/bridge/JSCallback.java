// Stand-in for the Weex SDK (not served; the real one needs its native JS engine): the callback a page
// hands to a module method; the host stand-in (WXSDKEngine) passes the caller's own as it is.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
