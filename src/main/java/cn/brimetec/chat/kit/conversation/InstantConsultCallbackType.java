/*
 * A Gson TypeToken holding the full type HttpBean<ArrayList<InstantChatBean>>, so fromJson builds
 * typed list items instead of maps.
 */
package cn.brimetec.chat.kit.conversation;

import com.google.gson.reflect.TypeToken;
import com.obtevia.user.Http.HttpBean;
import com.obtevia.user.im.model.InstantChatBean;

import java.util.ArrayList;

class InstantConsultCallbackType extends TypeToken<HttpBean<ArrayList<InstantChatBean>>>{
    final InstantConsultCallback callback;
    InstantConsultCallbackType(InstantConsultCallback callback)
    {
        this.callback = callback;
    }

}
