// Stand-in for the Getui push SDK (com.igexin.sdk, not served): a notification the push channel showed,
// by task and message id.
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private final String taskId;
    private final String messageId;

    public GTNotificationMessage(String taskId, String messageId) {
        this.taskId = taskId;
        this.messageId = messageId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    @Override
    public String toString() {
        return "GTNotificationMessage{taskId=" + taskId + ", messageId=" + messageId + "}";
    }
}
