/*
 * Binds the system notification text view from the item view into a
 * SystemTxtMessageContentViewHolder on construction and clears it on unbind, passing to the parent
 * binding for inherited views. The lookup is a required one, so building the binding fails if the
 * layout lacks that id.
 */
package com.obtevia.user.im.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.conversation.message.viewholder.NormalMessageContentViewHolder_ViewBinding;

import com.obtevia.user.R;

public class SystemTxtMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
    private SystemTxtMessageContentViewHolder target;

    public SystemTxtMessageContentViewHolder_ViewBinding(SystemTxtMessageContentViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.notificationTextView = Utils.findRequiredViewAsType(source, R.id.notificationTextView, "field 'notificationTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SystemTxtMessageContentViewHolder target = this.target;
        // The target is nulled after the first call, so a second unbind throws. This subclass
        // field is cleared before super.unbind(), so the parent's teardown runs last.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.notificationTextView = null;

        super.unbind();
    }
}
