// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.model;

import cn.wildfirechat.message.Message;

/** What the client knows of a conversation: its latest message, unread count and flags. */
public class ConversationInfo {
    public Conversation conversation;
    public Message lastMessage;
    public long timestamp;
    public String draft;
    public UnreadCount unreadCount;
    public boolean isTop;
    public boolean isSilent;
}
