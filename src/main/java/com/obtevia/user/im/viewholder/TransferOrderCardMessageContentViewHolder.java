/*
 * Renders a transfer-order card message in a conversation list and opens a group chat when its
 * button is tapped. onBind parses the message's JSON content into a card bean and fills the title,
 * the description and a single summary line. onClick reads the group id from that bean and
 * navigates to the chat route. No tracking events are logged here.
 */
package com.obtevia.user.im.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.LayoutRes;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.conversation.message.viewholder.NotificationMessageContentViewHolder;
import cn.wildfirechat.mine.message.TransferOrderCardMessageContent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.obtevia.user.R;
import com.obtevia.user.im.model.TransferOrderCardBean;
import com.obtevia.user.utils.JsonUtil;

@EnableContextMenu
@LayoutRes(resId = R.layout.conversation_item_transfer_order)
@MessageContentType(TransferOrderCardMessageContent.class)
public class TransferOrderCardMessageContentViewHolder extends NotificationMessageContentViewHolder {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_btn)
    TextView tv_btn;

    /**
     * Written by onBind and read by onClick, so a tap always uses the card bound most recently. It
     * is null before the first bind.
     */
    private TransferOrderCardBean bean;

    public TransferOrderCardMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);

        TransferOrderCardMessageContent messageContent = (TransferOrderCardMessageContent) message.message.content;

        bean = JsonUtil.fromJsonToObject(messageContent.getContent(), TransferOrderCardBean.class);
        tv_title.setText(bean.getTitle());
        tv_content.setText(bean.getContent());
        // The city, category and amount are joined by four spaces, with a currency sign before the
        // amount. For example, city "A", category "B" and money 50 give "A    B    ¥50".
        tv_type.setText(bean.getCity() + "    " + bean.getCategory() + "    ¥" + bean.getMoney());
    }

    @OnClick(R.id.tv_btn)
    public void onClick(View v) {
        JSONObject params = new JSONObject();
        // The chat route takes its target conversation from the card's group id.
        params.put("target", bean.getImGroupId());
        ARouter.getInstance().build("/pages/im/chat")
                .withSerializable("params", params)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * Returns false for every item title, whatever message is passed.
     */
    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String itemTitle) {
        return false;
    }
}
