package com.obtevia.user.weex.compoent;

import android.content.Context;
import android.widget.LinearLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

/** The "hl-tabbar" component: the app's tab bar, a vertical host whose children are the tab pages and the bar. */
public class Tabbar extends WXComponent<LinearLayout> {

    public Tabbar(WXSDKInstance instance) {
        super(instance);
    }

    @Override
    protected LinearLayout initComponentHostView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        // Vertical, so children stack top to bottom in the order the page declares them.
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }
}
