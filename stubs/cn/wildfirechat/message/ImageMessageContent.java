// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.message;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.MessageContentType;
import cn.wildfirechat.message.core.PersistFlag;

@ContentTag(type = MessageContentType.ContentType_Image, flag = PersistFlag.Persist_And_Count)
public class ImageMessageContent extends MediaMessageContent {
    private byte[] thumbnailBytes;

    public ImageMessageContent() {
    }

    public ImageMessageContent(String localPath) {
        this.localPath = localPath;
    }

    /** Keeps the thumbnail as JPEG bytes, which travel in the payload's binary content. */
    public void setThumbnail(Bitmap thumbnail) {
        if (thumbnail == null) {
            thumbnailBytes = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 75, out);
        thumbnailBytes = out.toByteArray();
    }

    @Override
    public MessagePayload encode() {
        MessagePayload payload = super.encode();
        payload.searchableContent = "[图片]";
        payload.binaryContent = thumbnailBytes;
        return payload;
    }

    @Override
    public void decode(MessagePayload payload) {
        super.decode(payload);
        thumbnailBytes = payload.binaryContent;
    }

    @Override
    public String digest(Message message) {
        return "[图片]";
    }
}
