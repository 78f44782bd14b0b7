// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.message.core;

public enum MessageDirection {
    Send,
    Receive
}
