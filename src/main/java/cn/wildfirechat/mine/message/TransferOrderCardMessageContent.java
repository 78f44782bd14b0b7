package cn.wildfirechat.mine.message;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.PersistFlag;

/**
 * A transfer order card; content is the JSON of TransferOrderCardBean.
 */
@ContentTag(type = 1007, flag = PersistFlag.Persist_And_Count)
public class TransferOrderCardMessageContent extends CardMessageContent {

    /**
     * A fixed label used as the summary of the transfer card.
     */
    @Override
    public String digest(Message message) {
        return "[转单]";
    }
}
