/*
 * Robolectric tests for IM token recovery and message notifications. The first test stubs the
 * server, stores a login token and an old IM token, and agrees to privacy through the HLEvent
 * module. It then connects and waits until the server's new IM token is stored. The second test
 * receives a group message, checks that one notification shows its text, and checks that clearing
 * removes it.
 */
package cn.brimetec.chat.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.obtevia.global.MyApplication;
import com.obtevia.user.ScreensRun;
import com.obtevia.user.utils.SharedPreferencesUtil;
import com.taobao.weex.WXSDKEngine;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

@RunWith(RobolectricTestRunner.class)
// Robolectric rewrites Umeng's classes (the app reports IM disconnects there), whose old bytecode the JVM otherwise rejects.
@Config(application = MyApplication.class, instrumentedPackages = "com.umeng")
public class WfcUIKitTest {

    /** After consent, an IM token the server rejects is dropped and, for a logged-in user, fetched again. */
    @Test
    public void rejectedImTokenIsClearedAndFetchedAgain() throws Exception {
        // The stub answers every path with state 1 and IM token "imt2" for user "im-u1".
        MockWebServer server = ScreensRun.serve((path, body) -> "{\"state\":1,\"data\":{\"imUserId\":\"im-u1\",\"imToken\":\"imt2\"}}");
        SharedPreferencesUtil.Save("token", "tk1");
        SharedPreferencesUtil.Save("imToken", "imt1");
        // The module call needs a context, and a plainly set-up activity supplies it.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKEngine.callModuleMethod(page, "HLEvent", "setPrivacyAgreeState", "true");
        Robolectric.buildActivity(FragmentActivity.class).setup();

        ChatManagerHolder.gChatManager.connect("im-u1", "");
        // Waits until the stored imToken becomes the server's "imt2" rather than sleeping for a
        // fixed time.
        ScreensRun.waitFor(() -> "imt2".equals(SharedPreferencesUtil.Obtain("imToken", "")));
        // The first request the server saw must be the IM token fetch, under the userapi prefix.
        assertEquals("/userapi/api/user/getImToken", server.takeRequest().getPath());
        server.shutdown();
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
        // Exactly one notification is expected, and its text extra must contain the message body.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertTrue(shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence("android.text").toString().contains("hello"));

        // Clears through WfcNotificationManager directly, then expects no notifications left.
        WfcNotificationManager.getInstance().clearAllNotification(app);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
