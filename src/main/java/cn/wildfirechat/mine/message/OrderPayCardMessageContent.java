package cn.wildfirechat.mine.message;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.PersistFlag;

/**
 * A payment card; content is the JSON of OrderPayBean.
 */
@ContentTag(type = 1002, flag = PersistFlag.Persist_And_Count)
public class OrderPayCardMessageContent extends CardMessageContent {

    /**
     * A fixed label used as the summary of any payment card.
     */
    @Override
    public String digest(Message message) {
        return "[支付]";
    }
}
