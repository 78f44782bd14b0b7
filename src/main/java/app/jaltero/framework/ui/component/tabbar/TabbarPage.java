package app.jaltero.framework.ui.component.tabbar;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

/** The "hl-tabbar-page" component: one tab's page area inside a tab bar; its children are the tab's content. */
public class TabbarPage extends WXComponent<FrameLayout> {

    public TabbarPage(WXSDKInstance instance) {
        super(instance);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        // Each instance hosts a new FrameLayout of the given context. The tab's children are added
        // into it.
        return new FrameLayout(context);
    }
}
