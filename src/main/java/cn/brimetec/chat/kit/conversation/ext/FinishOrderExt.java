/*
 * Adds an end-order action to the conversation extension panel, backed by the trade service's
 * lawyer endpoints. It posts the group id (conversation.target) to fetch the group's orders and
 * picks the first one with type 1 and state 4. On the UI thread it then opens a confirmation
 * dialog for that order's trade id, or toasts that no order can be ended. Confirming posts the
 * trade id to the confirm endpoint. On success the dialog closes, matching invite-to-finish cards
 * in the open conversation are rewritten to state 5 and saved through ChatManager, and an
 * OrderFinishEvent is posted on EventBus.
 */
package cn.brimetec.chat.kit.conversation.ext;

import android.content.Context;
import android.view.View;

import cn.brimetec.chat.kit.annotation.ExtContextMenuItem;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.ext.core.ConversationExt;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.mine.message.InviteSureFinishCardMessageContent;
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
import com.obtevia.user.im.model.InviteSureFinishCardBean;
import com.obtevia.user.im.model.OrderDetail;
import com.obtevia.user.im.model.OrderFinishEvent;
import com.obtevia.user.interfac.HttpResultCall;
import com.obtevia.user.utils.JsonUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * @desciption 结束订单
 */
public class FinishOrderExt extends ConversationExt {

    /**
     * One HTTP helper per extension instance, shared by the order lookup in finishOrder and the
     * confirm request built in showDialog.
     */
    WebHttp http = new WebHttp();

    public FinishOrderExt() {
    }

    /**
     * Runs when the user taps this panel entry; the lookup is asynchronous, so the dialog or toast
     * appears only once the response arrives.
     */
    @ExtContextMenuItem(title = "结束订单")
    public void finishOrder(View containerView, Conversation conversation) {
        JSONObject jsonObject = JsonUtil.getJSONObject();
        jsonObject.put("imGroupId", conversation.target);
        http.postHttp("tradeapi", "/api/lawyer/getTradeInfoByGroupIdList", jsonObject, new HttpResultCall() {
            @Override
            public void OnSuccess(String result) {
                // The Gson TypeToken keeps the full generic type, so the list elements are built
                // as OrderDetail objects rather than generic maps.
                HttpBean<ArrayList<OrderDetail>> data = new Gson().fromJson(result, new TypeToken<HttpBean<ArrayList<OrderDetail>>>() {
                }.getType());
                boolean hasData=false;
                // A missing list counts as empty.
                for (OrderDetail info : data.getData() == null ? new ArrayList<OrderDetail>() : data.getData()) {
                    String tradeId = info.getTradeId();
                    int state = info.getState();
                    // Only the first matching order is offered: for orders [type 2 state 4, type 1
                    // state 4, type 1 state 4] the loop stops at the second, and the third is
                    // never considered.
                    if (info.getType()==1&&state==4){
                        hasData=true;
                        // tradeId is held in a local so the lambda posted to the UI thread can
                        // capture it.
                        activity.runOnUiThread(()->showDialog(tradeId));
                        break;
                    }
                }
                // Reached when the list is missing or empty, or when no order had type 1 with
                // state 4.
                if (!hasData){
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
     * The dialog is built anew on each call; cancel only dismisses it, while confirm sends the
     * request and leaves the dialog shown until the response arrives.
     */
    private void showDialog(String tradeId) {
        CustomDialog dialog=new CustomDialog(activity,false,true);
        dialog.setContentMsg("确认服务完成后，将不能和律师继续咨询沟通，是否确认完成");
        dialog.setNegativeButton("取消",v -> dialog.dismiss());
        dialog.setPositiveButton("确定",v -> {
            JSONObject json=new JSONObject();
            json.put("tradeId",tradeId);
            http.postHttp("tradeapi", "/api/user/confirmFinish", json, new HttpResultCall() {
                @Override
                public void OnSuccess(String result) {
                    // When activity is null nothing further happens, so neither the cards nor the
                    // event are updated.
                    if (activity!=null){
                        activity.runOnUiThread(()->{
                            dialog.dismiss();
                            // Runs on the UI thread together with the dismiss, where the
                            // fragment's adapter list is read.
                            updateOrderFinishMessage(tradeId);
                            EventBus.getDefault().post(new OrderFinishEvent(tradeId));
                        });
                    }
                }

                @Override
                public void OnFail(String msg) {
                    dialog.dismiss();

                    if (activity!=null)
                        activity.runOnUiThread(()-> new ToastDialog(activity).toast(msg));
                }
            });
        });
        dialog.show();
    }

    /**
     * Only messages currently held by the open fragment's adapter are checked. A card matches when
     * the tradeId in its JSON equals the confirmed one and its state is below 5; for example,
     * state 4 becomes 5, is serialized back into the same content object, and is then stored with
     * updateMessage under its message id. Cards already at 5 or above are left alone, so calling
     * this twice changes nothing more. Any exception, including the cast of fragment, ends the
     * loop and is only printed.
     */
    final void updateOrderFinishMessage(String tradeId){
        //将该订单的确认完成卡片消息状态更新为已完成
        try {
            for (UiMessage msg : ((ConversationFragment) fragment).getAdapter().getMessages()) {
                MessageContent content = msg.message.content;
               if (content instanceof InviteSureFinishCardMessageContent){
                    InviteSureFinishCardMessageContent  notifyContent =
                            (InviteSureFinishCardMessageContent )content;
                    InviteSureFinishCardBean bean = JsonUtil.fromJsonToObject(notifyContent.getContent(), InviteSureFinishCardBean.class);
                    if (bean.getTradeId().equals(tradeId)&&bean.getState()<5){
                        bean.setState(5);
                        notifyContent.setContent(JsonUtil.objectToJson(bean));
                        long messageId = msg.message.messageId;
                        ChatManager.Instance().updateMessage(messageId,content);

                    }

                }
            }

        }catch (Exception e ){
            e.printStackTrace();
        }
    }


    @Override
    public boolean filter(Conversation conversation) {
        // Hidden (true) when isLightLaw is 1; LightFinishOrderExt covers those.
        return 1 == conversation.isLightLaw;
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
