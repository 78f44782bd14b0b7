/*
 * Maps message content type numbers to the view holder class that shows them, and picks the
 * content layout a holder inflates for a sent or received message. Registration reads a holder's
 * @MessageContentType, takes the @ContentTag type number of each content class listed there and
 * stores the holder under that number. The adapter then looks up holders by that number and asks
 * for their layout. All registration happens in the private constructor of the lazily created
 * single instance.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.util.SparseArray;

import cn.brimetec.chat.kit.annotation.LayoutRes;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.annotation.ReceiveLayoutRes;
import cn.brimetec.chat.kit.annotation.SendLayoutRes;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.core.ContentTag;

import com.obtevia.user.im.viewholder.CardRecommendInfoMessageContentViewHolder;
import com.obtevia.user.im.viewholder.ContactUserMessageContentViewHolder;
import com.obtevia.user.im.viewholder.LightLawEnterServiceMessageContentViewHolder;
import com.obtevia.user.im.viewholder.LightLawInviteCompletedMessageContentViewHolder;
import com.obtevia.user.im.viewholder.OrderCardMessageContentViewHolder;
import com.obtevia.user.im.viewholder.OrderPayMessageContentViewHolder;
import com.obtevia.user.im.viewholder.SystemTxtMessageContentViewHolder;
import com.obtevia.user.im.viewholder.TelServerPkgMessageContentViewHolder;
import com.obtevia.user.im.viewholder.TransferOrderCardMessageContentViewHolder;

/**
 * Which view holder shows which message content type. A holder is registered once; its
 * {@link MessageContentType} names the content classes and their {@link ContentTag} the types.
 * Types no holder is registered for are shown by the text holder (their digest).
 */
public class MessageViewHolderManager {
    private static MessageViewHolderManager instance;

    /**
     * Keyed by content type number, with one holder class per key.
     */
    private final SparseArray<Class<? extends MessageContentViewHolder>> holders = new SparseArray<>();

    private MessageViewHolderManager() {
        // Registered first, so a later holder that lists the same content type replaces it for
        // that type, because the later put overwrites the entry.
        registerMessageViewHolder(TextMessageContentViewHolder.class);
        // the app's own cards
        registerMessageViewHolder(CardRecommendInfoMessageContentViewHolder.class);
        registerMessageViewHolder(ContactUserMessageContentViewHolder.class);
        registerMessageViewHolder(LightLawEnterServiceMessageContentViewHolder.class);
        registerMessageViewHolder(LightLawInviteCompletedMessageContentViewHolder.class);
        registerMessageViewHolder(OrderCardMessageContentViewHolder.class);
        registerMessageViewHolder(OrderPayMessageContentViewHolder.class);
        registerMessageViewHolder(SystemTxtMessageContentViewHolder.class);
        registerMessageViewHolder(TelServerPkgMessageContentViewHolder.class);
        registerMessageViewHolder(TransferOrderCardMessageContentViewHolder.class);
    }

    public static synchronized MessageViewHolderManager getInstance() {
        if (instance == null) {
            instance = new MessageViewHolderManager();
        }
        return instance;
    }

    public void registerMessageViewHolder(Class<? extends MessageContentViewHolder> holderClass) {
        // A holder without this annotation, or a content class without @ContentTag, stops
        // registration with IllegalArgumentException. Such a case fails when the single instance
        // is first created.
        MessageContentType contentTypes = holderClass.getAnnotation(MessageContentType.class);
        if (contentTypes == null) {
            throw new IllegalArgumentException(holderClass.getName() + " has no @MessageContentType");
        }
        for (Class<? extends MessageContent> contentClass : contentTypes.value()) {
            ContentTag tag = contentClass.getAnnotation(ContentTag.class);
            if (tag == null) {
                throw new IllegalArgumentException(contentClass.getName() + " has no @ContentTag");
            }
            holders.put(tag.type(), holderClass);
        }
    }

    public Class<? extends MessageContentViewHolder> getMessageContentViewHolder(int contentType) {
        // Any type that was never registered falls back to the text holder.
        return holders.get(contentType, TextMessageContentViewHolder.class);
    }

    /**
     * The holder's content layout for a sent or a received message. A holder that declares one
     * layout only (@LayoutRes, or just one of @SendLayoutRes/@ReceiveLayoutRes) gets that one for
     * both.
     */
    public int getLayoutResId(Class<? extends MessageContentViewHolder> holderClass, boolean send) {
        SendLayoutRes sendLayout = holderClass.getAnnotation(SendLayoutRes.class);
        ReceiveLayoutRes receiveLayout = holderClass.getAnnotation(ReceiveLayoutRes.class);
        LayoutRes layout = holderClass.getAnnotation(LayoutRes.class);
        // The resolution order is: the layout for the requested direction, then @LayoutRes, then
        // whichever direction-specific layout exists. A holder with only @SendLayoutRes, asked for
        // a received message, fails the first two checks and the @LayoutRes check, then returns
        // its send layout.
        if (send && sendLayout != null) {
            return sendLayout.resId();
        }
        if (!send && receiveLayout != null) {
            return receiveLayout.resId();
        }
        if (layout != null) {
            return layout.resId();
        }
        if (sendLayout != null) {
            return sendLayout.resId();
        }
        if (receiveLayout != null) {
            return receiveLayout.resId();
        }
        // Reached only when the holder declares none of the three layout annotations.
        throw new IllegalArgumentException(holderClass.getName() + " declares no layout");
    }
}
