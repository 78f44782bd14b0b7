/*
 * Shows a system text message as plain text. The one-argument onBind casts the content to
 * SystemTxtMessageContent and writes its string into the notification view, and
 * contextMenuItemFilter answers false for every menu item.
 */
package com.obtevia.user.im.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.LayoutRes;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.conversation.message.viewholder.NormalMessageContentViewHolder;
import cn.wildfirechat.mine.message.SystemTxtMessageContent;

import com.obtevia.user.R;

@EnableContextMenu
@LayoutRes(resId = R.layout.conversation_item_system_news)
@MessageContentType(SystemTxtMessageContent.class)
public class SystemTxtMessageContentViewHolder extends NormalMessageContentViewHolder {
    /**
     * Receives the message's text on each bind.
     */
    @BindView(R.id.notificationTextView)
    TextView notificationTextView;

    public SystemTxtMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    protected void onBind(UiMessage message) {
        // A null content string leaves the view empty, since TextView treats null text as empty.
        String content = ((SystemTxtMessageContent) message.message.content).getContent();
        notificationTextView.setText(content);
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String itemTitle) {
        return false;
    }
}
