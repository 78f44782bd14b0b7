package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.conversation.ConversationFragment;

/**
 * Base of the holders of messages shown across the list (cards, notices), without a sender's
 * portrait or name; its layout comes from the holder's @LayoutRes.
 */
public abstract class NotificationMessageContentViewHolder extends MessageContentViewHolder {

    /**
     * Adds nothing to the base holder. Subclasses bind only their own views and have no portrait
     * or name fields.
     */
    public NotificationMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }
}
