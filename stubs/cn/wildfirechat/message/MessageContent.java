// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.message;

import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.MessageContentType;
import cn.wildfirechat.message.core.PersistFlag;

/**
 * Base of every message content. A subclass carries @ContentTag, is registered with
 * ChatManager.registerMessageContent, and turns itself into a MessagePayload (encode) and back (decode).
 */
public abstract class MessageContent {
    public String extra;

    /** The common part; subclasses add their own fields to the payload this returns. */
    public MessagePayload encode() {
        MessagePayload payload = new MessagePayload();
        payload.contentType = getMessageContentType();
        payload.extra = extra;
        return payload;
    }

    public abstract void decode(MessagePayload payload);

    /** Short text shown for the message in lists and notifications. */
    public abstract String digest(Message message);

    public int getMessageContentType() {
        ContentTag tag = getClass().getAnnotation(ContentTag.class);
        return tag == null ? MessageContentType.ContentType_Unknown : tag.type();
    }

    public PersistFlag getPersistFlag() {
        ContentTag tag = getClass().getAnnotation(ContentTag.class);
        return tag == null ? PersistFlag.No_Persist : tag.flag();
    }
}
