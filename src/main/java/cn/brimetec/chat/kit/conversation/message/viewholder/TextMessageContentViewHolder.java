/*
 * Shows a text message in a bubble. The annotations tie this holder to TextMessageContent, pick
 * its send and receive layouts and turn on its long-press menu. NormalMessageContentViewHolder
 * sets the sender's name first, then calls onBind(UiMessage) here to fill the bubble.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.annotation.ReceiveLayoutRes;
import cn.brimetec.chat.kit.annotation.SendLayoutRes;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.TextMessageContent;

import com.obtevia.user.R;

/**
 * A text bubble. MessageViewHolderManager also gives this holder to content types that no holder
 * is registered for; those show their digest.
 */
@EnableContextMenu
@MessageContentType(TextMessageContent.class)
@SendLayoutRes(resId = R.layout.conversation_item_text_send)
@ReceiveLayoutRes(resId = R.layout.conversation_item_text_receive)
public class TextMessageContentViewHolder extends NormalMessageContentViewHolder {
    /**
     * Both the send layout and the receive layout need this id, or binding throws.
     */
    @BindView(R.id.contentTextView)
    TextView contentTextView;

    public TextMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    protected void onBind(UiMessage message) {
        MessageContent content = message.message.content;
        // Any other content falls back to its digest; an OrderCardMessageContent, for example,
        // reads [订单].
        if (content instanceof TextMessageContent) {
            contentTextView.setText(((TextMessageContent) content).getContent());
        } else {
            contentTextView.setText(content.digest(message.message));
        }
    }

    /**
     * Answers false for every message and every title alike, so nothing about the menu varies with
     * the item here.
     */
    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String itemTitle) {
        return false;
    }
}
