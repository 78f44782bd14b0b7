/*
 * Robolectric tests for each chat card type. Each test receives one message into a fresh group
 * through ChatManager, opens a conversation screen on that group, and lays out its single item. It
 * then checks the text the card shows and what its button does: the request it sends, the activity
 * it starts, or the JSON it writes back into the stored message. A MockWebServer answers from the
 * answers map, keyed by path without query, and records every request in requests. The app's host
 * template and the chat kit are set up before each test.
 */
package com.obtevia.user.im.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;


import app.jaltero.framework.activity.PageActivity;

import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.conversation.ConversationLightLawActivity;
import cn.brimetec.chat.kit.conversation.ConversationMessageAdapter;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.mine.message.CardMessageContent;
import cn.wildfirechat.mine.message.CardRecommendInfoMessageContent;
import cn.wildfirechat.mine.message.ContactUserCardMeaasageContent;
import cn.wildfirechat.mine.message.LightLawEnterServiceCardMessageContent;
import cn.wildfirechat.mine.message.LightLawInviteCompletedCardMessageContent;
import cn.wildfirechat.mine.message.OrderCardMessageContent;
import cn.wildfirechat.mine.message.OrderPayCardMessageContent;
import cn.wildfirechat.mine.message.SystemTxtMessageContent;
import cn.wildfirechat.mine.message.TelServicePkgMessageContent;
import cn.wildfirechat.mine.message.TransferOrderCardMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.alibaba.fastjson.JSONObject;
import com.obtevia.global.MyApplication;
import com.obtevia.user.R;
import com.obtevia.user.ScreensRun;
import com.obtevia.user.im.model.LightOrderFinishEvent;
import com.obtevia.user.utils.SharedPreferencesUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each card, from a message of its type received in a conversation: the conversation screen shows
 * it with the message's values, and its button does its job.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, instrumentedPackages = "com.umeng")
public class CardViewHoldersTest {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is static so that every card, across all tests in the run, gets a group name that was
     * not used before.
     */
    private static int groups;
    private FragmentActivity screen;
    /**
     * This is the id of the last received message, which stored() reads back.
     */
    private long messageId;

