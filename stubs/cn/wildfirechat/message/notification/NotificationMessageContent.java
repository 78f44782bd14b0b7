// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.message.notification;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;

/** A content shown as a notice in the conversation rather than as a bubble; its digest is its notice text. */
public abstract class NotificationMessageContent extends MessageContent {
    /** Set when the message was sent by the current user. */
    public boolean fromSelf;

    public abstract String formatNotification(Message message);

    @Override
    public String digest(Message message) {
        return formatNotification(message);
    }
}
