/*
 * Handles the server reply for the current instant consultation. Gson parses the reply into a list
 * envelope; an empty list or a null first item means no consultation, and otherwise the first
 * record is copied into ConversationFragment and the chat screen is rebuilt around it. UI work is
 * posted to the activity's UI thread and skipped once the fragment has no activity, while
 * isInstantConsult and InfoTemp are set on the calling thread. Many results go into
 * SharedPreferences, several keyed by trade ID. The trade list is reloaded on every path that does
 * not throw.
 */
package cn.brimetec.chat.kit.conversation;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.obtevia.user.Http.HttpBean;
import com.obtevia.user.im.model.InstantChatBean;
import com.obtevia.user.interfac.HttpResultCall;
import com.obtevia.user.utils.SharedPreferencesUtil;
import com.obtevia.user.utils.TimeHelperUtils;

import java.text.ParseException;
import java.util.ArrayList;

class InstantConsultCallback implements HttpResultCall {
    final ConversationFragment owner;

    InstantConsultCallback(ConversationFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void OnSuccess(String s) {
        try {
            FragmentActivity activity = owner.getActivity();
            if (activity!= null) {
                owner.getActivity().runOnUiThread(() -> {

                    if (owner.toastDialog != null){
                        owner.toastDialog.hideLoading();

                    }
                });

            }
            Gson gson = new Gson();
            HttpBean<ArrayList<InstantChatBean>> bean = gson.fromJson(s, new InstantConsultCallbackType(this).getType());
            // A null data list throws a NullPointerException here, and the catch below reports it
            // like a parse error.
            if ((bean.getData().isEmpty()) || (bean.getData().get(0) == null)) {
                // With no active consultation the trade list is still loaded, and
                // instant_info_null records the empty state.
                owner.getTradeInfoList(true, false);
                SharedPreferencesUtil.Save("instant_info_null", true);
                owner.isInstantConsult = false;

            }
            else {
                owner.isInstantConsult = true;
                owner.InfoTemp = bean.getData().get(0);
                FragmentActivity act =  owner. getActivity();
                if (act != null) {
                    // runOnUiThread runs the block at once when called on the UI thread and
                    // otherwise queues it, so getTradeInfoList further down may run before this
                    // block.
                    owner.getActivity().runOnUiThread(() -> {

                        // Falls back to "user" when the lawyer's show name is null or empty.
                        owner.lawyerName = TextUtils.isEmpty(owner.InfoTemp.getLawyer().getShowName()) ? "user" : owner.InfoTemp.getLawyer().getShowName();


                        owner.conversationTitle = owner.lawyerName;

                        owner.setTitle();


                        // Service state 0 stores this trade under the card photo keys as
                        // INSTANT_CONSULT. order_state is written again below with the same value.
                        if (owner.InfoTemp.getServiceState() == 0) {
                            SharedPreferencesUtil.Save("card_photo_type", "INSTANT_CONSULT");
                            SharedPreferencesUtil.Save("card_photo_tradeId", owner.InfoTemp.getTradeId());
                            SharedPreferencesUtil.Save("order_state" + owner.InfoTemp.getTradeId(), 0);

                        }

                        // Only state 1 keeps free follow-up asking open; 0, 2 or any other state
                        // sets isCloseFree.
                        if (owner.InfoTemp.getServiceState() == 1) {
                            owner.isCloseFree = false;
                        }
                        else {
                            owner.isCloseFree = true;


                        }
                        // Remaining follow-ups are APPENDCOUNT - (appendCount - 1). For example,
                        // APPENDCOUNT 3 and appendCount 2 give 2: the count and the input panel
                        // show, and the continue button hides. At zero or below, or with free
                        // asking closed, showBottomInput decides the bottom area.
                        if (((ConversationFragment.APPENDCOUNT - (owner.appendCount - 1)) > 0) && !owner.isCloseFree) {
                            owner.free_count.setVisibility(View.VISIBLE);
                            owner.free_count.setText("可追问" + (ConversationFragment.APPENDCOUNT - (owner.appendCount - 1)) + "次");
                            owner.inputPanel.setVisibility(View.VISIBLE);
                            owner.continueAskBtn.setVisibility(View.GONE);
                            owner.rel_cutdown.setVisibility(View.VISIBLE);


                        }
                        else {

                            owner.free_count.setVisibility(View.GONE);
                            owner.showBottomInput();
                        }

                        owner.lawyerId = owner.InfoTemp.getLawyer().getLawyerId();

                        SharedPreferencesUtil.Save("lawyerId", owner.lawyerId);
                        SharedPreferencesUtil.Save(owner.lawyerId + "lawyerPhoto", owner.InfoTemp.getLawyer().getImage().getPath());
                        try {
                            // Remaining time of the 5-minute payment window since the order was created
                            long createdAt = Long.valueOf(TimeHelperUtils.dateToStamp(owner.InfoTemp.getCreateTime()));
                            long now = System.currentTimeMillis();
                            // Example: an order created 2 minutes ago leaves 300000 - 120000 =
                            // 180000 ms, a 180-second countdown. One created 6 minutes ago gives a
                            // negative value, so no timer starts.
                            long remaining = 5 * 60 * 1000L - (now - createdAt);

                            if ((owner.InfoTemp.getServiceState() == 1) && (remaining > 0)) {
                                owner.rel_cutdown.setVisibility(View.VISIBLE);
                                // Inside the lambda, this is still the callback, which the timer
                                // uses to reach owner. The 1000 ms interval gives one tip update
                                // per second.
                                owner.timer = new PaymentCountDownTimer(this, remaining, 1000);
                                owner.timer.start();


                            }
                              else {
                                  // Shown both when the window has run out and when the service
                                  // state is anything but 1.
                                  owner.cutdown_tip.setText("律师等待已超5分钟，继续咨询请支付");


                            }
                        } catch (ParseException e) {
                            // Wrapped as unchecked because the lambda cannot throw a checked
                            // exception. A createTime that doesn't parse stops the rest of this
                            // block.
                            throw new RuntimeException(e);
                        }

                        owner.adapter.notifyDataSetChanged();
                        SharedPreferencesUtil.Save("instant_info_null", false);
                        owner.isInstantConsult = true;
                        SharedPreferencesUtil.Save("chatInit", 2);
                        SharedPreferencesUtil.Save("tradeType" + owner.InfoTemp.getTradeId(), owner.InfoTemp.getType());
                        SharedPreferencesUtil.Save("instant_tradeId", owner.InfoTemp.getTradeId());
                        SharedPreferencesUtil.Save("instant_target", owner.conversation.target);
                        SharedPreferencesUtil.Save("order_state" + owner.InfoTemp.getTradeId(), owner.InfoTemp.getServiceState());
                        owner.isShowContinueBtn = false;
                        owner.getIsNewUser();
                        owner.getTradeEntrance();
                        owner.getSendPrice();

                    });


                }
                owner.getTradeInfoList(true,false);

            }
        } catch (final Exception e) {
            // Any exception thrown before the UI block is posted lands here, including a malformed
            // body or null data. The trade list is not reloaded on this path.
            e.printStackTrace();
            FragmentActivity activity =  owner. getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {

                    owner.toastDialog.toast("加载详情失败，请重新进入页面");
                    owner.setActivityTitle("用户");
                    if (owner.toastDialog != null){
                        owner.toastDialog.hideLoading();

                    }                });


            }

        }

    }

    @Override
    public void OnFail(String msg) {
        // The consultation is treated as absent, as with an empty reply, but the trade list is
        // reloaded with false as its first argument.
        SharedPreferencesUtil.Save("instant_info_null", true);
        owner.isInstantConsult = false;

        FragmentActivity activity = owner.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {

                owner.toastDialog.toast("加载详情失败，请重新进入页面");

                if (owner.toastDialog != null){
                    owner.toastDialog.hideLoading();

                }            });


        }
        owner.getTradeInfoList(false,false);

    }

}
