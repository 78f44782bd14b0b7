// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.model;

/** Unread messages of one conversation. */
public class UnreadCount {
    public int unread;

    public UnreadCount(int unread) {
        this.unread = unread;
    }
}
