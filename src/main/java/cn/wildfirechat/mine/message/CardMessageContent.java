package cn.wildfirechat.mine.message;

import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.MessagePayload;

/**
 * Base of the app's own card contents: each card travels as one string (mostly the JSON of the
 * card's bean), kept in the payload's content.
 */
public abstract class CardMessageContent extends MessageContent {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public MessagePayload encode() {
        MessagePayload payload = super.encode();
        // The base payload comes from super.encode(). The card's string is added as its content.
        payload.content = content;
        return payload;
    }

    @Override
    public void decode(MessagePayload payload) {
        // Reads back only the content that encode wrote.
        content = payload.content;
    }
}
