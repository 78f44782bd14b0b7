// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.model;

/** Unread messages of one conversation. */
public class UnreadCount {
    public int unread;
    public int unreadMention;
    public int unreadMentionAll;

    public UnreadCount() {
    }

    public UnreadCount(int unread, int unreadMention, int unreadMentionAll) {
        this.unread = unread;
        this.unreadMention = unreadMention;
        this.unreadMentionAll = unreadMentionAll;
    }
}
