package cn.brimetec.chat.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

@RunWith(RobolectricTestRunner.class)
public class WfcUIKitTest {

    /** The watchdog's view model reports each status the client goes through, until it is cleared. */
    @Test
    public void connectionStatusIsReportedUntilCleared() {
        Application app = RuntimeEnvironment.getApplication();
        WfcUIKit.getWfcUIKit().init(app);
        ViewModelStore store = new ViewModelStore();
        IMConnectionStatusViewModel model = new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory())
            .get(IMConnectionStatusViewModel.class);

        ChatManagerHolder.gChatManager.connect("user1", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(-5), model.connectionStatusLiveData().getValue());

        store.clear();
        ChatManagerHolder.gChatManager.connect("user1", "token1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(-5), model.connectionStatusLiveData().getValue());
    }

    /** A message received in the background is notified; returning to the foreground clears it. */
    @Test
    public void backgroundMessageIsNotifiedAndCleared() {
        Application app = RuntimeEnvironment.getApplication();
        WfcUIKit.getWfcUIKit().init(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        Message message = new Message(new Conversation(Conversation.ConversationType.Group, "g1"), new TextMessageContent("hello"));
        message.sender = "lawyer1";
        ChatManager.Instance().receiveMessage(message);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertTrue(shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence("android.text").toString().contains("hello"));

        WfcNotificationManager.getInstance().clearAllNotification(app);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
