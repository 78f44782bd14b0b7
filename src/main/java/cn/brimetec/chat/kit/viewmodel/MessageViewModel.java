/*
 * Connects one screen to the ChatManager singleton: it registers as a receive and send listener
 * when built and unregisters in onCleared. Arriving messages and sends about to go out each become
 * a new UiMessage on messageLiveData. Finished sends, whether they succeeded or failed, go to
 * messageUpdateLiveData, so an observer can add rows from one stream and refresh status from the
 * other. Nothing here filters by conversation. The send helpers wrap a path or file in the
 * matching content type, and all of them go through sendMessage.
 */
package cn.brimetec.chat.kit.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.FileMessageContent;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.StickerMessageContent;
import cn.wildfirechat.message.VideoMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnReceiveMessageListener;
import cn.wildfirechat.remote.OnSendMessageListener;

import android.graphics.BitmapFactory;

import java.io.File;
import java.util.List;

/**
 * Sends a conversation's messages through the IM client and reports, as live data, each message
 * that arrives or is being sent (messageLiveData) and each send that ends (messageUpdateLiveData:
 * sent or failed).
 */
public class MessageViewModel extends ViewModel implements OnReceiveMessageListener, OnSendMessageListener {
    private final MutableLiveData<UiMessage> messageLiveData = new MutableLiveData<>();
    private final MutableLiveData<UiMessage> messageUpdateLiveData = new MutableLiveData<>();

    public MessageViewModel() {
        // ChatManager holds this listener until onCleared removes it.
        ChatManager.Instance().addOnReceiveMessageListener(this);
        ChatManager.Instance().addOnSendMessageListener(this);
    }

    public MutableLiveData<UiMessage> messageLiveData() {
        return messageLiveData;
    }

    public MutableLiveData<UiMessage> messageUpdateLiveData() {
        return messageUpdateLiveData;
    }

    @Override
    protected void onCleared() {
        ChatManager.Instance().removeOnReceiveMessageListener(this);
        ChatManager.Instance().removeOnSendMessageListener(this);
    }

    @Override
    public void onReceiveMessage(List<Message> messages, boolean hasMore) {
        // setValue must run on the main thread. An observer that is not active during the loop
        // sees only the last message of the batch. hasMore is not used.
        for (Message message : messages) {
            messageLiveData.setValue(new UiMessage(message));
        }
    }

    @Override
    public void onSendPrepare(Message message, long savedTime) {
        messageLiveData.setValue(new UiMessage(message));
    }

    @Override
    public void onSendSuccess(Message message) {
        messageUpdateLiveData.setValue(new UiMessage(message));
    }

    @Override
    public void onSendFail(Message message, int errorCode) {
        // A failure goes to the same stream as a success, and errorCode is not passed on.
        messageUpdateLiveData.setValue(new UiMessage(message));
    }

    public void sendMessage(Conversation conversation, MessageContent content) {
        ChatManager.Instance().sendMessage(new Message(conversation, content), null);
    }

    public void sendImgMsg(Conversation conversation, File thumbImgFile, File imageFile) {
        // imageFile must not be null. ImageUtils.compressImage returns null for an unreadable
        // image, so its result needs a check before this call. A null thumbnail file just leaves
        // no thumbnail set.
        ImageMessageContent content = new ImageMessageContent(imageFile.getAbsolutePath());
        if (thumbImgFile != null) {
            content.setThumbnail(BitmapFactory.decodeFile(thumbImgFile.getAbsolutePath()));
        }
        sendMessage(conversation, content);
    }

    public void sendVideoMsg(Conversation conversation, File file) {
        sendMessage(conversation, new VideoMessageContent(file.getAbsolutePath()));
    }

    public void sendFileMsg(Conversation conversation, File file) {
        sendMessage(conversation, new FileMessageContent(file.getAbsolutePath()));
    }

    public void sendStickerMsg(Conversation conversation, String localPath, String remoteUrl) {
        StickerMessageContent content = new StickerMessageContent(localPath);
        // remoteUrl is set on the field after construction, because the constructor takes only the
        // local path.
        content.remoteUrl = remoteUrl;
        sendMessage(conversation, content);
    }
}
