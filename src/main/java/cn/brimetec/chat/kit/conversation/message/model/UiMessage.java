package cn.brimetec.chat.kit.conversation.message.model;

import cn.wildfirechat.message.Message;

/**
 * A message as the conversation list holds it.
 */
public class UiMessage {
    /**
     * Public and mutable. The adapter reads messageId, direction, content and serverTime through
     * it.
     */
    public Message message;

    public UiMessage(Message message) {
        this.message = message;
    }
}
