package cn.wildfirechat.mine.message;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.PersistFlag;

/**
 * A light-law invitation to confirm the service finished; content is the JSON of
 * LightLawInviteCompleteBean.
 */
@ContentTag(type = 1010, flag = PersistFlag.Persist_And_Count)
public class LightLawInviteCompletedCardMessageContent extends CardMessageContent {

    /**
     * A fixed label used as the summary of the confirm-service-finished card.
     */
    @Override
    public String digest(Message message) {
        return "[确认服务完成]";
    }
}
