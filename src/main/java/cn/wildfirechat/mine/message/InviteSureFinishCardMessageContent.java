package cn.wildfirechat.mine.message;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.PersistFlag;

/**
 * An invitation to confirm the order finished; content is the JSON of InviteSureFinishCardBean.
 */
@ContentTag(type = 1008, flag = PersistFlag.Persist_And_Count)
public class InviteSureFinishCardMessageContent extends CardMessageContent {

    /**
     * A fixed label used as the summary of the confirm-finished card.
     */
    @Override
    public String digest(Message message) {
        return "[确认完成]";
    }
}
