/*
 * Shows a chat card built from JSON about a light-law service (title, case type, service type and
 * price) and handles its two buttons. onBind parses the message content into a bean kept in a
 * field, and onClick reads that bean. The main button closes the current screen and opens
 * ConversationLightLawActivity for the bean's group id. The help button posts a request for an
 * agreement and shows the returned title and content in a web-content dialog. Network callbacks do
 * their UI work through activity.runOnUiThread.
 */
package com.obtevia.user.im.viewholder;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.LayoutRes;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.ConversationLightLawActivity;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.conversation.message.viewholder.NotificationMessageContentViewHolder;
import cn.wildfirechat.mine.message.LightLawEnterServiceCardMessageContent;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtevia.user.Http.HttpBean;
import com.obtevia.user.Http.WebHttp;
import com.obtevia.user.R;
import com.obtevia.user.dialog.ToastDialog;
import com.obtevia.user.dialog.WebContentDialog;
import com.obtevia.user.im.model.AgreementBean;
import com.obtevia.user.im.model.LightLawEnterServiceBean;
import com.obtevia.user.interfac.HttpResultCall;
import com.obtevia.user.utils.JsonUtil;

import io.reactivex.disposables.Disposable;

@MessageContentType({LightLawEnterServiceCardMessageContent.class})
@EnableContextMenu
@LayoutRes(resId = R.layout.conversation_item_light_law_enter_service)
public class LightLawEnterServiceMessageContentViewHolder extends NotificationMessageContentViewHolder {
    // The bound views are assigned by LightLawEnterServiceMessageContentViewHolder_ViewBinding and
    // set back to null when it unbinds.
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.caseType)
    TextView caseType;
    @BindView(R.id.serviceType)
    TextView serviceType;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.tv_btn)
    TextView tv_btn;
    @BindView(R.id.helpBtn)
    View helpBtn;
    private Disposable mDisposable = null;
    private WebHttp http = new WebHttp();
    // Replaced on every onBind, so clicks on a recycled holder use the card most recently bound to
    // it; it stays null until the first bind.
    private LightLawEnterServiceBean bean;
    private int type = 0;

    public LightLawEnterServiceMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        this.message = message;
        String content = ((LightLawEnterServiceCardMessageContent) message.message.content).getContent();
        Log.e("LightLawEnterService", content);
        // The parsed bean overwrites the previous one, and every setText below reads from it.
        bean = JsonUtil.fromJsonToObject(content, LightLawEnterServiceBean.class);
        tv_title.setText(bean.getTitle());
        caseType.setText(bean.getCaseType());
        serviceType.setText(bean.getServiceType());
        // Concatenating with a string turns the price into text, so the CharSequence overload of
        // setText is used and the number is never treated as a resource id.
        price.setText(bean.getPrice() + "");
    }

    @OnClick({R.id.tv_btn, R.id.helpBtn})
    public void onClick(View view) {
        // Both buttons share this handler, and the clicked view's id decides which branch runs.
        int viewId = view.getId();
        if (viewId == R.id.tv_btn) {
            Intent intent = new Intent(this.activity, ConversationLightLawActivity.class);
            // The fastjson JSONObject carries only "target" = the bean's group id and goes into
            // the intent as a Serializable extra under "params".
            JSONObject object = new JSONObject();
            object.put("target", bean.getGroupId());
            intent.putExtra("params", object);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The current activity is finished before the new one starts, so the conversation
            // screen holding this card is replaced, not kept on the back stack.
            activity.finish();
            activity.startActivity(intent);
        } else if (viewId == R.id.helpBtn) {
            getHelpTask();
        }
    }

    // Adds "code" to the base object from JsonUtil.getJSONObject and posts it to
    // /api/lawyer/getAgreement on the "tradeapi" service. A non-null data field opens
    // showHelpDialog, a null one shows a fixed toast, and OnFail shows the failure message as a
    // toast.
    private void getHelpTask() {
        JSONObject jsonObject = JsonUtil.getJSONObject();
        jsonObject.put("code", "qfsm");
        http.postHttp("tradeapi", "/api/lawyer/getAgreement", jsonObject, new HttpResultCall() {
            @Override
            public void OnSuccess(String result) {
                // The anonymous TypeToken subclass keeps the full generic type, so Gson builds an
                // AgreementBean inside data rather than a generic map.
                HttpBean<AgreementBean> httpBean = new Gson().fromJson(result, new TypeToken<HttpBean<AgreementBean>>() {
                }.getType());
                if (httpBean.getData() != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showHelpDialog(httpBean.getData().getTitle(), httpBean.getData().getContent());
                        }
                    });

                } else {
                    activity.runOnUiThread(() -> new ToastDialog(activity).toast("请求失败"));
                }
            }

            @Override
            public void OnFail(String msg) {
                activity.runOnUiThread(() -> new ToastDialog(activity).toast(msg));
            }
        });
    }

    // The positive button only dismisses the dialog and nothing is sent back, so the help content
    // is for reading only.
    private void showHelpDialog(String title, String content) {
        WebContentDialog dialog = new WebContentDialog(activity, true, false);
        dialog.setTitle(title);
        dialog.setContentMsg(content);
        dialog.setPositiveButton("我知道了", view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    // Returns false for every message and item title, whatever is passed in.
    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String itemTitle) {

        return false;
    }
}
