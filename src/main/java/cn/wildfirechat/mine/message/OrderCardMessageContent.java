package cn.wildfirechat.mine.message;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.PersistFlag;

/**
 * An order card; content is the JSON of OrderCardBean.
 */
@ContentTag(type = 1001, flag = PersistFlag.Persist_And_Count)
public class OrderCardMessageContent extends CardMessageContent {

    /**
     * A fixed label used as the summary of any order card.
     */
    @Override
    public String digest(Message message) {
        return "[订单]";
    }
}
