/*
 * Adds an end-order action backed by the trade service's light endpoints, using GET requests. The
 * lookup by group id (conversation.target) returns a single order. Only when that order exists and
 * has state 4 does a confirmation dialog open for its trade id; otherwise a toast says there is no
 * order to end. Confirming calls the light confirm endpoint. On success the dialog closes, every
 * light completed card in the open conversation still below state 5 is set to 5 and saved through
 * ChatManager, and a LightOrderFinishEvent is posted on EventBus.
 */
package cn.brimetec.chat.kit.conversation.ext;

import android.content.Context;
import android.view.View;

import cn.brimetec.chat.kit.annotation.ExtContextMenuItem;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.ext.core.ConversationExt;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.mine.message.LightLawInviteCompletedCardMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtevia.user.Http.HttpBean;
import com.obtevia.user.Http.WebHttp;
import com.obtevia.user.R;
import com.obtevia.user.dialog.CustomDialog;
import com.obtevia.user.dialog.ToastDialog;
import com.obtevia.user.im.model.LightLawInviteCompleteBean;
import com.obtevia.user.im.model.LightLawOrderDetail;
import com.obtevia.user.im.model.LightOrderFinishEvent;
import com.obtevia.user.interfac.HttpResultCall;
import com.obtevia.user.utils.JsonUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * @desciption 结束订单
 */
public class LightFinishOrderExt extends ConversationExt {

    WebHttp http = new WebHttp();

    public LightFinishOrderExt() {
    }

    @ExtContextMenuItem(title = "结束订单")
    public void finishOrder(View containerView, Conversation conversation) {
        JSONObject jsonObject = JsonUtil.getJSONObject();
        jsonObject.put("imGroupId", conversation.target);
        // Unlike FinishOrderExt, this uses getHttp and expects one order object rather than a
        // list.
        http.getHttp("tradeapi", "/api/light/iMTradeInfo", jsonObject, new HttpResultCall() {
            @Override
            public void OnSuccess(String result) {
                // The TypeToken keeps the generic envelope type, so getData returns a
                // LightLawOrderDetail.
                HttpBean<LightLawOrderDetail> data = new Gson().fromJson(result, new TypeToken<HttpBean<LightLawOrderDetail>>() {
                }.getType());
                LightLawOrderDetail info = data.getData();
                // A null data field, or any state other than 4, leads to the toast; the order type
                // is not checked here.
                if (info != null&&info.getState()==4) {
                    String tradeId = info.getTradeId();
                    // tradeId is held in a local so the lambda posted to the UI thread can capture
                    // it.
                    activity.runOnUiThread(() -> showDialog(tradeId));
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ToastDialog(activity).toast("暂无可结束订单");
                        }
                    });

                }

            }

            @Override
            public void OnFail(String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastDialog(activity).toast(msg);
                    }
                });
            }
        });
    }

    /**
     * The dialog is built on each call; confirm keeps it shown until the light confirm request
     * answers.
     */
    private void showDialog(String tradeId) {
        CustomDialog dialog = new CustomDialog(activity, false, true);
        dialog.setContentMsg("确认服务完成后，将不能和律师继续咨询沟通，是否确认完成");
        dialog.setNegativeButton("取消", v -> dialog.dismiss());
        dialog.setPositiveButton("确定", v -> {
            JSONObject json = new JSONObject();
            json.put("tradeId", tradeId);
            http.getHttp("tradeapi", "/api/light/confirmFinish", json, new HttpResultCall() {
                @Override
                public void OnSuccess(String result) {
                    activity.runOnUiThread(() -> {
                        dialog.dismiss();
                        // The card update and the event post both run on the UI thread, after the
                        // dialog closes.
                        updateLightOrderFinishMessage(tradeId);
                        EventBus.getDefault().post(new LightOrderFinishEvent(tradeId));
                    });
                }

                @Override
                public void OnFail(String msg) {
                    dialog.dismiss();
                    activity.runOnUiThread(() -> new ToastDialog(activity).toast(msg));
                }
            });
        });
        dialog.show();
    }

    /**
     * A card is chosen by type and state alone. Every LightLawInviteCompletedCardMessageContent
     * held by the adapter with a state below 5 is moved to 5; for example, cards at states 3 and 5
     * become 5 and 5, and only the first is rewritten. The new JSON goes back into the same
     * content object before updateMessage stores it under the message's id. Any exception stops
     * the loop and is only printed.
     */
    final void updateLightOrderFinishMessage(String tradeId) {
        //将未完成的完成卡片消息状态更新为已完成
        try {
            for (UiMessage msg : ((ConversationFragment) fragment).getAdapter().getMessages()) {
                MessageContent content = msg.message.content;
                if (content instanceof LightLawInviteCompletedCardMessageContent) {
                    LightLawInviteCompletedCardMessageContent notifyContent =
                            (LightLawInviteCompletedCardMessageContent) content;
                    LightLawInviteCompleteBean bean = JsonUtil.fromJsonToObject(notifyContent.getContent(), LightLawInviteCompleteBean.class);
                    if (bean.getState()<5) {
                        bean.setState(5);
                        notifyContent.setContent(JsonUtil.objectToJson(bean));
                        long messageId = msg.message.messageId;
                        ChatManager.Instance().updateMessage(messageId, content);

                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean filter(Conversation conversation) {
        // Hidden (true) when isLightLaw is 0; FinishOrderExt covers those.
        return conversation.isLightLaw==0;
    }

    @Override
    public int priority() {
        return 100;
    }


    @Override
    public String title(Context context) {
        return "结束订单";
    }

    @Override
    public int iconResId() {
        return R.mipmap.im_icon_finish;
    }

}
