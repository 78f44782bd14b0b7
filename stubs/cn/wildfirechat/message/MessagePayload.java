// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.message;

/** The stored and transmitted form of a message content; MessageContent encodes to it and decodes from it. */
public class MessagePayload {
    public int contentType;
    public String searchableContent;
    public String content;
    public byte[] binaryContent;
    public String remoteMediaUrl;
    public String localMediaPath;
    public String extra;

    /** A copy, so that what is stored does not change with the object handed in. */
    public MessagePayload copy() {
        MessagePayload p = new MessagePayload();
        p.contentType = contentType;
        p.searchableContent = searchableContent;
        p.content = content;
        p.binaryContent = binaryContent == null ? null : binaryContent.clone();
        p.remoteMediaUrl = remoteMediaUrl;
        p.localMediaPath = localMediaPath;
        p.extra = extra;
        return p;
    }
}
