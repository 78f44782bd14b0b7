/*
 * A TypeToken for HttpBean<TradeEntrance>, letting Gson parse data as a TradeEntrance instead of a
 * plain map.
 */
package cn.brimetec.chat.kit.conversation;

import com.google.gson.reflect.TypeToken;
import com.obtevia.user.Http.HttpBean;
import com.obtevia.user.im.model.TradeEntrance;

class TradeEntranceCallbackType extends TypeToken<HttpBean<TradeEntrance>>{
    final TradeEntranceCallback callback;
    TradeEntranceCallbackType(TradeEntranceCallback callback)
    {
        this.callback = callback;
    }

}
