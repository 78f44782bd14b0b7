/*
 * Tests of the input panel's extension entries. Each test gets a ChatServer, routes page starts
 * with ScreensRun.routerOnThisApp, and records uncaught exceptions from other threads in crash,
 * restoring the old default handler afterwards. A test opens a group chat, takes the first page of
 * the extension pager and clicks a child by index, then checks what followed: requests the server
 * recorded, activities started for a result or from the application, the newest dialog, values in
 * SharedPreferences, stored IM messages, or events on the default EventBus. Answers set with
 * chat.answer before a tap choose which branch an entry takes, and can be changed between taps.
 */
package cn.brimetec.chat.kit.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.jaltero.framework.activity.PageActivity;

import cn.brimetec.chat.kit.WfcUIKit;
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
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.mine.message.InviteSureFinishCardMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.alibaba.fastjson.JSONObject;
import com.obtevia.global.MyApplication;
import com.obtevia.user.R;
import com.obtevia.user.ScreensRun;
import com.obtevia.user.dialog.CustomDialog;
import com.obtevia.user.im.model.LightOrderFinishEvent;
import com.obtevia.user.im.model.OrderFinishEvent;
import com.obtevia.user.utils.SharedPreferencesUtil;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The input panel's extensions: which a conversation shows, and their jobs from the panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, instrumentedPackages = "com.umeng")
public class ConversationExtTest {
    /**
     * New per test; its recorded requests show which calls an entry made.
     */
    private ChatServer chat;
    /** What a callback thread threw (a crash on a device). */
    private volatile Throwable crash;
    /**
     * Saved so tearDown can restore the JVM-wide default; otherwise later tests' threads would
     * keep writing into this instance's crash.
     */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void setUp() throws Exception {
        chat = new ChatServer();
        // A throwing thread with no handler of its own records into crash instead of printing;
        // collectEntryCollectsTheLawyer asserts it stays null.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
        ScreensRun.routerOnThisApp();
    }

    @After
    public void tearDown() throws Exception {
        chat.shutdown();
        // Restored after the server stops so no later test inherits this test's handler.
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** Taps the panel's entry at this place (a normal chat: image, file, mind, phone, collect, finish, feedback). */
    private static void tap(ConversationFragment fragment, int entry) {
        // Children of page 0 follow the order the conversation's extensions are listed in, so
        // index 4 is collect and 5 is finish in a normal chat, and 2 is finish in a light-law
        // chat.
        ConversationExtPageView page = (ConversationExtPageView) fragment.inputPanel.getExtension().getConversationExtPagerAdapter().getPagers().get(0);
        page.getChildAt(entry).performClick();
    }

    private static ConversationFragment chat(String group) {
        // The conversation fragment is the one the activity added under the tag "content".
        return (ConversationFragment) ConversationActivityTest.open(group).get().getSupportFragmentManager().findFragmentByTag("content");
    }

    private static Intent started() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts are looked for on the application's shadow; peek waits without taking the intent,
        // and getNextStartedActivity then removes it so a later call sees the following start.
        ScreensRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private static void confirm() {
        // Waits until the newest dialog is a CustomDialog that is showing, then presses its
        // positive button; both finish entries ask for this before confirming.
        ScreensRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
    }

    public static class FinishEvents {
        String tradeId;

        @Subscribe
        public void on(OrderFinishEvent event) {
            tradeId = event.getTradeId();
        }

        @Subscribe
        public void on(LightOrderFinishEvent event) {
            tradeId = event.getTradeId();
        }
    }

    /**
     * Keeps the manager's order, so the assertions compare exact entry lists, positions included.
     */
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

    /** The file entry picks a file; the picked file is sent to the conversation and the panel closes; "x.JPG" goes as an image. */
    @Test
    public void fileEntrySendsThePickedFile() throws Exception {
        ConversationActivity activity = ConversationActivityTest.open("group-f").get();
        ConversationFragment fragment = (ConversationFragment) activity.getSupportFragmentManager().findFragmentByTag("content");
        // The extension button opens the extension container, checked visible before an entry is
        // picked.
        fragment.inputPanel.extImageView.performClick();
        assertEquals(View.VISIBLE, fragment.inputPanel.extContainerFrameLayout.getVisibility());
        ConversationExtPageView page = (ConversationExtPageView) fragment.inputPanel.getExtension().getConversationExtPagerAdapter().getPagers().get(0);
        // Entry 1 is file; it starts a pick for a result instead of sending anything.
        page.getChildAt(1).performClick();

        // The picker intent is taken from the activity's started-for-result list so receiveResult
        // below can answer that same request.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File file = new File(activity.getCacheDir(), "contract.txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("terms");
        }
        // The result carries a file URI; the fragment turns it into one file message in the list.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ScreensRun.waitFor(() -> fragment.getAdapter().getItemCount() == 1);

        FileMessageContent sent = (FileMessageContent) fragment.getAdapter().getMessages().get(0).message.content;
        // digest(null) gives the list text of a file message: a tag followed by the file name.
        assertEquals("[文件]contract.txt", sent.digest(null));
        assertEquals(View.GONE, fragment.inputPanel.extContainerFrameLayout.getVisibility());

        // Second pick through the helper; the upper-case ".JPG" name is still sent as an image,
        // which the instanceof check confirms.
        tap(fragment, 1);
        pick = shadowOf(activity).getNextStartedActivityForResult();
        File photo = new File(activity.getCacheDir(), "x.JPG");
        new FileWriter(photo).close();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ScreensRun.waitFor(() -> fragment.getAdapter().getItemCount() == 2);
        assertTrue(fragment.getAdapter().getMessages().get(1).message.content instanceof ImageMessageContent);
    }

