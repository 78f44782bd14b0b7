// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.message;

import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.MessageContentType;
import cn.wildfirechat.message.core.PersistFlag;

@ContentTag(type = MessageContentType.ContentType_Video, flag = PersistFlag.Persist_And_Count)
public class VideoMessageContent extends MediaMessageContent {

    public VideoMessageContent() {
    }

    public VideoMessageContent(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public String digest(Message message) {
        return "[视频]";
    }
}
