/*
 * A panel item labelled 反馈/投诉 that opens the app's feedback page through an ARouter route.
 */
package cn.brimetec.chat.kit.conversation.ext;

import android.content.Context;
import android.view.View;

import app.jaltero.framework.extend.bean.PageBean;

import cn.brimetec.chat.kit.annotation.ExtContextMenuItem;
import cn.brimetec.chat.kit.conversation.ext.core.ConversationExt;
import cn.wildfirechat.model.Conversation;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.obtevia.user.R;

public class FeedBackExt extends ConversationExt {
    @Override
    public String title(Context context) {
        return "反馈/投诉";
    }

    @Override
    public int priority() {
        return 100;
    }

    @Override
    public int iconResId() {
        return R.mipmap.icon_feed;
    }

    @Override
    public boolean filter(Conversation conversation) {

        // Returning false keeps this item in every conversation. FavExt, by contrast, returns true
        // to hide itself in light-law chats.
        return false;
    }

    @ExtContextMenuItem(title = "")
    public void feedback(View containerView, Conversation conversation) {

        JSONObject object = new JSONObject();
        // The page is addressed by a local asset script and receives an empty params object. The
        // whole object goes to the /pages/weex route as the serializable extra "params".
        object.put("url", "file://assets/eeui/pages/mine/feedback/feedback.js");
        object.put("params", new JSONObject());
        new PageBean().setPageName("feedback");
        ARouter.getInstance().build("/pages/weex").withSerializable("params", object).navigation();
    }

}
