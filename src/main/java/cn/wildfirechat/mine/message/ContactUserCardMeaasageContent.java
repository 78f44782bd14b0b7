package cn.wildfirechat.mine.message;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.PersistFlag;

/**
 * A contact-user card: asks the user to let the lawyer call; the card shows no content of its own.
 */
@ContentTag(type = 1004, flag = PersistFlag.Persist_And_Count)
public class ContactUserCardMeaasageContent extends CardMessageContent {

    /**
     * A fixed label, because the card carries no text to summarize.
     */
    @Override
    public String digest(Message message) {
        return "[联系用户]";
    }
}
