package cn.brimetec.chat.kit.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.mine.message.OrderCardMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.obtevia.global.MyApplication;
import com.obtevia.user.R;
import com.obtevia.user.im.model.LightFileStateEvent;
import com.obtevia.user.utils.SharedPreferencesUtil;
import com.obtevia.user.ScreensRun;
import com.taobao.weex.WXSDKEngine;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CompletableFuture;

/** A light-law order conversation: its trade info, four-step progress, service countdown and explanation request. */
@RunWith(RobolectricTestRunner.class)
// The app's own application; Robolectric rewrites Umeng's classes, whose old bytecode the JVM
// otherwise rejects.
@Config(application = MyApplication.class, instrumentedPackages = "com.umeng")
public class LightLawConversationTest {
    /**
     * New per test; answersAfterLeavingShowNothing also shuts it down mid-test to drop a
     * connection.
     */
    private ChatServer chat;
    /** What a callback thread threw (a crash on a device). */
    private volatile Throwable crash;
    /**
     * Saved so tearDown can restore the JVM-wide default handler.
     */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void setUp() throws Exception {
        chat = new ChatServer();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
        // Without this registration the IM client could not store and read back the
        // OrderCardMessageContent used in the countdown test.
        ChatManager.Instance().registerMessageContent(OrderCardMessageContent.class);
    }

