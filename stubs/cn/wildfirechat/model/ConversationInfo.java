// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.model;

import cn.wildfirechat.message.Message;

/** What the client knows of a conversation: its latest message and unread count. */
public class ConversationInfo {
    public Conversation conversation;
    public Message lastMessage;
    public UnreadCount unreadCount;
}
