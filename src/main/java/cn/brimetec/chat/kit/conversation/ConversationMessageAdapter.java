/*
 * Feeds a RecyclerView with the conversation's messages and builds each row from two layouts. The
 * outer container is chosen by holder kind and direction, and the holder's own content layout is
 * inflated inside it. The view type packs the content type and the direction into one int.
 * onCreateViewHolder unpacks it, looks up the holder class in MessageViewHolderManager and creates
 * the holder by reflection. New messages go to the tail through addNewMessage and history to the
 * head through addMessagesAtHead, each followed by the matching change notification.
 */
package cn.brimetec.chat.kit.conversation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.conversation.message.viewholder.MessageContentViewHolder;
import cn.brimetec.chat.kit.conversation.message.viewholder.MessageViewHolderManager;
import cn.brimetec.chat.kit.conversation.message.viewholder.NormalMessageContentViewHolder;
import cn.wildfirechat.message.core.MessageDirection;

import com.obtevia.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation's messages, oldest first. Each item is made by the holder registered for the
 * message's content type: a normal holder's layout goes into a bubble row (portrait on the right
 * for sent messages), a notification holder's across the list.
 */
public class ConversationMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ConversationFragment fragment;
    /**
     * Callers share this list through getMessages, and holders read it to compare neighbouring
     * times. setMessages swaps the reference without sending any change notification.
     */
    private List<UiMessage> messages = new ArrayList<>();

    public ConversationMessageAdapter(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    public List<UiMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<UiMessage> messages) {
        this.messages = messages;
    }

    /**
     * Adds a message at the end, or replaces the one with the same id already listed; true when it
     * was added.
     */
    public boolean addNewMessage(UiMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            // An id of 0 never matches, so such a message is always appended. When ids are set,
            // receiving message 42 again replaces the row holding 42 instead of adding a second
            // one.
            if (message.message.messageId != 0 && messages.get(i).message.messageId == message.message.messageId) {
                messages.set(i, message);
                notifyItemChanged(i);
                return false;
            }
        }
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
        return true;
    }

    /**
     * Puts older messages before the listed ones.
     */
    public void addMessagesAtHead(List<UiMessage> older) {
        // The older list is inserted as given, so it must already be oldest first to keep the
        // whole list in order.
        messages.addAll(0, older);
        notifyItemRangeInserted(0, older.size());
    }

    @Override
    public int getItemViewType(int position) {
        UiMessage message = messages.get(position);
        int send = message.message.direction == MessageDirection.Send ? 1 : 0;
        // Bit 0 holds the direction and the higher bits the content type. Content type 1 sent
        // gives (1 << 1) | 1 = 3; received gives 2.
        return (message.message.content.getMessageContentType() << 1) | send;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        boolean send = (viewType & 1) == 1;
        MessageViewHolderManager manager = MessageViewHolderManager.getInstance();
        // Content types that no holder is registered for get the text holder.
        Class<? extends MessageContentViewHolder> holderClass = manager.getMessageContentViewHolder(viewType >> 1);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int container;
        // Normal holders get a send or receive bubble container. Any other holder gets the
        // notification container, whatever its direction.
        if (NormalMessageContentViewHolder.class.isAssignableFrom(holderClass)) {
            container = send ? R.layout.conversation_item_message_container_send : R.layout.conversation_item_message_container_receive;
        } else {
            container = R.layout.conversation_item_notification_container;
        }
        View itemView = inflater.inflate(container, parent, false);
        ViewGroup content = itemView.findViewById(R.id.messageContentFrameLayout);
        inflater.inflate(manager.getLayoutResId(holderClass, send), content, true);
        try {
            // Each holder class needs a public constructor taking exactly (ConversationFragment,
            // RecyclerView.Adapter, View). Without one, creation fails and is rethrown as
            // IllegalStateException.
            MessageContentViewHolder holder = holderClass
                    .getConstructor(ConversationFragment.class, RecyclerView.Adapter.class, View.class)
                    .newInstance(fragment, this, itemView);
            // Binds the holder's annotated fields against the whole item, so both container views
            // and content views can be bound.
            ButterKnife.bind(holder, itemView);
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + holderClass.getName(), e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MessageContentViewHolder) holder).onBind(messages.get(position), position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
