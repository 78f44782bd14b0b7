/*
 * Loads the price for text messages. The reply is parsed on the UI thread into an envelope holding
 * a JSON object, and its textSendPrice string goes into ConversationFragment.textSendPrice. A
 * failure shows its message as a short toast.
 */
package cn.brimetec.chat.kit.conversation;

import android.app.Activity;

import app.jaltero.framework.extend.module.utilcode.util.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.obtevia.user.Http.HttpBean;
import com.obtevia.user.interfac.HttpResultCall;

class SendPriceCallback implements HttpResultCall {
    final ConversationFragment owner;

    SendPriceCallback(ConversationFragment fragment) {
        super();
        this.owner = fragment;
    }

    public void OnSuccess(String s) {
        try {
            Activity activity = owner.getActivity();
            if (activity != null) {
                owner.getActivity().runOnUiThread(() -> {

                Gson gson = new Gson();
                HttpBean<JSONObject> bean = gson.fromJson(s, new SendPriceCallbackType(this).getType());


                    // A missing textSendPrice key stores null, while null data throws inside the
                    // block.
                    owner.textSendPrice = bean.getData().getString("textSendPrice");


                });

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void OnFail(String s) {
        ToastUtils.showShort(s);


    }
}
