/*
 * Gives Gson the full HttpBean<Boolean> type for parsing service state replies.
 */
package cn.brimetec.chat.kit.conversation;

import com.google.gson.reflect.TypeToken;
import com.obtevia.user.Http.HttpBean;

class ServiceStateCallbackType extends TypeToken<HttpBean<Boolean>>{
    final ServiceStateCallback callback;
    ServiceStateCallbackType(ServiceStateCallback callback)
    {
        this.callback = callback;
    }

}
