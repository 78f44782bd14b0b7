/*
 * Handles the reply to a service state change. On the UI thread it hides the loading indicator;
 * when the envelope state is 0, it sets the current record's service state to 2 and lets
 * showBottomInput redraw the bottom area.
 */
package cn.brimetec.chat.kit.conversation;

import android.app.Activity;

import app.jaltero.framework.extend.module.utilcode.util.ToastUtils;

import com.google.gson.Gson;
import com.obtevia.user.Http.HttpBean;
import com.obtevia.user.interfac.HttpResultCall;

class ServiceStateCallback implements HttpResultCall {
    final ConversationFragment owner;

    ServiceStateCallback(ConversationFragment fragment) {
        super();
        this.owner = fragment;
    }

    public void OnSuccess(String s) {
        try {
            Activity act = owner. getActivity();
            if (act != null) {
                owner.getActivity().runOnUiThread(() -> {

                    if (owner.toastDialog != null) {
                        owner.toastDialog.hideLoading();
                    }
                    Gson gson = new Gson();
                    HttpBean<Boolean> bean = gson.fromJson(s, new ServiceStateCallbackType(this).getType());

                        // Only the envelope state is checked. The Boolean data is parsed but never
                        // read, and any other state leaves InfoTemp unchanged.
                        if (bean.getState() == 0) {
                            owner.InfoTemp.setServiceState(2);
                            owner.showBottomInput();

                        }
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
