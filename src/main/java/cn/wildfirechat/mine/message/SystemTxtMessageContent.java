package cn.wildfirechat.mine.message;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.PersistFlag;

/**
 * A system notice; content is the plain text shown.
 */
@ContentTag(type = 1005, flag = PersistFlag.Persist)
public class SystemTxtMessageContent extends CardMessageContent {

    /**
     * The digest is the notice text itself, and an empty string when content is null. Unlike the
     * cards, this type is tagged Persist rather than Persist_And_Count.
     */
    @Override
    public String digest(Message message) {
        return (getContent() == null ? "" : getContent());
    }
}
