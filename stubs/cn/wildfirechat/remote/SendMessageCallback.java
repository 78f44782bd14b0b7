// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.remote;

public interface SendMessageCallback {
    void onSuccess(long messageUid, long timestamp);

    void onFail(int errorCode);

    /** The message is stored locally under messageId and about to be sent. */
    void onPrepare(long messageId, long savedTime);
}