    /** Collect: the lawyer of the group's orders is collected, and the entry reads so; an error answer (no data) to collect or cancel changes nothing. */
    @Test
    public void collectEntryCollectsTheLawyer() throws Exception {
        // One order with lawyerId 88; collect and cancelCollect first answer state 1 (an error),
        // which must leave the entry unchanged.
        chat.answer("/tradeapi/api/lawyer/getTradeInfoByGroupIdList", "{\"state\":0,\"data\":[{\"tradeId\":\"T5\",\"state\":4,\"type\":1,\"lawyerId\":88}]}");
        chat.answer("/userapi/api/public/collect", "{\"state\":1,\"msg\":\"失败\"}");
        chat.answer("/userapi/api/public/cancelCollect", "{\"state\":1,\"msg\":\"失败\"}");
        ConversationActivity activity = ConversationActivityTest.open("group-c").get();
        ConversationFragment fragment = (ConversationFragment) activity.getSupportFragmentManager().findFragmentByTag("content");
        // Collect needs the lawyer id, so the test waits until the fragment has read 88 from the
        // orders answer.
        ScreensRun.waitFor(() -> fragment.lawyerId == 88);

        ConversationExtPageView page = (ConversationExtPageView) fragment.inputPanel.getExtension().getConversationExtPagerAdapter().getPagers().get(0);
        page.getChildAt(4).performClick();
        ScreensRun.waitFor(() -> chat.request("/userapi/api/public/collect") != null);
        // Time for the failed collect answer to be handled before the answer is switched to
        // success.
        Thread.sleep(500);
        chat.answer("/userapi/api/public/collect", "{\"state\":0,\"data\":true}");
        page.getChildAt(4).performClick();
        // A successful collect stores true under the lawyer id plus "isCollect" and renames the
        // entry.
        ScreensRun.waitFor(() -> Boolean.TRUE.equals(SharedPreferencesUtil.Obtain("88isCollect", false)));
        ScreensRun.waitFor(() -> "已收藏".equals(((TextView) page.getChildAt(4).findViewById(R.id.extTitleTextView)).getText().toString()));
        // request() returns the first recorded collect request, here the failed one, whose body
        // already named contentId 88.
        assertTrue(chat.request("/userapi/api/public/collect").getBody().readUtf8().contains("\"contentId\":88"));

        // A third tap on a collected lawyer calls cancelCollect; its error answer keeps the stored
        // flag at true.
        page.getChildAt(4).performClick();
        ScreensRun.waitFor(() -> chat.request("/userapi/api/public/cancelCollect") != null);
        Thread.sleep(500);
        assertEquals(true, SharedPreferencesUtil.Obtain("88isCollect", false));
        assertNull(crash);
    }

