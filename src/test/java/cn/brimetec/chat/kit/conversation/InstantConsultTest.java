/*
 * Tests how the normal conversation uses instant-consult answers. setUp answers the order list
 * with a finished order T0 for lawyer 77, the trade entrance prices, the send price and a new-user
 * flag; openConsult adds an instant-trade answer with a chosen service state and a creation time
 * relative to now, opens the group and waits until the fragment holds all three loaded values and
 * lawyer 77's info is cached. Tests then run the main looper through Robolectric's shadow, with
 * idle or idleFor, so countdown ticks, counter updates and dialog work happen before asserting.
 */
package cn.brimetec.chat.kit.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtevia.global.MyApplication;
import com.obtevia.user.R;
import com.obtevia.user.dialog.PriceDialog;
import com.obtevia.user.dialog.SeconedSureDialog;
import com.obtevia.user.utils.SharedPreferencesUtil;
import com.obtevia.user.ScreensRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/** The instant-consult requests the normal conversation makes, and the bars their answers drive. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, instrumentedPackages = "com.umeng")
public class InstantConsultTest {
    private ChatServer chat;

    @Before
    public void setUp() throws Exception {
        chat = new ChatServer();
        // T0 in state 5 is the finished last order that makes the send-mind bar show; its fields
        // are what gets cached under "77lastTradeInfo".
        chat.answer("/tradeapi/api/lawyer/getTradeInfoByGroupIdList",
                "{\"state\":0,\"data\":[{\"tradeId\":\"T0\",\"state\":5,\"type\":1,\"lawyerId\":77,\"categoryId\":3,\"cityId\":9,\"category\":\"婚姻\"}]}");
        // textPrice 30 is what the PriceDialog shows as price_0.
        chat.answer("/tradeapi/api/lawyer/getTradeEntrance",
                "{\"state\":0,\"data\":{\"textPrice\":\"30\",\"textTime\":\"24小时\",\"telPrice\":\"50\",\"telTime\":\"30分钟\"}}");
        // textSendPrice 10 becomes price_1 with a per-hour suffix.
        chat.answer("/tradeapi/api/lawyer/getSendPrice", "{\"state\":0,\"data\":{\"textSendPrice\":\"10\"}}");
        chat.answer("/userapi/api/user/isNewUser", "{\"state\":0,\"data\":true}");
    }

    @After
    public void tearDown() throws Exception {
        chat.shutdown();
    }

    /**
     * Formats millis in the pattern used for createTime and timeout in the instant answer.
     */
    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /**
     * createdAgo is in milliseconds before now; the timeout is set 30 minutes after now, and
     * serviceState picks the free or the closed case.
     */
    private ConversationFragment openConsult(String group, int serviceState, long createdAgo) {
        long now = System.currentTimeMillis();
        chat.answer("/tradeapi/api/instant/getInstantTradeInfo", "{\"state\":0,\"data\":[{\"createTime\":\"" + date(now - createdAgo)
                + "\",\"timeout\":\"" + date(now + 30 * 60000) + "\",\"serviceState\":" + serviceState + ",\"tradeId\":\"T1\",\"type\":1,"
                + "\"lawyer\":{\"lawyerId\":77,\"showName\":\"王律师\",\"onlyName\":\"wang\",\"appellation\":\"主任\",\"image\":{\"path\":\"//p.png\"}}}]}");
        ConversationActivity activity = ConversationActivityTest.open(group).get();
        ConversationFragment fragment = (ConversationFragment) activity.getSupportFragmentManager().findFragmentByTag("content");
        ScreensRun.waitFor(() -> fragment.textSendPrice != null && fragment.tradeEntrance != null && fragment.isNewUser != null
                && !"".equals(SharedPreferencesUtil.Obtain("77lawyerInfo", "")));
        return fragment;
    }

    /** A consult in its free part: title, questions left, the payment countdown, the cached lawyer and trade. */
    @Test
    public void freeConsultShowsCounterAndPaymentCountdown() {
        // State 1, created one minute ago: inside the five-minute window, so the countdown bar
        // shows.
        ConversationFragment fragment = openConsult("group-i1", 1, 60000);

        assertEquals("王律师", ((TextView) fragment.getActivity().findViewById(R.id.toolbar_title)).getText().toString());
        // The counter text starts at 3 and drops to 2 after one sent message.
        assertEquals("可追问3次", fragment.free_count.getText().toString());
        assertEquals(View.VISIBLE, fragment.rel_cutdown.getVisibility());
        assertTrue(fragment.cutdown_tip.getText().toString().startsWith("请于"));
        assertEquals(77L, SharedPreferencesUtil.Obtain("lawyerId", 0L));
        assertTrue(((String) SharedPreferencesUtil.Obtain("77lawyerInfo", "")).contains("wang"));
        assertTrue(((String) SharedPreferencesUtil.Obtain("77lastTradeInfo", "")).contains("T0"));
        // the last order is finished: thank the lawyer
        assertEquals(View.VISIBLE, fragment.layout_send_mind.getVisibility());

        fragment.inputPanel.editText.setText("还有一个问题");
        fragment.inputPanel.sendButton.performClick();
        // Runs posted main-looper work so the counter has updated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("可追问2次", fragment.free_count.getText().toString());

        // Created one minute ago, the window ends four minutes in; advancing five minutes runs the
        // countdown out, replacing the tip and setting timer to null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals("律师等待已超5分钟，继续咨询请支付", fragment.cutdown_tip.getText().toString());
        assertNull(fragment.timer);
    }

    /** Over the five minutes or out of the free part: no countdown; "continue asking" offers the prices loaded. */
    @Test
    public void closedConsultOffersContinueWithPrices() {
        // State 3, created ten minutes ago: past the window, so no countdown starts and the input
        // is replaced by the continue button.
        ConversationFragment fragment = openConsult("group-i2", 3, 10 * 60000);

        assertEquals("律师等待已超5分钟，继续咨询请支付", fragment.cutdown_tip.getText().toString());
        assertNull(fragment.timer);
        assertEquals(View.GONE, fragment.free_count.getVisibility());
        assertEquals(View.VISIBLE, fragment.continueAskBtn.getVisibility());
        assertEquals(View.GONE, fragment.inputPanel.getVisibility());

        fragment.tv_continueAsk.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) fragment.getActivity().getWindow().getDecorView();
        // PriceDialog is added to the decor view as a view, so it is found as the decor's last
        // child.
        PriceDialog dialog = (PriceDialog) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals("￥30", ((TextView) dialog.findViewById(R.id.price_0)).getText().toString());
        assertEquals("￥10/1小时", ((TextView) dialog.findViewById(R.id.price_1)).getText().toString());
        assertNotNull(dialog.findViewById(R.id.price_submit));

        // closed and shown again, the prices on screen still answer: submitting asks for the second confirmation
        dialog.findViewById(R.id.close_top).performClick();
        // Lets the close finish before the same dialog is shown again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) dialog.getChildAt(dialog.getChildCount() - 1)).findViewById(R.id.price_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof SeconedSureDialog);
    }

    /** No consult for the group: the order list is still read; the input stays open. */
    @Test
    public void noConsultKeepsInput() {
        // The default answer for the instant info is an empty list: no consult for this group.
        ConversationActivity activity = ConversationActivityTest.open("group-i3").get();
        ConversationFragment fragment = (ConversationFragment) activity.getSupportFragmentManager().findFragmentByTag("content");
        ScreensRun.waitFor(() -> chat.request("/tradeapi/api/lawyer/getTradeInfoByGroupIdList") != null);
        // An empty consult answer stores true under "instant_info_null".
        ScreensRun.waitFor(() -> Boolean.TRUE.equals(SharedPreferencesUtil.Obtain("instant_info_null", false)));
        assertEquals(View.VISIBLE, fragment.inputPanel.getVisibility());
        assertEquals(View.GONE, fragment.continueAskBtn.getVisibility());
    }
}