    @After
    public void tearDown() throws Exception {
        chat.shutdown();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * The timeout is computed inside the supplier, so 5000 means five seconds after that request
     * arrives; 0 stays 0.
     */
    private void answerTrade(int state, int progress, long timeout) {
        chat.answer("/tradeapi/api/light/iMTradeInfo", () -> "{\"state\":0,\"data\":{\"tradeId\":\"L1\",\"serviceUserId\":55,\"serviceUserIcon\":\"//i.png\","
                + "\"state\":" + state + ",\"type\":4,\"timeout\":" + (timeout == 0 ? 0 : System.currentTimeMillis() + timeout) + ",\"extra\":{\"state\":" + progress + "}}}");
    }

    private ConversationLightLawActivity open(String group) {
        Intent intent = ConversationLightLawActivity.buildConversationIntent(RuntimeEnvironment.getApplication(), Conversation.ConversationType.Group, group, 30);
        return Robolectric.buildActivity(ConversationLightLawActivity.class, intent).setup().get();
    }

    private static int checkedSteps(ConversationLightLawFragment fragment) {
        // Steps 1 to 4 in order, checked and normal layouts at the same index.
        LinearLayout[] checked = {fragment.topProgress_1_checked, fragment.topProgress_2_checked, fragment.topProgress_3_checked, fragment.topProgress_4_checked};
        LinearLayout[] normal = {fragment.topProgress_1_normal, fragment.topProgress_2_normal, fragment.topProgress_3_normal, fragment.topProgress_4_normal};
        int count = 0;
        for (int i = 0; i < 4; i++) {
            // Exactly one of a step's two layouts is visible, otherwise the test fails here.
            assertTrue((checked[i].getVisibility() == View.VISIBLE) != (normal[i].getVisibility() == View.VISIBLE));
            count += checked[i].getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return count;
    }

    /** The intent built for a group opens it; the trade info sets the progress, and the countdown ends the service and its order card. */
    @Test
    public void serviceCountdownRunsToItsEnd() {
        // Order card for L1 in state 4, stored in light-1 before the screen opens; its messageId
        // is kept to read the card back.
        OrderCardMessageContent card = new OrderCardMessageContent();
        card.setContent("{\"tradeId\":\"L1\",\"state\":4,\"type\":4}");
        Message message = new Message(new Conversation(Conversation.ConversationType.Group, "light-1", 30), card);
        message.sender = "lawyer55";
        long cardId = ChatManager.Instance().receiveMessage(message).messageId;
        // Order state 4, progress 4, ending five seconds after the trade request.
        answerTrade(4, 4, 5000);

        ConversationLightLawActivity activity = open("light-1");
        ConversationLightLawFragment fragment = activity.getConversationLightLawFragment();
        assertEquals("light-1", fragment.conversation.target);
        // The stored card is the one listed message.
        assertEquals(1, fragment.getAdapter().getItemCount());
        ScreensRun.waitFor(() -> chat.request("/tradeapi/api/light/iMTradeInfo") != null);
        // Progress 4 checks three steps.
        ScreensRun.waitFor(() -> checkedSteps(fragment) == 3);
        assertEquals(55L, SharedPreferencesUtil.Obtain("serviceUserId", 0L));

        // Five seconds after the request the countdown ends, the text turns to the ended text and
        // the stored card's state becomes 5.
        ScreensRun.waitFor(() -> "服务已结束".equals(fragment.tv_remain_time.getText().toString()));
        String stored = ((OrderCardMessageContent) ChatManager.Instance().getMessage(cardId).content).getContent();
        assertTrue(stored, stored.contains("\"state\":5"));
    }

    /** Progress states map to checked steps: 1→0, 2→1, 3 and 6→2, 4→3, 5→4, others→0. */
    @Test
    public void progressStatesMapToSteps() {
        // Order and progress 5 with no timeout: the ended text shows at once and all four steps
        // are checked.
        answerTrade(5, 5, 0);
        ConversationLightLawFragment fragment = open("light-2").getConversationLightLawFragment();
        ScreensRun.waitFor(() -> "服务已结束".equals(fragment.tv_remain_time.getText().toString()));
        assertEquals(4, checkedSteps(fragment));
        int[][] cases = {{1, 0}, {2, 1}, {3, 2}, {6, 2}, {4, 3}, {5, 4}, {7, 0}};
        for (int[] c : cases) {
            // Each event is checked right after posting, with no wait; state 7 falls outside the
            // mapped states and checks none.
            EventBus.getDefault().post(new LightFileStateEvent(c[0]));
            assertEquals("state " + c[0], c[1], checkedSteps(fragment));
        }
        // The last posted state also changed the remaining-time text.
        assertEquals("正在匹配律师", fragment.tv_remain_time.getText().toString());
    }

    /** In service with time left, the remaining time shows; no lawyer online: the dialog offers support's number and dials it. */
    @Test
    public void explanationRequestWithNoLawyerOnlineDials() {
        // Ten minutes left, so the remaining-time text shows.
        answerTrade(4, 4, 600000);
        // First explanation answer is an error; its msg is shown as the toast.
        chat.answer("/tradeapi/api/light/requestExplanation", "{\"state\":1,\"msg\":\"请稍后再试\"}");
        ConversationLightLawActivity activity = open("light-3");
        ConversationLightLawFragment fragment = activity.getConversationLightLawFragment();
        ScreensRun.waitFor(() -> chat.request("/tradeapi/api/light/iMTradeInfo") != null);
        ScreensRun.waitFor(() -> fragment.tv_remain_time.getText().toString().startsWith("当前会话服务剩余时间："));
        assertEquals(3, checkedSteps(fragment));
        fragment.applyAnswerFloatBtn.performClick();
        ScreensRun.waitFor(() -> "请稍后再试".equals(ChatServer.lastToast()));

        // Success with data state 0 and a phone number: the button hides and a dialog offers the
        // number.
        chat.answer("/tradeapi/api/light/requestExplanation", "{\"state\":0,\"data\":{\"state\":0,\"tel\":\"400-100\"}}");
        fragment.applyAnswerFloatBtn.performClick();
        ScreensRun.waitFor(() -> fragment.applyAnswerFloatBtn.getVisibility() == View.GONE);
        // The explanation request names the service user 55 from the trade info.
        assertTrue(chat.request("/tradeapi/api/light/requestExplanation").getBody().readUtf8().contains("\"serviceUserId\":55"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.custom_dialog_content)).getText().toString().endsWith("400-100"));
        dialog.findViewById(R.id.custom_dialog_positive).performClick();
        // The positive button starts ACTION_DIAL with a tel: URI of that number.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-100", dial.getDataString());
        // A flag keyed by the trade id, "showedAnswer" plus L1, records that the answer was shown.
        assertEquals(true, SharedPreferencesUtil.Obtain("showedAnswerL1", false));
        // Stops the ten-minute countdown so it does not run past the test.
        fragment.cancelTimer();
    }

    /** An error answer's message shows; a page's comment or payment of the order makes the open chat read it again and show its new state. */
    @Test
    public void commentAndPaymentReadTheTradeAgain() {
        // An error answer for the trade info; its msg becomes the toast.
        chat.answer("/tradeapi/api/light/iMTradeInfo", "{\"state\":1,\"msg\":\"订单不存在\"}");
        ConversationLightLawActivity activity = open("light-6");
        ConversationLightLawFragment fragment = activity.getConversationLightLawFragment();
        ScreensRun.waitFor(() -> "订单不存在".equals(ChatServer.lastToast()));
        // Each page event reads the trade again, so the answer is changed before each event and
        // the new progress shows.
        answerTrade(2, 2, 0);
        WXSDKEngine.callModuleMethod(activity, "HLEvent", "commentTradeWithTradeId", "L1");
        ScreensRun.waitFor(() -> checkedSteps(fragment) == 1);
        answerTrade(3, 3, 0);
        WXSDKEngine.callModuleMethod(activity, "HLEvent", "commentTradeWithTradeId", "L1");
        ScreensRun.waitFor(() -> checkedSteps(fragment) == 2);
        answerTrade(4, 4, 600000);
        WXSDKEngine.callModuleMethod(activity, "HLPay", "payLightLawOrderSuccessWithInfo", "L1");
        ScreensRun.waitFor(() -> checkedSteps(fragment) == 3 && fragment.tv_remain_time.getText().toString().startsWith("当前会话服务剩余时间："));
        fragment.cancelTimer();
    }

    /** The trade info and a failed explanation request answered after the screen is left show nothing (no crash). */
    @Test
    public void answersAfterLeavingShowNothing() throws Exception {
        // Both answers wait on this future, blocking the server's dispatcher until the screen has
        // been left.
        CompletableFuture<String> left = new CompletableFuture<>();
        chat.answer("/tradeapi/api/light/iMTradeInfo", left::join);
        // Blocks until the future completes, then throws inside dispatch, so this request gets no
        // normal answer.
        chat.answer("/tradeapi/api/light/requestExplanation", () -> {
            throw new IllegalStateException("connection lost " + left.join());
        });
        Intent intent = ConversationLightLawActivity.buildConversationIntent(RuntimeEnvironment.getApplication(), Conversation.ConversationType.Group, "light-7", 30);
        ActivityController<ConversationLightLawActivity> screen = Robolectric.buildActivity(ConversationLightLawActivity.class, intent).setup();
        screen.get().getConversationLightLawFragment().applyAnswerFloatBtn.performClick();
        ScreensRun.waitFor(() -> chat.request("/tradeapi/api/light/iMTradeInfo") != null && chat.request("/tradeapi/api/light/requestExplanation") != null);
        // The screen is destroyed while both requests are still pending.
        screen.pause().stop().destroy();
        left.complete("{\"state\":0,\"data\":{\"tradeId\":\"L7\",\"serviceUserId\":57,\"state\":2,\"type\":4,\"extra\":{\"state\":2}}}");
        // serviceUserId 57 being stored shows the late trade answer was still handled after
        // destroy.
        ScreensRun.waitFor(() -> Long.valueOf(57).equals(SharedPreferencesUtil.Obtain("serviceUserId", 0L)));
        // Shutting the server down here makes the blocked explanation request fail after the
        // screen is gone.
        chat.shutdown(); // drops the explanation request's connection: it fails
        Thread.sleep(500);
        // Neither late answer threw on another thread.
        assertNull(crash);
    }

    /** A new intent for another group sets that group up (the intent it was given, not the first one). */
    @Test
    public void newIntentOpensTheNewGroup() {
        answerTrade(2, 2, 0);
        ConversationLightLawActivity activity = open("light-4");
        Intent next = ConversationLightLawActivity.buildConversationIntent(activity, Conversation.ConversationType.Group, "light-5", 30);
        // Runs the first open's pending main-looper work before the new intent arrives.
        shadowOf(Looper.getMainLooper()).idle();
        activity.onNewIntent(next);
        // The fragment now targets light-5, the group of the intent passed to onNewIntent.
        assertEquals("light-5", activity.getConversationLightLawFragment().conversation.target);
    }
}