    /** The image entry opens the picker from the home page; the picked image is sent as an image message, past one that fails. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageEntrySendsThePickedImage() throws Exception {
        // The home page is shown first; the image picker's start for result is recorded on it, not
        // on the conversation activity.
        PageActivity home = ScreensRun.homeShown().get();
        ConversationFragment fragment = chat("group-i");
        tap(fragment, 0);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File png = new File(home.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 40x30 PNG, written with native graphics (GraphicsMode NATIVE) so compress
            // produces actual image bytes.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File broken = new File(home.getCacheDir(), "broken.png");
        // An empty file under a .png name, which cannot be read as an image.
        new FileWriter(broken).close();
        Intent picked = new Intent();
        // The broken file is the first clip item and the valid PNG the second; exactly one image
        // message afterwards shows the broken one is skipped and the next still sent.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(broken)));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(png)));
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        ScreensRun.waitFor(() -> fragment.getAdapter().getItemCount() == 1);
        assertTrue(fragment.getAdapter().getMessages().get(0).message.content instanceof ImageMessageContent);
    }

    /** Finish: no orders get the code's toast; the group's open text order is confirmed finished, its invite card turns finished and the event is posted. */
    @Test
    public void finishEntryConfirmsTheOpenOrder() {
        WfcUIKit.getWfcUIKit().init(RuntimeEnvironment.getApplication());
        // An orders answer with no data: the finish entry finds no order and shows its toast.
        chat.answer("/tradeapi/api/lawyer/getTradeInfoByGroupIdList", "{\"state\":0}");
        // Invite card for T6 in state 4, stored in group-e; its messageId is kept to read the card
        // back after finishing.
        InviteSureFinishCardMessageContent invite = new InviteSureFinishCardMessageContent();
        invite.setContent("{\"tradeId\":\"T6\",\"state\":4}");
        Message message = new Message(new Conversation(Conversation.ConversationType.Group, "group-e", 0), invite);
        message.sender = "lawyer88";
        long inviteId = ChatManager.Instance().receiveMessage(message).messageId;
        FinishEvents events = new FinishEvents();
        // Registered before the tap so the finish event is caught; unregistered before the asserts
        // so the subscriber does not outlive the test on the shared default bus.
        EventBus.getDefault().register(events);

        ConversationFragment fragment = chat("group-e");
        // Entry 5 is finish in a normal chat.
        tap(fragment, 5);
        ScreensRun.waitFor(() -> "暂无可结束订单".equals(ChatServer.lastToast()));
        // Now T6 is an open text order (state 4, type 1), so the next tap asks for confirmation.
        chat.answer("/tradeapi/api/lawyer/getTradeInfoByGroupIdList", "{\"state\":0,\"data\":[{\"tradeId\":\"T6\",\"state\":4,\"type\":1,\"lawyerId\":88}]}");
        tap(fragment, 5);
        confirm();
        ScreensRun.waitFor(() -> "T6".equals(events.tradeId));
        EventBus.getDefault().unregister(events);
        // The confirm request to the user finish endpoint carries T6 in its body.
        assertTrue(chat.request("/tradeapi/api/user/confirmFinish").getBody().readUtf8().contains("T6"));
        String stored = ((InviteSureFinishCardMessageContent) ChatManager.Instance().getMessage(inviteId).content).getContent();
        // Finishing rewrites the stored invite card's content with state 5.
        assertEquals(5, JSONObject.parseObject(stored).getIntValue("state"));
    }

    /** Light-law finish: no order in service gets the code's toast; an order in service is confirmed finished. */
    @Test
    public void lightFinishEntryConfirmsTheOrderInService() {
        // Held in a one-element array so the supplier below reads the current value at each
        // request: 3 first, then 4.
        int[] state = {3};
        chat.answer("/tradeapi/api/light/iMTradeInfo", () -> "{\"state\":0,\"data\":{\"tradeId\":\"L7\",\"state\":" + state[0] + ",\"extra\":{\"state\":3}}}");
        Intent intent = ConversationLightLawActivity.buildConversationIntent(RuntimeEnvironment.getApplication(), Conversation.ConversationType.Group, "light-e", 30);
        ConversationFragment fragment = Robolectric.buildActivity(ConversationLightLawActivity.class, intent).setup().get().getConversationLightLawFragment();
        FinishEvents events = new FinishEvents();
        EventBus.getDefault().register(events);

        // Entry 2 is the light-law finish entry; with order state 3 there is no order in service,
        // so the toast shows.
        tap(fragment, 2);
        ScreensRun.waitFor(() -> "暂无可结束订单".equals(ChatServer.lastToast()));
        state[0] = 4;
        tap(fragment, 2);
        confirm();
        ScreensRun.waitFor(() -> "L7".equals(events.tradeId));
        EventBus.getDefault().unregister(events);
        // The light-law confirm request carries the trade id in its query, not its body.
        assertTrue(chat.request("/tradeapi/api/light/confirmFinish").getPath().contains("tradeId=L7"));
    }

