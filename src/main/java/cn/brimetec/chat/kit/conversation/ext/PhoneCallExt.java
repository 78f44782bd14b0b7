/*
 * Adds a phone-call action that asks the trade service to post a card message into the group;
 * nothing is dialled on the device. It fetches the group's orders by conversation.target and looks
 * for the first type 2 order in state 3 or 4. It then posts sendImCustomMessage with code
 * TRADECARD and that order's trade id, or with PAYCARD when no order matches. A successful second
 * request does nothing locally; a failure of either request is shown as a toast on the UI thread.
 */
package cn.brimetec.chat.kit.conversation.ext;

import android.content.Context;
import android.view.View;

import cn.brimetec.chat.kit.annotation.ExtContextMenuItem;
import cn.brimetec.chat.kit.conversation.ext.core.ConversationExt;
import cn.wildfirechat.model.Conversation;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtevia.user.Http.HttpBean;
import com.obtevia.user.Http.WebHttp;
import com.obtevia.user.R;
import com.obtevia.user.dialog.ToastDialog;
import com.obtevia.user.im.model.OrderDetail;
import com.obtevia.user.interfac.HttpResultCall;
import com.obtevia.user.utils.JsonUtil;
import com.obtevia.user.utils.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * @desciption 电话通话
 */
public class PhoneCallExt extends ConversationExt {

    WebHttp http = new WebHttp();

    public PhoneCallExt() {
    }

    @ExtContextMenuItem(title = "电话通话")
    public void call(View containerView, Conversation conversation) {
        JSONObject jsonObject = JsonUtil.getJSONObject();
        jsonObject.put("imGroupId", conversation.target);
        http.postHttp("tradeapi", "/api/lawyer/getTradeInfoByGroupIdList", jsonObject, new HttpResultCall() {
            @Override
            public void OnSuccess(String result) {
                HttpBean<ArrayList<OrderDetail>> data = new Gson().fromJson(result, new TypeToken<HttpBean<ArrayList<OrderDetail>>>() {
                }.getType());
                OrderDetail info = null;
                boolean hasData=false;
                // A missing or empty list finds no phone order.
                for (int i = 0; data.getData() != null && i < data.getData().size(); i++) {
                    info = data.getData().get(i);
                    int state = info.getState();
                    // For orders [type 2 state 2, type 2 state 3], the loop stops at the second; a
                    // state 2 order alone would give PAYCARD.
                    if (info.getType()==2&&(state==3||state==4)){
                        hasData=true;
                        break;
                    }

                }

                // With no match this is the last order in the list; with no orders there is no
                // lawyer id (0).
                long lawyerId = info == null ? 0 : info.getLawyerId();
                //存在状态为3或4的电话订单时发送订单卡片，否则发送支付卡片
                JSONObject json=new JSONObject();
                // hasData alone decides the card code; tradeId and sc 2 are added only for
                // TRADECARD.
                String code = hasData?"TRADECARD":"PAYCARD";
                json.put("code",code);
                json.put("imGroupId",conversation.target);
                json.put("lawyerId",lawyerId);
                json.put("platformId",1);
                // userId comes from SharedPreferences and defaults to -1 when none is stored.
                json.put("userId",(Long)SharedPreferencesUtil.Obtain("userId", -1L));
                json.put("type",2);
                if (hasData){
                    json.put("tradeId",info.getTradeId());
                    json.put("sc",2);
                }
                // The success callback is empty; only a failure produces visible feedback.
                http.postHttp("tradeapi", "/api/lawyer/sendImCustomMessage", json, new HttpResultCall() {
                    @Override
                    public void OnSuccess(String result) {

                    }

                    @Override
                    public void OnFail(String msg) {
                        activity.runOnUiThread(()-> new ToastDialog(activity).toast(msg));
                    }
                });





            }

            @Override
            public void OnFail(String msg) {
                activity.runOnUiThread(()-> new ToastDialog(activity).toast(msg));

            }
        });
    }

    @Override
    public boolean filter(Conversation conversation) {
        return 1 ==conversation.isLightLaw;
    }

    @Override
    public int priority() {
        return 100;
    }


    @Override
    public String title(Context context) {
        return "电话通话";
    }

    @Override
    public int iconResId() {
        return R.mipmap.im_icon_call;
    }

}
