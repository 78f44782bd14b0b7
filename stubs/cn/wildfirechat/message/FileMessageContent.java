// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.message;

import java.io.File;

import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.MessageContentType;
import cn.wildfirechat.message.core.PersistFlag;

@ContentTag(type = MessageContentType.ContentType_File, flag = PersistFlag.Persist_And_Count)
public class FileMessageContent extends MediaMessageContent {
    private String name;
    private long size;

    public FileMessageContent() {
    }

    /** Name and size are read from the file at the path. */
    public FileMessageContent(String filePath) {
        this.localPath = filePath;
        File file = new File(filePath);
        this.name = file.getName();
        this.size = file.length();
    }

    @Override
    public MessagePayload encode() {
        MessagePayload payload = super.encode();
        payload.searchableContent = name;
        payload.content = String.valueOf(size);
        return payload;
    }

    @Override
    public void decode(MessagePayload payload) {
        super.decode(payload);
        name = payload.searchableContent;
        size = payload.content == null ? 0 : Long.parseLong(payload.content);
    }

    @Override
    public String digest(Message message) {
        return "[文件]" + name;
    }
}
