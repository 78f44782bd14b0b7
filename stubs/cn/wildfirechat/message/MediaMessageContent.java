// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.message;

/** A content whose body is a file: the local path on this device and the URL it was uploaded to. */
public abstract class MediaMessageContent extends MessageContent {
    public String localPath;
    public String remoteUrl;

    @Override
    public MessagePayload encode() {
        MessagePayload payload = super.encode();
        payload.localMediaPath = localPath;
        payload.remoteMediaUrl = remoteUrl;
        return payload;
    }

    @Override
    public void decode(MessagePayload payload) {
        localPath = payload.localMediaPath;
        remoteUrl = payload.remoteMediaUrl;
    }
}