    @Before
    public void setUp() throws Exception {
        ScreensRun.routerOnThisApp();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // Keys are matched on the path before '?', so query parameters do not change the
                // answer. Unknown paths get {"state":0,"data":[]}.
                String body = answers.get(request.getPath().split("\\?")[0]);
                return new MockResponse().setBody(body == null ? "{\"state\":0,\"data\":[]}" : body);
            }
        });
        server.start();
        // The host template is the mock server's root followed by %s.
        com.obtevia.global.Config.setHosts(server.url("/").toString() + "%s");
        WfcUIKit.getWfcUIKit().init(app);
        ChatManager.Instance().connect("user1", "token1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private RecordedRequest request(String path) {
        // A request is found by path prefix, so a query string still matches. The first such
        // request is returned after waiting for it to arrive.
        ScreensRun.waitFor(() -> requests.stream().anyMatch(r -> r.getPath().startsWith(path)));
        return requests.stream().filter(r -> r.getPath().startsWith(path)).findFirst().get();
    }

    private static <T extends CardMessageContent> T content(T content, String json) {
        content.setContent(json);
        return content;
    }

    /** The item the screen shows for a card received in a new group (line 30: a light-law chat). */
    private View card(Class<? extends FragmentActivity> screenClass, int line, CardMessageContent content) {
        // sender is set before the message is received. receiveMessage stores the message and
        // gives the id that stored() uses later. The screen opens with params.target set to the
        // group, and the list is laid out at 1080x1920 so that item 0 has a holder.
        String group = "card-group-" + (++groups);
        Message message = new Message(new Conversation(Conversation.ConversationType.Group, group, line), content);
        message.sender = "lawyer9";
        messageId = ChatManager.Instance().receiveMessage(message).messageId;
        JSONObject params = new JSONObject();
        params.put("target", group);
        screen = Robolectric.buildActivity(screenClass, new Intent().putExtra("params", params)).setup().get();
        RecyclerView list = screen.findViewById(R.id.msgRecyclerView);
        ScreensRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private View card(CardMessageContent content) {
        return card(ConversationActivity.class, 0, content);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private String stored() {
        // This reads the content saved in ChatManager, not the in-memory card, so tests see what
        // the card persisted.
        return ((CardMessageContent) ChatManager.Instance().getMessage(messageId).content).getContent();
    }

    /** Binds the shown card's holder to this message, as the list does when it recycles the holder. */
    private void rebind(Message message) {
        RecyclerView list = screen.findViewById(R.id.msgRecyclerView);
        ConversationMessageAdapter adapter = (ConversationMessageAdapter) list.getAdapter();
        // The adapter is not notified. onBindViewHolder is called on the existing holder directly,
        // so the same views are bound to new data.
        adapter.getMessages().set(0, new UiMessage(message));
        adapter.onBindViewHolder(list.findViewHolderForAdapterPosition(0), 0);
    }

    private Intent started() {
        // This waits for a start recorded on the application, because some buttons start
        // activities asynchronously after a request.
        ScreensRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void recommendCardShowsLawyerAndDialsTheNumber() {
        JSONObject lawyer = new JSONObject();
        lawyer.put("name", "王律师");
        lawyer.put("lawofficename", "明理律所");
        lawyer.put("serviceNum", 12);
        lawyer.put("colligationScore", "4.9");
        lawyer.put("headImg", "//img.example/h.png");
        lawyer.put("phone", "13800000001");
        JSONObject outer = new JSONObject();
        // The lawyer's data is a JSON string nested under "content", not a nested object.
        outer.put("content", lawyer.toJSONString());
        View card = card(content(new CardRecommendInfoMessageContent(), outer.toJSONString()));
        assertEquals("王律师", text(card, R.id.instant_card_name));
        assertEquals("明理律所", text(card, R.id.instant_card_lawfirm));
        assertEquals("12", text(card, R.id.instant_card_service));

        card.findViewById(R.id.instant_card_tel).performClick();
        // The call button dials, not calls, the phone value.
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    @Test
    public void contactUserCardAuthorisesThePhoneAndGreysItsButton() {
        // The authorisation body takes imGroupId and tradeId from these saved preferences, with
        // sendImCard set to true.
        SharedPreferencesUtil.Save("instant_target", "im-7");
        SharedPreferencesUtil.Save("instant_tradeId", "T7");
        View card = card(content(new ContactUserCardMeaasageContent(), ""));
        TextView button = card.findViewById(R.id.instant_tv_btn);
        button.performClick();
        JSONObject body = JSONObject.parseObject(request("/publicbusinessapi/api/public/phoneauth/instantLawyerPhoneAuth").getBody().readUtf8());
        assertEquals("im-7", body.getString("imGroupId"));
        assertEquals("T7", body.getString("tradeId"));
        assertTrue(body.getBooleanValue("sendImCard"));
        // After the request the button turns grey (0xFFAAAAAA) and is disabled. Rebinding the same
        // stored message brings back white and enabled, so the grey state is not kept across
        // binds.
        ScreensRun.waitFor(() -> button.getCurrentTextColor() == 0xFFAAAAAA);
        assertFalse(button.isEnabled());

        rebind(ChatManager.Instance().getMessage(messageId));
        assertEquals(Color.WHITE, button.getCurrentTextColor());
        assertTrue(button.isEnabled());
    }

    @Test
    public void enterServiceCardOpensTheServiceChatAndShowsTheAgreement() {
        answers.put("/tradeapi/api/lawyer/getAgreement", "{\"state\":1,\"data\":{\"title\":\"服务说明\",\"content\":\"<p>x</p>\"}}");
        View card = card(content(new LightLawEnterServiceCardMessageContent(),
                "{\"title\":\"轻法务\",\"caseType\":\"合同\",\"serviceType\":\"审查\",\"price\":\"99\",\"groupId\":\"light-9\"}"));
        assertEquals("轻法务", text(card, R.id.tv_title));
        assertEquals("99", text(card, R.id.price));

        card.findViewById(R.id.helpBtn).performClick();
        // The help button asks for the agreement with code "qfsm" and shows the title from the
        // answer in a dialog.
        assertEquals("qfsm", JSONObject.parseObject(request("/tradeapi/api/lawyer/getAgreement").getBody().readUtf8()).getString("code"));
        ScreensRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.web_dialog_title) != null);
        assertEquals("服务说明", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.web_dialog_title));

        // The button opens the light-law conversation on the card's groupId and finishes the
        // current screen.
        card.findViewById(R.id.tv_btn).performClick();
        Intent open = started();
        assertEquals(ConversationLightLawActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("light-9", ((Map<?, ?>) open.getSerializableExtra("params")).get("target"));
        assertTrue(screen.isFinishing());
    }

    public static class FinishEvents {
        String tradeId;

        @Subscribe
        public void on(LightOrderFinishEvent event) {
            tradeId = event.getTradeId();
        }
    }

    @Test
    public void inviteCompletedCardConfirmsTheOrderFinished() {
        // The tradeId that confirmFinish uses, L5, comes from this trade-info answer, not from the
        // card.
        answers.put("/tradeapi/api/light/iMTradeInfo", "{\"state\":1,\"data\":{\"tradeId\":\"L5\",\"state\":4,\"extra\":{\"state\":3}}}");
        View card = card(ConversationLightLawActivity.class, 30, content(new LightLawInviteCompletedCardMessageContent(),
                "{\"title\":\"请确认服务完成\",\"content\":\"律师已完成服务\",\"caseType\":\"合同\",\"serviceType\":\"审查\",\"state\":4}"));
        assertEquals("律师已完成服务", text(card, R.id.tv_title));
        assertTrue(card.findViewById(R.id.tv_btn).isEnabled());
        // a bad card listed first, off screen (the list lays out no more), does not stop the
        // others being marked finished
        RecyclerView list = screen.findViewById(R.id.msgRecyclerView);
        // With layout suppressed, the bad card added at the front is never bound, but it is still
        // in the adapter's messages when the finish is handled.
        list.suppressLayout(true);
        ((ConversationMessageAdapter) list.getAdapter()).getMessages().add(0, new UiMessage(new Message(null,
                content(new LightLawInviteCompletedCardMessageContent(), "not json"))));
        FinishEvents events = new FinishEvents();
        EventBus.getDefault().register(events);

        card.findViewById(R.id.tv_btn).performClick();
        ScreensRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        // The confirm dialog's positive button sends tradeId as a query parameter. It then posts a
        // LightOrderFinishEvent and updates the stored card from state 4 to 5.
        assertTrue(request("/tradeapi/api/light/confirmFinish").getPath().contains("tradeId=L5"));
        ScreensRun.waitFor(() -> "L5".equals(events.tradeId));
        EventBus.getDefault().unregister(events);
        assertEquals(5, JSONObject.parseObject(stored()).getIntValue("state"));
    }

    @Test
    public void orderCardPastItsReleaseTimeShowsCancelledAndStoresState11() {
        // A timeOut of 1000 ms after the epoch is long past. So a card in state 3 shows as
        // cancelled, and state 11 is written back. tv_type joins city, category and the ¥-prefixed
        // userMoney with four spaces.
        View card = card(content(new OrderCardMessageContent(),
                "{\"tradeId\":\"O1\",\"type\":2,\"questionType\":1,\"state\":3,\"category\":\"婚姻\",\"city\":\"北京\",\"userMoney\":\"30\",\"timeOut\":1000}"));
        assertEquals("电话快问", text(card, R.id.tv_order_type));
        assertEquals("我想电话咨询婚姻方面的问题", text(card, R.id.tv_content));
        assertEquals("北京    婚姻    ¥30", text(card, R.id.tv_type));
        assertEquals("已取消", text(card, R.id.tv_service_state));
        assertEquals(11, JSONObject.parseObject(stored()).getIntValue("state"));
    }

    /** A holder recycled from a running card to a finished one drops the countdown: the finished card stays 5; bound then to a waiting card, it counts down again. */
    @Test
    public void recycledOrderCardKeepsItsOwnState() {
        // This first card's timeOut is ten minutes ahead, so its countdown is running when the
        // holder is rebound to the finished card.
        card(content(new OrderCardMessageContent(), "{\"type\":1,\"state\":3,\"timeOut\":" + (System.currentTimeMillis() + 600000) + "}"));
        Message finished = new Message(new Conversation(Conversation.ConversationType.Group, "other-group", 0),
                content(new OrderCardMessageContent(), "{\"tradeId\":\"O2\",\"type\":1,\"state\":5,\"timeOut\":1000}"));
        finished.sender = "lawyer9";
        messageId = ChatManager.Instance().receiveMessage(finished).messageId;
        rebind(ChatManager.Instance().getMessage(messageId));
        long later = System.currentTimeMillis() + 1500;
        // Waiting 1.5 seconds gives any countdown left from the first card time to tick. Neither
        // the finished card's label nor its stored state 5 may change.
        ScreensRun.waitFor(() -> System.currentTimeMillis() > later);
        View card = screen.<RecyclerView>findViewById(R.id.msgRecyclerView).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("服务完成", text(card, R.id.tv_service_state));
        assertEquals(5, JSONObject.parseObject(stored()).getIntValue("state"));

        // rebound again to a waiting card: its countdown starts and shows
        rebind(new Message(null, content(new OrderCardMessageContent(), "{\"type\":1,\"state\":3,\"timeOut\":" + (System.currentTimeMillis() + 600000) + "}")));
        ScreensRun.waitFor(() -> text(card, R.id.tv_remain_time).startsWith("距订单释放还有"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_remain_time).getVisibility());
    }

    @Test
    public void orderPayCardSavesTheTradeAndOpensThePayPage() {
        // the chat loads the consult (its lawyer) and the group's orders (the last one) before the tap
        answers.put("/tradeapi/api/instant/getInstantTradeInfo", "{\"state\":0,\"data\":[{\"createTime\":\"2026-01-01 10:00:00\","
                + "\"serviceState\":3,\"tradeId\":\"old\",\"lawyer\":{\"lawyerId\":88,\"showName\":\"李律师\",\"image\":{\"path\":\"//p.png\"}}}]}");
        answers.put("/tradeapi/api/lawyer/getTradeInfoByGroupIdList",
                "{\"state\":0,\"data\":[{\"tradeId\":\"old\",\"state\":5,\"lawyerId\":88,\"categoryId\":3,\"cityId\":10,\"category\":\"劳动\"}]}");
        answers.put("/userapi/api/user/isNewUser", "{\"state\":0,\"data\":false}");
        answers.put("/tradeapi/api/lawyer/getTradeEntrance", "{\"state\":0,\"data\":{\"textPrice\":\"30\"}}");
        answers.put("/tradeapi/api/lawyer/getSendPrice", "{\"state\":0,\"data\":{\"textSendPrice\":\"10\"}}");
        answers.put("/tradeapi/api/user/saveTrade", "{\"state\":1,\"data\":{\"tradeId\":\"NEW1\"}}");
        View card = card(content(new OrderPayCardMessageContent(),
                "{\"title\":\"继续咨询\",\"price\":\"¥50\",\"serviceTime\":7200,\"type\":1,\"outTime\":" + (System.currentTimeMillis() + 600000)
                        + ",\"contentList\":[{\"picture\":\"\",\"content\":\"一对一\"}]}"));
        assertEquals("¥50", text(card, R.id.tv_money_num));
        // serviceTime 7200 is shown divided by 60, as 120 hours.
        assertEquals("/120小时", text(card, R.id.tv_money_time));
        assertEquals(1, ((LinearLayout) card.findViewById(R.id.ll_description)).getChildCount());
        assertTrue(card.findViewById(R.id.tv_pay).isEnabled());
        // The lawyer info is saved under a key built from lawyerId 88. The tap needs it, so the
        // test waits for it.
        ScreensRun.waitFor(() -> !"".equals(SharedPreferencesUtil.Obtain("88lawyerInfo", "")));

        card.findViewById(R.id.tv_pay).performClick();
        // saveTrade takes lawyerId 88 from the consult answer. The request text names the category
        // of the group's last order.
        JSONObject body = JSONObject.parseObject(request("/tradeapi/api/user/saveTrade").getBody().readUtf8());
        assertEquals(88, body.getIntValue("lawyerId"));
        assertEquals("希望继续向律师咨询劳动相关的问题", body.getString("content"));
        Intent pay = started();
        assertEquals(PageActivity.class.getName(), pay.getComponent().getClassName());
        Map<?, ?> page = (Map<?, ?>) pay.getSerializableExtra("params");
        assertEquals("file://assets/eeui/pages/paidOrder/payPage.js", page.get("url"));
        assertEquals("NEW1", ((Map<?, ?>) page.get("params")).get("tradeId"));
        // The new tradeId NEW1 is passed to the pay page and also written into the stored card.
        assertEquals("NEW1", JSONObject.parseObject(stored()).getString("tradeId"));

        // A card with no contentList clears the old description rows. A later future outTime
        // restarts the "give up payment" countdown, and pay stays enabled.
        rebind(new Message(null, content(new OrderPayCardMessageContent(), "{\"title\":\"继续咨询\",\"outTime\":0}")));
        assertEquals(0, ((LinearLayout) card.findViewById(R.id.ll_description)).getChildCount());
        rebind(new Message(null, content(new OrderPayCardMessageContent(), "{\"title\":\"继续咨询\",\"outTime\":" + (System.currentTimeMillis() + 600000) + "}")));
        ScreensRun.waitFor(() -> text(card, R.id.tv_time).endsWith("后放弃支付"));
        assertTrue(card.findViewById(R.id.tv_pay).isEnabled());
    }

    @Test
    public void systemTextShowsItsText() {
        // This card's content is plain text, not JSON, and is shown as it is.
        View card = card(content(new SystemTxtMessageContent(), "律师已进入会话"));
        assertEquals("律师已进入会话", text(card, R.id.notificationTextView));
    }

    @Test
    public void servicePackageCardAuthorisesThenOpensThePackagePage() {
        answers.put("/tradeapi/api/user/phoneServicePackAuth", "{\"state\":1}");
        View card = card(content(new TelServicePkgMessageContent(),
                "{\"title\":\"电话服务包\",\"content\":\"3次通话\",\"paidInPrice\":\"99\",\"pricePayable\":\"199\",\"tradeId\":\"P3\"}"));
        assertEquals("¥99", text(card, R.id.tv_amt));
        TextView old = card.findViewById(R.id.tv_amt_old);
        assertEquals("¥199", old.getText().toString());
        // Comparing with a fresh TextView's flags plus STRIKE_THRU checks that only the
        // strike-through flag was added to the old price.
        assertEquals(new TextView(app).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG, old.getPaintFlags());

        card.findViewById(R.id.tv_btn).performClick();
        // Authorisation with tradeId P3 comes first, then the package page opens with
        // "phonePackage" in its pageSetting.
        assertEquals("P3", JSONObject.parseObject(request("/tradeapi/api/user/phoneServicePackAuth").getBody().readUtf8()).getString("tradeId"));
        Map<?, ?> page = (Map<?, ?>) started().getSerializableExtra("params");
        assertEquals("file://assets/eeui/pages/phonePackage/index.js", page.get("url"));
        assertTrue(String.valueOf(page.get("pageSetting")).contains("phonePackage"));
    }

    @Test
    public void transferCardOpensTheTargetChat() {
        View card = card(content(new TransferOrderCardMessageContent(),
                "{\"title\":\"订单已转交\",\"content\":\"新律师接单\",\"city\":\"上海\",\"category\":\"债务\",\"money\":\"20\",\"imGroupId\":\"next-group\"}"));
        // This uses the same four-space join as the order card: city, category, then ¥ and money.
        assertEquals("上海    债务    ¥20", text(card, R.id.tv_type));
        card.findViewById(R.id.tv_btn).performClick();
        Intent open = started();
        // The button opens a plain conversation on the card's imGroupId.
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("next-group", ((Map<?, ?>) open.getSerializableExtra("params")).get("target"));
    }
}
