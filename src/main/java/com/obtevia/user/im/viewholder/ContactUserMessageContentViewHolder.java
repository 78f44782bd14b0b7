/*
 * Shows a received contact card with one button that asks the server for phone authorization. The
 * click posts the group id and trade id, both read from SharedPreferences rather than from the
 * message, so every card of this type sends the same stored pair. On success the button is greyed
 * and disabled; on failure the server message is shown as a toast.
 */
package com.obtevia.user.im.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.jaltero.framework.extend.module.utilcode.util.ToastUtils;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.annotation.ReceiveLayoutRes;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.conversation.message.viewholder.NormalMessageContentViewHolder;
import cn.wildfirechat.mine.message.ContactUserCardMeaasageContent;

import com.alibaba.fastjson.JSONObject;
import com.obtevia.user.Http.WebHttp;
import com.obtevia.user.R;
import com.obtevia.user.interfac.HttpResultCall;
import com.obtevia.user.utils.SharedPreferencesUtil;

@MessageContentType(value = ContactUserCardMeaasageContent.class)
@ReceiveLayoutRes(resId = R.layout.conversation_item_contact_user)
public class ContactUserMessageContentViewHolder extends NormalMessageContentViewHolder {
    @BindView(R.id.instant_tv_btn)
    TextView instant_tv_btn;

    public ContactUserMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    /**
     * Binding gives the button its normal look, so a recycled holder does not show another
     * message's greyed state.
     */
    @Override
    protected void onBind(UiMessage message) {
        instant_tv_btn.setEnabled(true);
        instant_tv_btn.setBackgroundResource(R.drawable.cards_btn_bg);
        instant_tv_btn.setTextColor(Color.WHITE);
    }


    @OnClick(R.id.instant_tv_btn)
    public void onClickBtn(){
        instantLawyerPhoneAuth();
    }

    /**
     * Builds the JSON body with sendImCard set to true and sends it to the public business
     * service. The button stays enabled until the success callback runs, so it can be tapped again
     * while the request is pending.
     */
    private void instantLawyerPhoneAuth() {
        JSONObject jsonObject = new JSONObject();
        // A missing key falls back to an empty string, and the request is still sent with it.
        jsonObject.put("imGroupId", SharedPreferencesUtil.Obtain("instant_target", ""));
        jsonObject.put("sendImCard", true);//true-发送卡片信息，false-不发送卡片信息
        jsonObject.put("tradeId", SharedPreferencesUtil.Obtain("instant_tradeId", ""));
        // Both callbacks switch to the UI thread with runOnUiThread before touching views.
        new WebHttp().postHttp("publicbusinessapi", "/api/public/phoneauth/instantLawyerPhoneAuth", jsonObject, new HttpResultCall() {
            @Override
            public void OnSuccess(String result) {
                activity.runOnUiThread(() -> {
                    // Greying the button signals success, and it no longer sends.
                    instant_tv_btn.setEnabled(false);
                    instant_tv_btn.setBackgroundColor(Color.parseColor("#e8e8e8"));
                    instant_tv_btn.setTextColor(Color.parseColor("#aaaaaa"));
                });
            }

            @Override
            public void OnFail(String msg) {
                // On failure, the toast is skipped when the holder has no activity.
                if (null != activity) {
                    activity.runOnUiThread(() -> ToastUtils.showShort(msg));
                }
            }
        });
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String itemTitle) {
        return false;
    }
}
