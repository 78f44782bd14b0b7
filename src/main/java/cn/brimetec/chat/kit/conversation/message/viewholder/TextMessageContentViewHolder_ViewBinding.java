/*
 * Binds a TextMessageContentViewHolder's bubble text after the parent binding has bound the
 * sender's views. Its unbind clears that field before handing off to the parent.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obtevia.user.R;

/**
 * Binds the text bubble on top of the sender's portrait and name.
 */
public class TextMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
    /**
     * Each level keeps its own target, so each level's unbind checks for a repeat call on its own.
     */
    private TextMessageContentViewHolder target;

    @UiThread
    public TextMessageContentViewHolder_ViewBinding(TextMessageContentViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // Throws when the inflated send or receive layout has no contentTextView.
        target.contentTextView = Utils.findRequiredViewAsType(source, R.id.contentTextView, "field 'contentTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        TextMessageContentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentTextView = null;

        super.unbind();
    }
}
