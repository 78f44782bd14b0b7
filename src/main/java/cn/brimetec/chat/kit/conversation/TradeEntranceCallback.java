/*
 * Fetches the trade entrance data and stores it in ConversationFragment.tradeEntrance on the UI
 * thread; the loading indicator is not touched. A failed request shows its message as a short
 * toast.
 */
package cn.brimetec.chat.kit.conversation;

import android.app.Activity;

import app.jaltero.framework.extend.module.utilcode.util.ToastUtils;

import com.google.gson.Gson;
import com.obtevia.user.Http.HttpBean;
import com.obtevia.user.im.model.TradeEntrance;
import com.obtevia.user.interfac.HttpResultCall;

class TradeEntranceCallback implements HttpResultCall {
    final ConversationFragment owner;

    TradeEntranceCallback(ConversationFragment fragment) {
        super();
        this.owner = fragment;
    }

    public void OnSuccess(String s) {
        try {
            Activity activity = owner.getActivity();
            if (activity != null) {
                owner.getActivity().runOnUiThread(() -> {
                    Gson gson = new Gson();
                    HttpBean<TradeEntrance> bean = gson.fromJson(s, new TradeEntranceCallbackType(this).getType());

                        // Each reply replaces the previous value, with null when the reply has no
                        // data. Nothing is stored once the fragment has lost its activity.
                        owner.tradeEntrance = bean.getData();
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
