/*
 * Renders a phone-service-package card message in a conversation list and handles taps on its
 * button. onBind parses the message's JSON content into a card bean, fills the title, description,
 * current price and struck-through old price, and logs an exposure event. onClick logs a click
 * event and posts the card's trade id to an authorisation endpoint. On success it opens the
 * package page with that trade id; on failure it shows the returned text in a toast dialog. The
 * bean field is the only state carried from onBind to onClick, so a tap reads whatever card was
 * bound last.
 */
package com.obtevia.user.im.viewholder;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.jaltero.framework.extend.bean.PageBean;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.LayoutRes;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.conversation.message.viewholder.NotificationMessageContentViewHolder;
import cn.wildfirechat.mine.message.TelServicePkgMessageContent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obtevia.user.R;
import com.obtevia.user.dialog.ToastDialog;
import com.obtevia.user.im.model.TelServicePkgCardBean;
import com.obtevia.user.interfac.HttpResultCall;
import com.obtevia.user.utils.DotEventUtils;
import com.obtevia.user.utils.JsonUtil;

@EnableContextMenu
@LayoutRes(resId = R.layout.conversation_item_tel_service_pkg)
@MessageContentType(TelServicePkgMessageContent.class)
public class TelServerPkgMessageContentViewHolder extends NotificationMessageContentViewHolder {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_amt)
    TextView tv_amt;
    @BindView(R.id.tv_amt_old)
    TextView tv_amt_old;
    @BindView(R.id.tv_btn)
    TextView tv_btn;

    /**
     * Set on each onBind and read by onClick. It stays null until the first bind.
     */
    private TelServicePkgCardBean bean;

    public TelServerPkgMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);

        TelServicePkgMessageContent messageContent = (TelServicePkgMessageContent) message.message.content;

        // The card data is held as a JSON string inside the message content, not as typed fields.
        bean = JsonUtil.fromJsonToObject(messageContent.getContent(), TelServicePkgCardBean.class);
        tv_title.setText(bean.getTitle());
        tv_btn.setText("立即查看");
        tv_content.setText(bean.getContent());
        // Prices are shown as a currency sign followed by the bean's value. For example, a paid-in
        // price of 99 and a payable price of 129 display "¥99" and "¥129" (struck through).
        tv_amt.setText("¥" + bean.getPaidInPrice());
        tv_amt_old.setText("¥" + bean.getPricePayable());
        // Strike-through is added to the existing paint flags.
        tv_amt_old.getPaint().setFlags(tv_amt_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Runs on every bind, so each time the item is rebound while scrolling, the exposure event
        // is logged again.
        DotEventUtils.Companion.dotEvent("O_Message_ServeBag");
    }

    @OnClick(R.id.tv_btn)
    public void onClick(View v) {
        DotEventUtils.Companion.dotEvent("C_Message_ServeBag");

        // The request body is a single-field JSON object, {"tradeId": <id>}.
        JSONObject auth = new JSONObject();
        // The tapped card's trade id, kept for the answer even if the holder is rebound meanwhile.
        String tradeId = bean.getTradeId();
        auth.put("tradeId", tradeId);
        // The request goes through the inherited http helper. Both callbacks post their work to
        // the activity's UI thread before touching views or navigating.
        http.postHttp("tradeapi", "/api/user/phoneServicePackAuth", auth, new HttpResultCall() {
            @Override
            public void OnSuccess(String result) {
                activity.runOnUiThread(() -> {
                    // The page is described by a router object with three entries: the bundled
                    // script path, a params object carrying the same trade id, and the page
                    // settings serialised to a JSON string.
                    JSONObject params = new JSONObject();
                    params.put("tradeId", tradeId);

                    JSONObject router = new JSONObject();
                    router.put("url", "file://assets/eeui/pages/phonePackage/index.js");
                    router.put("params", params);

                    PageBean pageBean = new PageBean();
                    pageBean.setPageName("phonePackage");
                    router.put("pageSetting", JSON.toJSONString(pageBean));

                    // The whole router object is handed to the weex page route under the "params"
                    // key.
                    ARouter.getInstance().build("/pages/weex").withSerializable("params", router).navigation();
                });
            }

            @Override
            public void OnFail(String result) {
                activity.runOnUiThread(() -> {
                    new ToastDialog(activity).toast(result);
                    // Leaves the button enabled again after a failed request, so the user can
                    // retry.
                    tv_btn.setEnabled(true);
                });
            }
        });
    }

    /**
     * Returns false for every item title, whatever message is passed.
     */
    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String itemTitle) {
        return false;
    }
}
