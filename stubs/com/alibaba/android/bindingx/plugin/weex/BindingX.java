// Stand-in for BindingX's Weex plugin (not served): register() adds its "bindingx" module to the
// Weex host stand-in, as the plugin does with the engine. The expression binding itself runs in
// page scripts, which are not run here, so the module carries no methods.
package com.alibaba.android.bindingx.plugin.weex;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

public class BindingX {
    public static void register() throws WXException {
        WXSDKEngine.registerModule("bindingx", Module.class);
    }

    /**
     * Carries no methods, unlike the plugin's module, which offers bind and unbind.
     */
    public static class Module extends WXModule {
    }
}
