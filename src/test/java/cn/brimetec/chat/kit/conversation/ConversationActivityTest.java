/*
 * Robolectric tests for the group conversation screen opened from route params. Each test gets a
 * fresh ChatServer, which answers the app's HTTP calls and connects the IM client before any
 * screen opens, and shuts it down afterwards. The static open builds the activity from a fastjson
 * "params" extra holding the target, and the static receive stores incoming group messages
 * beforehand; both are reused by the other tests in this package. Loading and sending run
 * asynchronously, so tests wait with ScreensRun.waitFor on recorded requests or list sizes before
 * asserting.
 */
package cn.brimetec.chat.kit.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.alibaba.fastjson.JSONObject;
import com.obtevia.global.MyApplication;
import com.obtevia.user.R;
import com.obtevia.user.ScreensRun;
import com.taobao.weex.WXSDKEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, instrumentedPackages = "com.umeng")
public class ConversationActivityTest {
    private ChatServer chat;

    @Before
    public void setUp() throws Exception {
        // Created before each test so the app's hosts point at this server and the IM client is
        // connected before an activity is built.
        chat = new ChatServer();
    }

    @After
    public void tearDown() throws Exception {
        // Stops the mock server so the next test's ChatServer starts on its own port.
        chat.shutdown();
    }

    /**
     * Builds ConversationActivity through setup() (create, start, resume) with the target wrapped
     * in a JSON object under "params"; an empty target is what emptyTargetFinishes checks.
     */
    static ActivityController<ConversationActivity> open(String target) {
        JSONObject params = new JSONObject();
        params.put("target", target);
        Intent intent = new Intent().putExtra("params", params);
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup();
    }

    static void receive(String group, String sender, String text) {
        Message message = new Message(new Conversation(Conversation.ConversationType.Group, group, 0), new TextMessageContent(text));
        message.sender = sender;
        ChatManager.Instance().receiveMessage(message);
    }

    /** The route's params open the group: its stored messages are listed, a typed text is sent, stored and listed. */
    @Test
    public void opensGroupListsMessagesAndSendsText() {
        receive("group-a", "lawyer9", "您好，请描述问题");
        // A message in another group; the item count of 1 below shows it is not listed in group-a.
        receive("group-b", "lawyer9", "another group");
        ConversationActivity activity = open("group-a").get();
        RecyclerView list = activity.findViewById(R.id.msgRecyclerView);
        // The order lookup marks that the screen's loading after open has run, so the list count
        // is checked after it.
        ScreensRun.waitFor(() -> chat.request("/tradeapi/api/lawyer/getTradeInfoByGroupIdList") != null);

        assertEquals(1, list.getAdapter().getItemCount());

        ConversationInputPanel panel = activity.findViewById(R.id.inputPanelFrameLayout);
        panel.editText.setText("合同纠纷怎么办");
        assertEquals(View.VISIBLE, panel.sendButton.getVisibility());
        panel.sendButton.performClick();
        // Sending is asynchronous: the list must reach 2 items, the received message and the sent
        // one.
        ScreensRun.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Reads up to 10 of group-a's stored messages; the last one is the text just sent.
        List<Message> stored = ChatManager.Instance().getMessages(new Conversation(Conversation.ConversationType.Group, "group-a", 0), 0, true, 10, null);
        assertEquals("合同纠纷怎么办", ((TextMessageContent) stored.get(stored.size() - 1).content).getContent());
        assertEquals("", panel.editText.getText().toString());
        // The list is measured and laid out at 1080x1920 so that position 1 has a bound view
        // holder whose text can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView last = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.contentTextView);
        assertEquals("合同纠纷怎么办", last.getText().toString());
    }

    /** A page's end, payment or comment of an order makes the open chat read its orders again. */
    @Test
    public void pagesTradeEventsMakeTheChatReadItsOrdersAgain() {
        ConversationActivity activity = open("group-e").get();
        String orders = "/tradeapi/api/lawyer/getTradeInfoByGroupIdList";
        // count matches requests to the path whose path or body contains "group-e", so the load on
        // open gives 1 and each page event below must add exactly one more.
        ScreensRun.waitFor(() -> chat.count(orders, "group-e") == 1);
        // Calls the Weex module method with the activity as its context, the way a page would.
        WXSDKEngine.callModuleMethod(activity, "HLEvent", "endTradeWithTradeId", "T1");
        ScreensRun.waitFor(() -> chat.count(orders, "group-e") == 2);
        WXSDKEngine.callModuleMethod(activity, "HLPay", "payOrderSuccessWithInfo", "T1");
        ScreensRun.waitFor(() -> chat.count(orders, "group-e") == 3);
        WXSDKEngine.callModuleMethod(activity, "HLEvent", "commentTradeWithTradeId", "T1");
        ScreensRun.waitFor(() -> chat.count(orders, "group-e") == 4);
    }

    /** An empty target closes the screen. */
    @Test
    public void emptyTargetFinishes() {
        // With an empty target the activity is already finishing right after setup.
        assertTrue(open("").get().isFinishing());
    }
}
