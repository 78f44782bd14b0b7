// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.message.core;

/** Whether a content is stored, and whether it counts as unread. */
public enum PersistFlag {
    No_Persist(0),
    Persist(1),
    Persist_And_Count(3),
    Transparent(4);

    private final int value;

    PersistFlag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
