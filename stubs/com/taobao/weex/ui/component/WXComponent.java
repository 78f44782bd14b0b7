// Stand-in for the Weex SDK (not served): the base of a native component a page places by its tag
// name; the component makes its host view for the page's context.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance instance;
    private T hostView;

    public WXComponent(WXSDKInstance instance) {
        this.instance = instance;
    }

    protected abstract T initComponentHostView(Context context);

    public WXSDKInstance getInstance() {
        return instance;
    }

    public Context getContext() {
        return instance.getContext();
    }

    public T getHostView() {
        if (hostView == null) {
            hostView = initComponentHostView(instance.getContext());
        }
        return hostView;
    }
}
