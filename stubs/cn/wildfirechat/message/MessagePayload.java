// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.message;

import java.util.ArrayList;
import java.util.List;

/** The stored and transmitted form of a message content; MessageContent encodes to it and decodes from it. */
public class MessagePayload {
    public int contentType;
    public String searchableContent;
    public String pushContent;
    public String pushData;
    public String content;
    public byte[] binaryContent;
    public String localContent;
    public int mentionedType;
    public List<String> mentionedTargets;
    public MessageContentMediaType mediaType;
    public String remoteMediaUrl;
    public String localMediaPath;
    public String extra;

    /** A copy, so that what is stored does not change with the object handed in. */
    public MessagePayload copy() {
        MessagePayload p = new MessagePayload();
        p.contentType = contentType;
        p.searchableContent = searchableContent;
        p.pushContent = pushContent;
        p.pushData = pushData;
        p.content = content;
        p.binaryContent = binaryContent == null ? null : binaryContent.clone();
        p.localContent = localContent;
        p.mentionedType = mentionedType;
        p.mentionedTargets = mentionedTargets == null ? null : new ArrayList<>(mentionedTargets);
        p.mediaType = mediaType;
        p.remoteMediaUrl = remoteMediaUrl;
        p.localMediaPath = localMediaPath;
        p.extra = extra;
        return p;
    }
}
