package cn.wildfirechat.mine.message;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.PersistFlag;

/**
 * A light-law enter-service card; content is the JSON of LightLawEnterServiceBean.
 */
@ContentTag(type = 1009, flag = PersistFlag.Persist_And_Count)
public class LightLawEnterServiceCardMessageContent extends CardMessageContent {

    /**
     * A fixed label used as the summary of the enter-service card.
     */
    @Override
    public String digest(Message message) {
        return "[进入服务]";
    }
}
