// Stand-in for the Weex SDK (not served): the base of a native component a page places by its tag
// name; the component makes its host view for the page's context.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

public abstract class WXComponent<T extends View> {
    /**
     * The instance is dropped in this stub, while a Weex component keeps it as its page instance.
     */
    public WXComponent(WXSDKInstance instance) {
    }

    protected abstract T initComponentHostView(Context context);
}
