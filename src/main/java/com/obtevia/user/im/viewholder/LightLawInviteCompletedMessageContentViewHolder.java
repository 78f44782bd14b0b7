/*
 * Shows a card for confirming that a light-law service is finished, and carries out that
 * confirmation. onBind parses the card's JSON into a bean, fills the texts and enables the button
 * only while the state is below State_Serviced. A click fetches trade info for the hosting
 * ConversationLightLawFragment's conversation target. Only a trade in State_Servicing gets a
 * confirmation dialog. Confirming calls confirmFinish, rewrites every unfinished invite-completed
 * card in the adapter to State_Serviced through ChatManager.updateMessage, and posts a
 * LightOrderFinishEvent with the trade id on EventBus.
 */
package com.obtevia.user.im.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.LayoutRes;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.ConversationLightLawFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.conversation.message.viewholder.NotificationMessageContentViewHolder;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.mine.message.LightLawInviteCompletedCardMessageContent;
import cn.wildfirechat.remote.ChatManager;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtevia.user.Http.HttpBean;
import com.obtevia.user.R;
import com.obtevia.user.dialog.CustomDialog;
import com.obtevia.user.dialog.ToastDialog;
import com.obtevia.user.im.IMConstant;
import com.obtevia.user.im.model.LightLawInviteCompleteBean;
import com.obtevia.user.im.model.LightLawOrderDetail;
import com.obtevia.user.im.model.LightOrderFinishEvent;
import com.obtevia.user.interfac.HttpResultCall;
import com.obtevia.user.utils.JsonUtil;

import org.greenrobot.eventbus.EventBus;

@MessageContentType({LightLawInviteCompletedCardMessageContent.class})
@EnableContextMenu
@LayoutRes(resId = R.layout.conversation_item_light_law_invite_complete)
public class LightLawInviteCompletedMessageContentViewHolder extends NotificationMessageContentViewHolder {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.case_type)
    TextView case_type;
    @BindView(R.id.service_type)
    TextView service_type;
    @BindView(R.id.tv_btn)
    TextView tv_btn;
    // Set on each onBind from the bound message's JSON.
    private LightLawInviteCompleteBean bean;

    public LightLawInviteCompletedMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        this.message = message;
        String content = ((LightLawInviteCompletedCardMessageContent) message.message.content).getContent();
        bean = JsonUtil.fromJsonToObject(content, LightLawInviteCompleteBean.class);
        tv_title.setText(bean.getContent());
        tv_content.setText(bean.getTitle());
        case_type.setText(bean.getCaseType());
        service_type.setText(bean.getServiceType());
        // For example, a card that updateOrderFinishMessage has rewritten to State_Serviced gets a
        // disabled button the next time it is bound, while any lower state keeps the button
        // enabled.
        tv_btn.setEnabled(bean.getState()<IMConstant.State_Serviced);
    }

    @OnClick({R.id.tv_btn})
    public void completedBtn(View v) {
        JSONObject jsonObject = JsonUtil.getJSONObject();
        // The fragment cast throws ClassCastException unless this holder sits inside a
        // ConversationLightLawFragment. Its conversation target is sent as "imGroupId".
        jsonObject.put("imGroupId", ((ConversationLightLawFragment)(fragment)).conversation.target);
        http.getHttp("tradeapi", "/api/light/iMTradeInfo", jsonObject, new HttpResultCall() {
            @Override
            public void OnSuccess(String result) {
                HttpBean<LightLawOrderDetail> httpBean = new Gson().fromJson(result, new TypeToken<HttpBean<LightLawOrderDetail>>() {
                }.getType());
                LightLawOrderDetail detail = httpBean.getData();
                // A null detail or any state other than State_Servicing shows a toast instead of
                // the dialog, so finishing is only offered while the trade is in service.
                if (detail != null && detail.getState()==IMConstant.State_Servicing) {
                    String tradeId = detail.getTradeId();
                    activity.runOnUiThread(()->showDialog(tradeId));
                }else {
                    activity.runOnUiThread(() -> new ToastDialog(activity).toast("暂无可结束订单"));
                }
            }

            @Override
            public void OnFail(String msg) {
                activity.runOnUiThread(() -> new ToastDialog(activity).toast(msg));
            }
        });
    }

    // The negative button only dismisses. The positive button sends confirmFinish with the trade
    // id and leaves the dialog open until the response arrives, which dismisses it on both success
    // and failure.
    private void showDialog(String tradeId) {
        CustomDialog dialog = new CustomDialog(activity, false, true);
        dialog.setContentMsg("确认服务完成后，将不能和律师继续咨询沟通，是否确认完成");
        dialog.setNegativeButton("取消", view -> {
            dialog.dismiss();
        });
        dialog.setPositiveButton("确定", view -> {
            JSONObject object = new JSONObject();
            object.put("tradeId", tradeId);
            http.getHttp("tradeapi", "/api/light/confirmFinish", object, new HttpResultCall() {
                @Override
                public void OnSuccess(String result) {
                    activity.runOnUiThread(()->{
                        dialog.dismiss();

                        // The local cards are rewritten and the event is posted on the UI thread,
                        // after the server has accepted the finish.
                        updateOrderFinishMessage(tradeId);
                        EventBus.getDefault().post(new LightOrderFinishEvent(tradeId));
                    });
                }

                @Override
                public void OnFail(String msg) {
                    activity.runOnUiThread(()->{
                        dialog.dismiss();
                        new ToastDialog(activity).toast(msg);
                    });
                }
            });
        });
        dialog.show();
    }

    // Goes through every message in the adapter, not only the cards for tradeId. Any
    // invite-completed card whose state is below State_Serviced is set to State_Serviced, written
    // back into the same content object and stored with ChatManager.updateMessage by message id.
    // Because the content object is changed in place, the adapter's UiMessage sees the new state
    // too.
    final void updateOrderFinishMessage(String tradeId) {
        List<UiMessage> messages = this.fragment.getAdapter().getMessages();
        for (UiMessage message : messages) {
            // Each message gets its own try block, so a card whose JSON fails to parse is logged
            // and skipped while the loop goes on.
            try {
                MessageContent messageContent = message.message.content;
                if (messageContent instanceof LightLawInviteCompletedCardMessageContent) {
                    LightLawInviteCompletedCardMessageContent content = (LightLawInviteCompletedCardMessageContent) messageContent;
                    LightLawInviteCompleteBean bean = JsonUtil.fromJsonToObject(content.getContent(), LightLawInviteCompleteBean.class);
                    if(bean.getState()<IMConstant.State_Serviced){
                        //未完成订单，就完成订单
                        bean.setState(IMConstant.State_Serviced);
                        content.setContent(JsonUtil.objectToJson(bean));
                        ChatManager.Instance().updateMessage(message.message.messageId, messageContent);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Returns false for every message and item title.
    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String itemTitle) {

        return false;
    }
}
