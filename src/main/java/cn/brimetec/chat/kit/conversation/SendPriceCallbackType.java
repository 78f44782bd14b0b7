/*
 * A TypeToken keeping HttpBean<JSONObject> generic, so Gson fills data as that JSON object type.
 */
package cn.brimetec.chat.kit.conversation;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.obtevia.user.Http.HttpBean;

class SendPriceCallbackType extends TypeToken<HttpBean<JSONObject>>{
    final SendPriceCallback callback;
    SendPriceCallbackType(SendPriceCallback callback)
    {
        this.callback = callback;
    }

}
