// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.message;

import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.MessageContentType;
import cn.wildfirechat.message.core.PersistFlag;

@ContentTag(type = MessageContentType.ContentType_Sticker, flag = PersistFlag.Persist_And_Count)
public class StickerMessageContent extends MediaMessageContent {

    public StickerMessageContent() {
    }

    public StickerMessageContent(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public String digest(Message message) {
        return "[动态表情]";
    }
}
