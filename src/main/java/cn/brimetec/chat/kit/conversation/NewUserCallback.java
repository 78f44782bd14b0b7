/*
 * Reads from an HttpBean<Boolean> reply whether the user is new and stores it in
 * ConversationFragment.isNewUser. A failed request shows its message as a short toast.
 */
package cn.brimetec.chat.kit.conversation;

import android.app.Activity;

import app.jaltero.framework.extend.module.utilcode.util.ToastUtils;

import com.google.gson.Gson;
import com.obtevia.user.Http.HttpBean;
import com.obtevia.user.interfac.HttpResultCall;

class NewUserCallback implements HttpResultCall {
    final ConversationFragment owner;

    NewUserCallback(ConversationFragment fragment) {
        super();
        this.owner = fragment;
    }

    public void OnSuccess(String s) {
        try {
            Activity act = owner. getActivity();
            if (act != null) {
                // Parsing runs inside the posted block, so the try catches parse errors only when
                // the block runs at once on the UI thread. Without an activity nothing is parsed.
                owner.getActivity().runOnUiThread(() -> {

                Gson gson = new Gson();
                HttpBean<Boolean> bean = gson.fromJson(s, new NewUserCallbackType(this).getType());

                        owner.isNewUser = bean.getData();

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
