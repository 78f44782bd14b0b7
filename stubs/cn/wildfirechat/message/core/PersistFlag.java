// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.message.core;

/** Whether a content is stored, and whether it counts as unread. */
public enum PersistFlag {
    No_Persist,
    Persist,
    Persist_And_Count,
    Transparent
}
