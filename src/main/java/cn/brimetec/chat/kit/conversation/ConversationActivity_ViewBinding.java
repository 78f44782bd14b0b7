/*
 * Binds the toolbar_right view of the conversation screen to ConversationActivity with ButterKnife
 * helpers, after the parent binding has bound the base activity's views. The constructor finds the
 * view, stores it in the activity and sends its clicks to viewOnclick. unbind undoes this before
 * the parent unbinds.
 */
package cn.brimetec.chat.kit.conversation;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.obtevia.user.R;

public class ConversationActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
    private ConversationActivity target;

    private View toolbarRightView;

    public ConversationActivity_ViewBinding(ConversationActivity target) {
        // The window's decor view is the lookup root, so the content view must already be set, or
        // the required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    public ConversationActivity_ViewBinding(final ConversationActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'toolbarRight' and method 'viewOnclick'");
        target.toolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
        toolbarRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewOnclick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ConversationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarRight = null;

        toolbarRightView.setOnClickListener(null);
        toolbarRightView = null;

        super.unbind();
    }
}
