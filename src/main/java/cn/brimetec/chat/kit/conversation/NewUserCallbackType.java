/*
 * Captures HttpBean<Boolean> as a full generic type so Gson can parse the Boolean data.
 */
package cn.brimetec.chat.kit.conversation;

import com.google.gson.reflect.TypeToken;
import com.obtevia.user.Http.HttpBean;

class NewUserCallbackType extends TypeToken<HttpBean<Boolean>>{
    final NewUserCallback callback;
    NewUserCallbackType(NewUserCallback callback)
    {
        this.callback = callback;
    }

}
