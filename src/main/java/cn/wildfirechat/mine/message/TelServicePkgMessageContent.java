package cn.wildfirechat.mine.message;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.PersistFlag;

/**
 * A phone service package card; content is the JSON of TelServicePkgCardBean.
 */
@ContentTag(type = 1006, flag = PersistFlag.Persist_And_Count)
public class TelServicePkgMessageContent extends CardMessageContent {

    /**
     * A fixed label used as the summary of the phone package card.
     */
    @Override
    public String digest(Message message) {
        return "[电话服务包]";
    }
}
