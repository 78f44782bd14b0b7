package cn.wildfirechat.mine.message;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.PersistFlag;

/**
 * A lawyer recommendation; content is a JSON object whose "content" key holds the JSON of
 * CardRecommendBean.
 */
@ContentTag(type = 1003, flag = PersistFlag.Persist_And_Count)
public class CardRecommendInfoMessageContent extends CardMessageContent {

    /**
     * A fixed label used wherever a one-line summary of the recommendation is shown.
     */
    @Override
    public String digest(Message message) {
        return "[律师推荐]";
    }
}
