/*
 * Exercises the HLIM module's message-list cache under Robolectric with MyApplication, calling it
 * through the Weex engine on a live PageActivity as page script would. setUp starts a
 * MockWebServer and points the app's hosts at it, tearDown stops it, and the LitePal list table is
 * emptied first so each test sees only the rows it saves. Results are read from the table, from
 * messages posted to the page and from a recording JS callback, polling with await rather than
 * checking at once.
 */
package com.obtevia.user.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import app.jaltero.framework.activity.PageActivity;

import cn.brimetec.chat.kit.WfcUIKit;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessagePayload;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.message.UnknownMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obtevia.global.MyApplication;
import com.obtevia.user.im.listCache.IMItemBean2;
import com.obtevia.user.utils.SharedPreferencesUtil;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.RecordingJSCallback;

import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The message page's list cache, reached as the page's script reaches it: module "HLIM" as
 * MyApplication registers it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, instrumentedPackages = "com.umeng")
public class HLIMModule3Test {
    private final MockWebServer server = new MockWebServer();
    private PageActivity page;
    private final long now = System.currentTimeMillis() / 1000;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The hosts format is the mock server's base URL followed by %s, so each request the
        // module builds reaches that server; the refresh test checks the resulting path.
        com.obtevia.global.Config.setHosts(server.url("/").toString() + "%s");
        LitePal.deleteAll(IMItemBean2.class);
        // setup() takes the activity through create, start and resume; it is both the module's
        // context and the receiver of the messages the tests read.
        page = Robolectric.buildActivity(PageActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Object hlim(String method, Object... args) {
        // Passes args as the page's script would to the module method of that name; the tests
        // check the effects afterwards, never this return value.
        return WXSDKEngine.callModuleMethod(page, "HLIM", method, args);
    }

    /**
     * Builds an unsaved row whose unread count is 3, so tests that expect it cleared to 0 can see
     * the change.
     */
    private static IMItemBean2 row(int type, String group, String des, long time, int sticky, int direction) {
        IMItemBean2 item = new IMItemBean2();
        item.setType(type);
        item.setImGroupId(group);
        item.setDes(des);
        item.setTime(time);
        item.setNum(3);
        item.setStickyOnTopMsgStatus(sticky);
        item.setDirection(direction);
        return item;
    }

    private static List<IMItemBean2> rows(String where, String arg) {
        return LitePal.where(where, arg).find(IMItemBean2.class);
    }

    private static <T> T await(Callable<T> value) throws Exception {
        // Polls up to 100 rounds, idling the main looper and sleeping 50 ms each, about 5 seconds
        // in all; null and Boolean.FALSE mean not yet, so a boolean condition waits until it turns
        // true, and any other value is returned.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * The server's list is merged into the table (type 1 by type, the rest by group; direction kept
     * for chat rows) and the page gets the list: sticky rows first, then the rest, newest first,
     * only of the last seven days.
     */
    @Test
    public void refreshMessagesMergesServerListAndPostsOrderedList() throws Exception {
        // Local rows before the refresh: g-lawyer has direction 7 and g-ask direction 1, so the
        // merge can be seen to keep one and replace the other.
        row(1, null, "old notice", now - 100, 0, 0).save();
        row(2, "g-lawyer", "old", now - 100, 0, 7).save();
        row(3, "g-ask", "old", now - 100, 0, 1).save();
        SharedPreferencesUtil.Save("token", "t");
        // A saved maxTime of 55 that this refresh must not send.
        SharedPreferencesUtil.Save("maxTime", 55L);
        JSONArray list = new JSONArray();
        // A type-1 row with another group id must still merge into the existing type-1 row, since
        // type 1 is matched by type.
        list.add(JSONObject.toJSON(row(1, "ignored", "notice", now - 10, 0, 0)));
        list.add(JSONObject.toJSON(row(2, "g-lawyer", "lawyer", now - 50, 1, 9)));
        list.add(JSONObject.toJSON(row(3, "g-ask", "ask", now - 20, 0, 4)));
        // Eight days old, past the seven-day window, so it must be left out of the posted list.
        list.add(JSONObject.toJSON(row(12, "g-old", "old one", now - 8 * 24 * 3600, 0, 0)));
        list.add(JSONObject.toJSON(row(9, "g-public", "public", now - 30, 0, 0)));
        JSONObject body = new JSONObject();
        body.put("state", 1);
        body.put("data", list);
        server.enqueue(new MockResponse().setBody(body.toJSONString()));

        hlim("refreshMessages", true);

        RecordedRequest request = server.takeRequest();
        assertEquals("/sendmessage/api/userMsg/homeMsg1034", request.getPath());
        // With true passed, the request's maxTime is 0 even though 55 is saved.
        assertEquals(0, JSONObject.parseObject(request.getBody().readUtf8()).getIntValue("maxTime"));
        String posted = await(() -> page.getMessages().stream()
                .filter(m -> m.contains("UPDATEMESSAGES_NOTIFY")).findFirst().orElse(null));
        JSONArray data = JSONObject.parseObject(posted).getJSONObject("result").getJSONArray("data");
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            order.append(data.getJSONObject(i).getString("des")).append(';');
        }
        // Sticky lawyer first, then newest first: notice at now - 10, ask at now - 20, public at
        // now - 30; the eight-day-old row is absent.
        assertEquals("lawyer;notice;ask;public;", order.toString());
        assertEquals(1, rows("type = ?", "1").size());
        // Type 2 keeps its local direction 7 over the server's 9, while type 3 takes the server's
        // 4.
        assertEquals(7, rows("imGroupId = ?", "g-lawyer").get(0).getDirection());
        assertEquals(4, rows("imGroupId = ?", "g-ask").get(0).getDirection());
        // maxTime moves to the newest server time, now - 10, from the notice row.
        assertEquals(now - 10, ((Number) SharedPreferencesUtil.Obtain("maxTime", 0L)).longValue());
    }

