/*
 * Opens the giveMind Weex page for the current lawyer, using lawyer details cached in
 * SharedPreferences instead of a network call. It reads the cached lawyerId, then the JSON stored
 * under that id followed by lawyerInfo. It copies four card fields and pageType "im" into the page
 * params, then navigates through ARouter's /pages/weex route with the page url, those params and a
 * serialized PageBean carrying the title.
 */
package cn.brimetec.chat.kit.conversation.ext;

import android.content.Context;
import android.view.View;

import app.jaltero.framework.extend.bean.PageBean;

import cn.brimetec.chat.kit.annotation.ExtContextMenuItem;
import cn.brimetec.chat.kit.conversation.ext.core.ConversationExt;
import cn.wildfirechat.model.Conversation;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.obtevia.user.R;
import com.obtevia.user.dialog.ToastDialog;
import com.obtevia.user.im.model.LawyerCardInfo;
import com.obtevia.user.utils.SharedPreferencesUtil;

/**
 * 送心意插件
 */
public class MindExt extends ConversationExt {
    @Override
    public int priority() {
        return 100;
    }

    @Override
    public String title(Context context) {
        return "送心意";
    }

    @Override
    public int iconResId() {
        return R.mipmap.im_icon_mind;
    }

    @ExtContextMenuItem(title = "送心意")
    public void mind(View containerView, Conversation conversation) {
        // A missing id gives the default 0L, which is reported with a network-error toast.
        long lawyerId = (Long) SharedPreferencesUtil.Obtain("lawyerId", 0L);
        if (lawyerId == 0) {
            new ToastDialog(activity).toast("网络异常，请稍后再试");
            return;
        }
        // The key is the id joined with the suffix; for example, id 42 reads key "42lawyerInfo".
        // An empty value returns without any toast.
        String lawyerInfo = (String) SharedPreferencesUtil.Obtain(lawyerId + "lawyerInfo", "");
        if (lawyerInfo.isEmpty()) {
            return;
        }
        LawyerCardInfo card = new Gson().fromJson(lawyerInfo, LawyerCardInfo.class);

        JSONObject json = new JSONObject();
        json.put("lawyerId", card.getLawyerId());
        json.put("onlyName", card.getOnlyName());
        json.put("appellation", card.getAppellation());
        json.put("headImage", card.getHeadImage());

        json.put("pageType", "im");

        JSONObject oData = new JSONObject();
        oData.put("url", "file://assets/eeui/pages/lawService/giveMind/index.js");
        oData.put("params", json);

        PageBean pageOptions = new PageBean();
        pageOptions.setPageTitle("送心意");
        // pageSetting is stored as a JSON string, while params stays a nested JSONObject.
        oData.put("pageSetting", JSON.toJSONString(pageOptions));
        ARouter.getInstance().build("/pages/weex")
                .withSerializable("params", oData)
                .navigation();
    }

    @Override
    public boolean filter(Conversation conversation) {
        // True when isLightLaw is 1, the same condition FinishOrderExt and PhoneCallExt use.
        return 1 == conversation.isLightLaw;
    }

}
