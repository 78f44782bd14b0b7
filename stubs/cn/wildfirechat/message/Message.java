// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.message;

import cn.wildfirechat.message.core.MessageDirection;
import cn.wildfirechat.message.core.MessageStatus;
import cn.wildfirechat.model.Conversation;

/** One message: where it belongs, who sent it, its content and its state. */
public class Message {
    /** Local id, given when the message is stored on this device (0 if not stored). */
    public long messageId;
    public Conversation conversation;
    public String sender;
    public MessageContent content;
    public MessageDirection direction;
    public MessageStatus status;
    /** Server id, given when the server accepts the message. */
    public long messageUid;
    /** Milliseconds. */
    public long serverTime;
    /** The sender's user type, as the server hands it with the message. */
    public int fromUserType;

    public Message() {
    }

    public Message(Conversation conversation, MessageContent content) {
        this.conversation = conversation;
        this.content = content;
    }

    public String digest() {
        return content == null ? "" : content.digest(this);
    }

    public String getDigest() {
        return digest();
    }
}