    /** Send-mind: with no lawyer loaded the code's toast; with the consult's lawyer the give-mind page opens for them. */
    @Test
    public void mindEntryOpensTheGiveMindPage() {
        ConversationFragment fragment = chat("group-m");
        // group-m gets the default empty answers, so no lawyer is loaded; the toast is asserted at
        // once, without waiting.
        tap(fragment, 2);
        assertEquals("网络异常，请稍后再试", ChatServer.lastToast());

        // Instant info naming lawyer 66 with onlyName "zhao", plus the other answers the chat
        // loads on open.
        chat.answer("/tradeapi/api/instant/getInstantTradeInfo", "{\"state\":0,\"data\":[{\"createTime\":\"2026-01-01 10:00:00\",\"serviceState\":3,"
                + "\"tradeId\":\"T9\",\"lawyer\":{\"lawyerId\":66,\"showName\":\"赵律师\",\"onlyName\":\"zhao\",\"image\":{\"path\":\"//z.png\"}}}]}");
        chat.answer("/tradeapi/api/lawyer/getTradeInfoByGroupIdList", "{\"state\":0,\"data\":[{\"tradeId\":\"T9\",\"state\":5,\"type\":1,\"lawyerId\":66}]}");
        chat.answer("/userapi/api/user/isNewUser", "{\"state\":0,\"data\":false}");
        chat.answer("/tradeapi/api/lawyer/getTradeEntrance", "{\"state\":0,\"data\":{}}");
        chat.answer("/tradeapi/api/lawyer/getSendPrice", "{\"state\":0,\"data\":{}}");
        ConversationFragment loaded = chat("group-m2");
        // Waits until lawyer 66's info is cached under "66lawyerInfo", which the mind entry reads.
        ScreensRun.waitFor(() -> !"".equals(SharedPreferencesUtil.Obtain("66lawyerInfo", "")));
        tap(loaded, 2);
        // The started page's params are a Map under "params": the give-mind page's url and,
        // nested, the lawyer's onlyName.
        Map<?, ?> page = (Map<?, ?>) started().getSerializableExtra("params");
        assertEquals("file://assets/eeui/pages/lawService/giveMind/index.js", page.get("url"));
        assertEquals("zhao", ((Map<?, ?>) page.get("params")).get("onlyName"));
    }

    /** Phone call: with no orders the server is asked for the pay card; with a phone order in service, for its trade card. */
    @Test
    public void phoneEntryAsksForTheCard() {
        chat.answer("/tradeapi/api/lawyer/getTradeInfoByGroupIdList", "{\"state\":0}");
        // No orders in the answer: entry 3 (phone) asks the server for the pay card.
        tap(chat("group-p0"), 3);
        ScreensRun.waitFor(() -> chat.request("/tradeapi/api/lawyer/sendImCustomMessage") != null);
        assertEquals("PAYCARD", JSONObject.parseObject(chat.request("/tradeapi/api/lawyer/sendImCustomMessage").getBody().readUtf8()).getString("code"));
        // Cleared so request() finds the second chat's card request instead of the first.
        chat.requests.clear();

        // A phone order (type 2) in state 3, so the card request becomes a trade card naming P1
        // and lawyer 88.
        chat.answer("/tradeapi/api/lawyer/getTradeInfoByGroupIdList", "{\"state\":0,\"data\":[{\"tradeId\":\"P1\",\"state\":3,\"type\":2,\"lawyerId\":88}]}");
        ConversationFragment fragment = chat("group-p");
        tap(fragment, 3);
        ScreensRun.waitFor(() -> chat.request("/tradeapi/api/lawyer/sendImCustomMessage") != null);
        JSONObject card = JSONObject.parseObject(chat.request("/tradeapi/api/lawyer/sendImCustomMessage").getBody().readUtf8());
        assertEquals("TRADECARD", card.getString("code"));
        assertEquals("P1", card.getString("tradeId"));
        assertEquals(88, card.getIntValue("lawyerId"));
    }

    /** Feedback opens the feedback page. */
    @Test
    public void feedbackEntryOpensTheFeedbackPage() {
        // Entry 6 is feedback; it starts the feedback page through the application.
        tap(chat("group-b"), 6);
        assertEquals("file://assets/eeui/pages/mine/feedback/feedback.js", ((Map<?, ?>) started().getSerializableExtra("params")).get("url"));
    }
}
