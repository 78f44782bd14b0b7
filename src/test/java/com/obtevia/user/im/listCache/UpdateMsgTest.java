/*
 * A Robolectric test of UpdateMsg.Companion.isIgnore. It saves a current user type and id, then
 * checks null, messages of bare content-type numbers, a text message, and order cards whose extra
 * names the same or another user.
 */
package com.obtevia.user.im.listCache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessagePayload;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.message.UnknownMessageContent;
import cn.wildfirechat.mine.message.OrderCardMessageContent;

import com.obtevia.user.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which messages the list's previews skip. */
@RunWith(RobolectricTestRunner.class)
public class UpdateMsgTest {

    /**
     * Decoding a payload that carries only contentType gives content with just that type number,
     * so isIgnore can judge it by type alone.
     */
    private static Message typed(int type) {
        MessagePayload payload = new MessagePayload();
        payload.contentType = type;
        UnknownMessageContent content = new UnknownMessageContent();
        content.decode(payload);
        Message message = new Message();
        message.content = content;
        return message;
    }

    private static Message card(String extra) {
        OrderCardMessageContent content = new OrderCardMessageContent();
        content.extra = extra;
        Message message = new Message();
        message.content = content;
        return message;
    }

    @Test
    public void isIgnoreSkipsNoticeTypesAndCardsMeantForAnotherUser() {
        // The current user is type 2, id 55. A card is kept only when both values match: id 56 or
        // type 1 is skipped. A card with null extra is kept.
        SharedPreferencesUtil.Save("userType", 2);
        SharedPreferencesUtil.Save("userId", 55L);
        assertTrue(UpdateMsg.Companion.isIgnore(null));
        // Types 81, 110 and 1013 are skipped and 116 is not. A plain text message is not skipped.
        assertTrue(UpdateMsg.Companion.isIgnore(typed(81)));
        assertTrue(UpdateMsg.Companion.isIgnore(typed(110)));
        assertTrue(UpdateMsg.Companion.isIgnore(typed(1013)));
        assertFalse(UpdateMsg.Companion.isIgnore(typed(116)));
        Message text = new Message();
        text.content = new TextMessageContent("hi");
        assertFalse(UpdateMsg.Companion.isIgnore(text));
        assertTrue(UpdateMsg.Companion.isIgnore(card("{\"userType\":2,\"userId\":56}")));
        assertTrue(UpdateMsg.Companion.isIgnore(card("{\"userType\":1,\"userId\":55}")));
        assertFalse(UpdateMsg.Companion.isIgnore(card("{\"userType\":2,\"userId\":55}")));
        assertFalse(UpdateMsg.Companion.isIgnore(card(null)));
    }
}
