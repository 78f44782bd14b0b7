// Stand-in for the Weex SDK (not served; the real one needs its native JS engine): the callback a page
// hands to a module method. The host stand-in (WXSDKEngine) gives one that records what is answered.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
