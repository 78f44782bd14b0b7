// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.remote;

import cn.wildfirechat.message.Message;

public interface OnSendMessageListener {
    default void onSendSuccess(Message message) {
    }

    default void onSendFail(Message message, int errorCode) {
    }

    default void onSendPrepare(Message message, long savedTime) {
    }
}
