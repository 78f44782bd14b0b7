// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.message;

import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.MessageContentType;
import cn.wildfirechat.message.core.PersistFlag;

/** What a payload of an unregistered type decodes to; it keeps the payload and its type number. */
@ContentTag(type = MessageContentType.ContentType_Unknown, flag = PersistFlag.Persist)
public class UnknownMessageContent extends MessageContent {
    private MessagePayload originalPayload;

    @Override
    public MessagePayload encode() {
        return originalPayload == null ? super.encode() : originalPayload.copy();
    }

    @Override
    public void decode(MessagePayload payload) {
        originalPayload = payload;
    }

    @Override
    public String digest(Message message) {
        return "[unknown message]";
    }

    @Override
    public int getMessageContentType() {
        return originalPayload == null ? MessageContentType.ContentType_Unknown : originalPayload.contentType;
    }
}