    @Test
    public void changeReadWithTypeClearsUnreadCount() throws Exception {
        row(2, "g-read", "x", now, 0, 0).save();
        hlim("changeReadWithType", 2, "g-read");
        // The row was saved with count 3, so reaching 0 shows it was cleared.
        await(() -> rows("imGroupId = ?", "g-read").get(0).getNum() == 0);
    }

    @Test
    public void deleteMsgWithTypeDeletesTheRow() throws Exception {
        row(1, null, "notice", now, 0, 0).save();
        row(2, "g-keep", "x", now, 0, 0).save();
        // Type 1 is matched by type alone, so an empty group id still finds the row saved with a
        // null group.
        hlim("deleteMsgWithType", 1, "");
        await(() -> rows("type = ?", "1").isEmpty());
        // The row of another type must survive the delete.
        assertEquals(1, rows("imGroupId = ?", "g-keep").size());
    }

    /**
     * The rows of the named chats take their preview from the chat's newest message that is not
     * ignored (a bare notification type is), and their unread count is cleared.
     */
    @Test
    public void updateModelsWithTargetsFillsPreviewFromLocalMessages() throws Exception {
        // Initialises the chat kit on the test application before ChatManager is used below.
        WfcUIKit.getWfcUIKit().init(RuntimeEnvironment.getApplication());
        Conversation chat = new Conversation(Conversation.ConversationType.Group, "g-light", 30);
        Message said = new Message(chat, new TextMessageContent("hello"));
        // The model's direction is expected to carry over this fromUserType of 2.
        said.fromUserType = 2;
        ChatManager.Instance().receiveMessage(said);
        MessagePayload notice = new MessagePayload();
        // Received after hello, so this is the chat's newest message; it has content type 113 and
        // no text, and the preview must pass over it to reach hello.
        notice.contentType = 113;
        UnknownMessageContent created = new UnknownMessageContent();
        created.decode(notice);
        ChatManager.Instance().receiveMessage(new Message(chat, created));
        // A stale preview and a time of now - 100 that the update must replace.
        row(6, "g-light", "stale", now - 100, 0, 0).save();
        RecordingJSCallback call = new RecordingJSCallback();

        hlim("updateModelsWithTargets", new String[]{"g-light"}, new Integer[]{6}, call);

        // Waits for the callback's last reported value, the list of updated models.
        List<?> models = (List<?>) await(call::last);
        IMItemBean2 model = (IMItemBean2) models.get(0);
        assertEquals("hello", model.getDes());
        assertEquals(2, model.getDirection());
        await(() -> rows("imGroupId = ?", "g-light").get(0).getNum() == 0);
        // The row's time is moved up to at least the second the test started.
        assertTrue(rows("imGroupId = ?", "g-light").get(0).getTime() >= now);
    }
}
