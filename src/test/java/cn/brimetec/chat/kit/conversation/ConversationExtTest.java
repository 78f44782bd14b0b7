package cn.brimetec.chat.kit.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.brimetec.chat.kit.conversation.ext.FavExt;
import cn.brimetec.chat.kit.conversation.ext.FeedBackExt;
import cn.brimetec.chat.kit.conversation.ext.FileExt;
import cn.brimetec.chat.kit.conversation.ext.FinishOrderExt;
import cn.brimetec.chat.kit.conversation.ext.ImageExt;
import cn.brimetec.chat.kit.conversation.ext.LightFinishOrderExt;
import cn.brimetec.chat.kit.conversation.ext.MindExt;
import cn.brimetec.chat.kit.conversation.ext.PhoneCallExt;
import cn.brimetec.chat.kit.conversation.ext.core.ConversationExt;
import cn.brimetec.chat.kit.conversation.ext.core.ConversationExtManager;
import cn.brimetec.chat.kit.conversation.ext.core.ConversationExtPageView;
import cn.wildfirechat.message.FileMessageContent;
import cn.wildfirechat.model.Conversation;

import com.obtevia.global.MyApplication;
import com.obtevia.user.R;
import com.obtevia.user.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The input panel's extensions: which a conversation shows, and their jobs from the panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, instrumentedPackages = "com.umeng")
public class ConversationExtTest {
    private ChatServer chat;

    @Before
    public void setUp() throws Exception {
        chat = new ChatServer();
    }

    @After
    public void tearDown() throws Exception {
        chat.shutdown();
    }

    private static List<Class<?>> shown(Conversation conversation) {
        List<Class<?>> classes = new ArrayList<>();
        for (ConversationExt ext : ConversationExtManager.getInstance().getConversationExts(conversation)) {
            classes.add(ext.getClass());
        }
        return classes;
    }

    /** filter() true hides: a normal chat has collect as its fifth entry, a light-law chat its own finish. */
    @Test
    public void normalAndLightLawChatsShowTheirExtensions() {
        Conversation normal = new Conversation(Conversation.ConversationType.Group, "g", 0);
        Conversation light = new Conversation(Conversation.ConversationType.Group, "g", 30);
        light.setIsLightLaw(1);
        assertEquals(Arrays.asList(ImageExt.class, FileExt.class, MindExt.class, PhoneCallExt.class, FavExt.class, FinishOrderExt.class, FeedBackExt.class), shown(normal));
        assertEquals(Arrays.asList(ImageExt.class, FileExt.class, LightFinishOrderExt.class, FeedBackExt.class), shown(light));
    }

    /** The file entry picks a file; the picked file is sent to the conversation and the panel closes. */
    @Test
    public void fileEntrySendsThePickedFile() throws Exception {
        ConversationActivity activity = ConversationActivityTest.open("group-f").get();
        ConversationFragment fragment = (ConversationFragment) activity.getSupportFragmentManager().findFragmentByTag("content");
        fragment.inputPanel.extImageView.performClick();
        assertEquals(View.VISIBLE, fragment.inputPanel.extContainerFrameLayout.getVisibility());
        ConversationExtPageView page = (ConversationExtPageView) fragment.inputPanel.getExtension().getConversationExtPagerAdapter().getPagers().get(0);
        page.getChildAt(1).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File file = new File(activity.getCacheDir(), "contract.txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("terms");
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ChatServer.waitFor(() -> fragment.getAdapter().getItemCount() == 1);

        FileMessageContent sent = (FileMessageContent) fragment.getAdapter().getMessages().get(0).message.content;
        assertEquals("[文件]contract.txt", sent.digest(null));
        assertEquals(View.GONE, fragment.inputPanel.extContainerFrameLayout.getVisibility());
    }

    /** Collect: the lawyer of the group's orders is collected, and the entry reads so. */
    @Test
    public void collectEntryCollectsTheLawyer() {
        chat.answer("/tradeapi/api/lawyer/getTradeInfoByGroupIdList", "{\"state\":0,\"data\":[{\"tradeId\":\"T5\",\"state\":4,\"type\":1,\"lawyerId\":88}]}");
        chat.answer("/userapi/api/public/collect", "{\"state\":0,\"data\":true}");
        ConversationActivity activity = ConversationActivityTest.open("group-c").get();
        ConversationFragment fragment = (ConversationFragment) activity.getSupportFragmentManager().findFragmentByTag("content");
        ChatServer.waitFor(() -> fragment.lawyerId == 88);

        ConversationExtPageView page = (ConversationExtPageView) fragment.inputPanel.getExtension().getConversationExtPagerAdapter().getPagers().get(0);
        page.getChildAt(4).performClick();
        ChatServer.waitFor(() -> Boolean.TRUE.equals(SharedPreferencesUtil.Obtain("88isCollect", false)));
        ChatServer.waitFor(() -> "已收藏".equals(((TextView) page.getChildAt(4).findViewById(R.id.extTitleTextView)).getText().toString()));
        assertTrue(chat.request("/userapi/api/public/collect").getBody().readUtf8().contains("\"contentId\":88"));
    }
}
