/*
 * Runs the chat screen for a light-law order. It loads the order's trade info for the group
 * conversation, shows its progress in a four-step bar at the top, and, for type-4 orders in state
 * 4, counts down the time left once a second. When that time runs out, or the order is at state 5
 * or above, order cards and invite-completed cards in the message list are rewritten to state 5
 * and saved through ChatManager. The tradeId and serviceUserId fields are set by the trade info
 * load and then used by the answer request, the portrait click and the card updates, so those read
 * unset values until the load succeeds. EventBus events for order finish, payment, comment and
 * file state stop the timer, reload the trade info or redraw the bar.
 */
package cn.brimetec.chat.kit.conversation;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import app.jaltero.framework.extend.bean.PageBean;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.conversation.message.model.AnswerBean;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.mine.message.LightLawInviteCompletedCardMessageContent;
import cn.wildfirechat.mine.message.OrderCardMessageContent;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtevia.user.Http.HttpBean;
import com.obtevia.user.R;
import com.obtevia.user.dialog.CustomDialog;
import com.obtevia.user.dialog.ToastDialog;
import com.obtevia.user.im.model.CommentFinishEvent;
import com.obtevia.user.im.model.LightFileStateEvent;
import com.obtevia.user.im.model.LightLawInviteCompleteBean;
import com.obtevia.user.im.model.LightLawOrderDetail;
import com.obtevia.user.im.model.LightLawPayFinishEvent;
import com.obtevia.user.im.model.LightOrderFinishEvent;
import com.obtevia.user.im.model.OrderCardBean;
import com.obtevia.user.interfac.HttpResultCall;
import com.obtevia.user.utils.ActivityManager;
import com.obtevia.user.utils.DateUtil;
import com.obtevia.user.utils.JsonUtil;
import com.obtevia.user.utils.SharedPreferencesUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends ConversationFragment and uses its inherited members: conversation, http, adapter,
 * recyclerView, tv_remain_time, mDisposable, isNotFirst and cancelTimer. The fields marked with
 * BindView are filled by ConversationLightLawFragment_ViewBinding.
 */
public class ConversationLightLawFragment extends ConversationFragment {
    //申请答疑按钮
    @BindView(R.id.applyAnswerFloatBtn)
    LinearLayout applyAnswerFloatBtn;

    //轻法律订单状态栏
    @BindView(R.id.lightLaw_status_viewGroup)
    LinearLayout lightLaw_status_viewGroup;

    /**
     * Each of the four progress steps has a normal view and a checked view. updateTopProgress
     * always makes one of each pair visible and the other gone.
     */
    @BindView(R.id.topProgress_1_normal)
    LinearLayout topProgress_1_normal;
    @BindView(R.id.topProgress_1_checked)
    LinearLayout topProgress_1_checked;
    @BindView(R.id.topProgress_2_normal)
    LinearLayout topProgress_2_normal;
    @BindView(R.id.topProgress_2_checked)
    LinearLayout topProgress_2_checked;
    @BindView(R.id.topProgress_3_normal)
    LinearLayout topProgress_3_normal;
    @BindView(R.id.topProgress_3_checked)
    LinearLayout topProgress_3_checked;
    @BindView(R.id.topProgress_4_normal)
    LinearLayout topProgress_4_normal;
    @BindView(R.id.topProgress_4_checked)
    LinearLayout topProgress_4_checked;

    /**
     * Set from the trade info response and also saved to shared preferences. It is sent with the
     * answer request and passed as lawyerId when a portrait is tapped.
     */
    private long serviceUserId; //律师id

    /**
     * Trade id of this group's order, set by the trade info load. It is part of the shown-answer
     * preference key and selects which order cards get updated.
     */
    private String tradeId;

    /**
     * Asks the server for an answer service on the current trade. When the response carries data
     * and the activity is still attached, state 0 opens a dialog that offers the returned phone
     * number. In every such case a flag is saved and the button is hidden.
     */
    @OnClick(R.id.applyAnswerFloatBtn)
    void initFloatBtnClick() {

        new ToastDialog(getActivity()).toast("正在为您申请答疑服务");

        JSONObject paramsJSONObject = new JSONObject();
        // Both values are only filled in after getTradeInfoList has succeeded. A tap before that
        // sends them unset.
        paramsJSONObject.put("serviceUserId", serviceUserId);
        paramsJSONObject.put("tradeId", tradeId);

        // All view work in both callbacks is posted with runOnUiThread, so it runs on the main
        // thread whichever thread delivers the result.
        http.postHttp("tradeapi",
                "/api/light/requestExplanation", paramsJSONObject, new HttpResultCall() {
                    @Override
                    public void OnSuccess(String jsonBodyResult) {
                        Gson gson = new Gson();
                        // A TypeToken keeps the generic AnswerBean type that Gson needs to fill
                        // the data field.
                        HttpBean<AnswerBean> answerBaseBean = gson.fromJson(jsonBodyResult, new TypeToken<HttpBean<AnswerBean>>() {
                        }.getType());
                        AnswerBean data = answerBaseBean.getData();
                        // An error state comes with no data: its message is shown as a failure.
                        if (data == null) {
                            OnFail(answerBaseBean.getMsg());
                            return;
                        }

                        int state = data.getState();
                        String tel = data.getTel();

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                // State 0 leads to the dialog. Any other state skips the dialog
                                // but still saves the flag and hides the button.
                                if (state == 0) {
                                    CustomDialog dialog = new CustomDialog(getActivity(), false, true);
                                    dialog.setContentMsg("因为律师不在线，暂时无法为您提供答疑服务，如有任何问题，可联系客服" + tel);
                                    dialog.setNegativeButton("取消", v -> dialog.dismiss());
                                    dialog.setPositiveButton("确定", v -> {
                                        // ACTION_DIAL only opens the dialer with the number filled
                                        // in; the user still has to place the call.
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        Uri telUri = Uri.parse("tel:" + tel);
                                        intent.setData(telUri);
                                        startActivity(intent);
                                    });
                                    dialog.show();
                                }
                                // The key includes the trade id, so the flag is kept per order.
                                // For example, trade "T1" is saved under "showedAnswerT1".
                                SharedPreferencesUtil.Save("showedAnswer" + tradeId, true);
                                applyAnswerFloatBtn.setVisibility(View.GONE);
                            });
                        }
                    }

                    @Override
                    public void OnFail(String error_msg) {
                        // As in OnSuccess, a failure after detach shows nothing.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                new ToastDialog(getActivity()).toast(error_msg);
                            });
                        }
                    }
                });
    }

    /**
     * Runs only once per fragment instance, because isNotFirst latches (until a payment or comment
     * or a failed load clears it). The isRefresh argument is ignored, and isFirst only controls whether the countdown starts.
     */
    @Override
    public void getTradeInfoList(boolean isFirst, boolean isRefresh) {
        // The flag is set before the request goes out, so a second call made while the load is
        // still running returns at once.
        if (isNotFirst) {
            return;
        }
        isNotFirst = true;
        JSONObject jsonObject = JsonUtil.getJSONObject();
        // The conversation target is sent as imGroupId, so the trade is looked up by the group
        // chat's id.
        jsonObject.put("imGroupId", conversation.target);

        http.getHttp("tradeapi", "/api/light/iMTradeInfo",
                jsonObject, new HttpResultCall() {
                    @Override
                    public void OnSuccess(String jsonBodyResult) {
                        Gson gson = new Gson();
                        HttpBean<LightLawOrderDetail> orderDetailBaseBean = gson.fromJson(jsonBodyResult,
                                new TypeToken<HttpBean<LightLawOrderDetail>>() {
                                }.getType());
                        LightLawOrderDetail lightLawOrderDetail = orderDetailBaseBean.getData();
                        // An error state comes with no data: its message is shown as a failure.
                        if (lightLawOrderDetail == null) {
                            OnFail(orderDetailBaseBean.getMsg());
                            return;
                        }

                        // These fields are set before the activity check below, so they hold the
                        // loaded values even if the screen has already gone.
                        tradeId = lightLawOrderDetail.getTradeId();
                        serviceUserId = lightLawOrderDetail.getServiceUserId();

                        SharedPreferencesUtil.Save("serviceUserId", serviceUserId);
                        // The icon is saved under a key that starts with the lawyer id. For
                        // example, id 42 gives "42lightLawyerHeadImg".
                        SharedPreferencesUtil.Save(serviceUserId + "lightLawyerHeadImg", lightLawOrderDetail.getServiceUserIcon());
                        // The screen may have been left before the answer came; nothing is shown then.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(() -> {
                            // The extra state sets the bar step: 1 gives step 0 plus the matching
                            // text, 2 gives 1, 3 and 6 give 2, 4 gives 3, 5 gives 4, and any other
                            // value gives 0. onLightFileStateEvent uses the same mapping.
                            int progressState = lightLawOrderDetail.getExtra().getState();

                            switch (progressState) {
                                case 1:
                                    tv_remain_time.setText("正在匹配律师");
                                    updateTopProgress(0);
                                    break;
                                case 2:
                                    updateTopProgress(1);
                                    break;
                                case 3:
                                case 6:
                                    updateTopProgress(2);
                                    break;
                                case 4:
                                    updateTopProgress(3);
                                    break;
                                case 5:
                                    updateTopProgress(4);
                                    break;
                                default:
                                    updateTopProgress(0);
                                    break;
                            }

                        });

                        // The top-level state, not the extra state used for the bar, decides the
                        // countdown and the finished text.
                        int state = lightLawOrderDetail.getState();

                        // The countdown runs only for type 4 orders in state 4, only while the
                        // timeout (compared in epoch milliseconds) is still in the future, and
                        // only when isFirst is true.
                        if (lightLawOrderDetail.getType() == 4) {
                            //显示倒计时
                            if (state == 4) {
                                long outTime = lightLawOrderDetail.getTimeout();
                                if (outTime > System.currentTimeMillis() && isFirst) {
                                    getActivity().runOnUiThread(() -> {
                                        tv_remain_time.setVisibility(View.VISIBLE);
                                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                                    });

                                    // The interval ticks every second, starting one second after
                                    // subscription, and delivers on the main thread. Its
                                    // Disposable is kept in mDisposable so that cancelTimer can
                                    // stop it.
                                    Observable.interval(1, TimeUnit.SECONDS)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Observer<Long>() {
                                                @Override
                                                public void onSubscribe(Disposable d) {
                                                    mDisposable = d;
                                                }

                                                @Override
                                                public void onNext(Long aLong) {
                                                    // The timer stops itself once the host activity is
                                                    // destroyed, before it touches any view.
                                                    if (ActivityManager.getInstance().isActivityDestroy(getActivity())) {
                                                        cancelTimer();
                                                        return;
                                                    }
                                                    // The remaining time is worked out from the clock on
                                                    // every tick, so late ticks do not add up. For
                                                    // example, a timeout 90,000 ms ahead is passed to
                                                    // DateUtil.dealShowTimerCN as 90,000.
                                                    long time = outTime - System.currentTimeMillis();
                                                    if (time > 0) {
                                                        tv_remain_time.setText("当前会话服务剩余时间：" + DateUtil.dealShowTimerCN(time));

                                                    } else {
                                                        //服务结束，更新订单卡片状态
                                                        cancelTimer();
                                                        tv_remain_time.setText("服务已结束");
                                                        updateOrderState(tradeId, 5);
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    tv_remain_time.setText("服务已结束");
                                                }

                                                @Override
                                                public void onComplete() {
                                                    tv_remain_time.setText("服务已结束");
                                                }

                                            });
                                }
                            }
                        }

                        // State 5 or above counts as finished: the text is set and the
                        // invite-completed cards are marked. This runs whether or not the
                        // countdown branch above was taken.
                        if (state >= 5) {
                            getActivity().runOnUiThread(() -> {
                                tv_remain_time.setText("服务已结束");
                            });
                            updateOrderFinishMessage(tradeId);
                        }

                        if (getActivity() != null) {
                            // Redraws the list so that cards rewritten above show their new state.
                            getActivity().runOnUiThread(() -> {
                                adapter.notifyDataSetChanged();
                            });
                        }
                    }

                    @Override
                    public void OnFail(String error_msg) {
                        // A failed load may be tried again by a later call.
                        isNotFirst = false;
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                new ToastDialog(getActivity()).toast(error_msg);
                            });
                        }

                    }
                });
    }


    @Override
    public int initInputPanelType() {
        return 1;
    }

    @Override
    public int getLayoutRootView() {
        // This layout must contain every view id that the binding class looks up, or binding
        // throws.
        return R.layout.conversation_light_law_activity;
    }

    /**
     * Every portrait tap opens the home page of the lawyer in serviceUserId, whatever userInfo was
     * tapped. The page is a weex script reached through ARouter, and the page name goes in a JSON
     * page setting.
     */
    @Override
    public void onPortraitClick(UserInfo userInfo) {
        JSONObject params = new JSONObject();
        params.put("lawyerId", serviceUserId);

        JSONObject options = new JSONObject();
        options.put("url", "file://assets/eeui/pages/lawService/lawyerHomePage/index.js");
        options.put("params", params);

        PageBean parameter = new PageBean();
        parameter.setPageName("lawyerHomePage");
        options.put("pageSetting", JSON.toJSONString(parameter));

        ARouter.getInstance().build("/pages/weex").withSerializable("params", options).navigation();
    }

    /**
     * Finds each order card whose parsed tradeId equals the given one and whose state differs from
     * status, then rewrites it through updateState. When several cards match one trade, all of
     * them are updated. A null or empty list does nothing.
     */
    private void updateOrderState(String tradeId, int status) {
        List<UiMessage> uiMessages = adapter.getMessages();
        if (uiMessages == null || uiMessages.isEmpty()) {
            return;
        }
        for (int i = 0; i < uiMessages.size(); i++) {
            UiMessage uiMessage = uiMessages.get(i);
            MessageContent content = uiMessage.message.content;
            if (content instanceof OrderCardMessageContent) {
                OrderCardMessageContent orderContent = (OrderCardMessageContent) content;
                // Every card's JSON content is parsed again on each call. The card's state is only
                // held inside that JSON.
                OrderCardBean orderCardBean = JsonUtil.fromJsonToObject(orderContent.getContent(), OrderCardBean.class);
                if (orderCardBean.getTradeId().equals(tradeId)) {
                    //找到卡片消息，判断是否修改状态
                    if (orderCardBean.getState() != status) {
                        updateState(uiMessage, orderCardBean, status);

                    }
                }
            }
        }
    }

    /**
     * Changes the parsed bean and the message content in place, then saves the new JSON through
     * ChatManager under the same messageId.
     */
    private void updateState(UiMessage message, OrderCardBean cardBean, int status) {
        long messageId = message.message.messageId;

        cardBean.setState(status);
        String text = JsonUtil.objectToJson(cardBean);
        OrderCardMessageContent msgContent = (OrderCardMessageContent) message.message.content;
        msgContent.setContent(text);

        ChatManager.Instance().updateMessage(messageId, msgContent);
    }

    /**
     * Steps up to the given position are shown checked and the rest normal. For example, 2 checks
     * steps 1 and 2 and leaves 3 and 4 normal. Any value outside 0 to 4 looks the same as 0.
     */
    private void updateTopProgress(int position) {
        switch (position) {
            case 0:
                topProgress_1_normal.setVisibility(View.VISIBLE);
                topProgress_1_checked.setVisibility(View.GONE);
                topProgress_2_normal.setVisibility(View.VISIBLE);
                topProgress_2_checked.setVisibility(View.GONE);
                topProgress_3_normal.setVisibility(View.VISIBLE);
                topProgress_3_checked.setVisibility(View.GONE);
                topProgress_4_normal.setVisibility(View.VISIBLE);
                topProgress_4_checked.setVisibility(View.GONE);
                break;
            case 1:
                topProgress_1_normal.setVisibility(View.GONE);
                topProgress_1_checked.setVisibility(View.VISIBLE);
                topProgress_2_normal.setVisibility(View.VISIBLE);
                topProgress_2_checked.setVisibility(View.GONE);
                topProgress_3_normal.setVisibility(View.VISIBLE);
                topProgress_3_checked.setVisibility(View.GONE);
                topProgress_4_normal.setVisibility(View.VISIBLE);
                topProgress_4_checked.setVisibility(View.GONE);
                break;
            case 2:
                topProgress_1_normal.setVisibility(View.GONE);
                topProgress_1_checked.setVisibility(View.VISIBLE);
                topProgress_2_normal.setVisibility(View.GONE);
                topProgress_2_checked.setVisibility(View.VISIBLE);
                topProgress_3_normal.setVisibility(View.VISIBLE);
                topProgress_3_checked.setVisibility(View.GONE);
                topProgress_4_normal.setVisibility(View.VISIBLE);
                topProgress_4_checked.setVisibility(View.GONE);
                break;
            case 3:
                topProgress_1_normal.setVisibility(View.GONE);
                topProgress_1_checked.setVisibility(View.VISIBLE);
                topProgress_2_normal.setVisibility(View.GONE);
                topProgress_2_checked.setVisibility(View.VISIBLE);
                topProgress_3_normal.setVisibility(View.GONE);
                topProgress_3_checked.setVisibility(View.VISIBLE);
                topProgress_4_normal.setVisibility(View.VISIBLE);
                topProgress_4_checked.setVisibility(View.GONE);
                break;
            case 4:
                topProgress_1_normal.setVisibility(View.GONE);
                topProgress_1_checked.setVisibility(View.VISIBLE);
                topProgress_2_normal.setVisibility(View.GONE);
                topProgress_2_checked.setVisibility(View.VISIBLE);
                topProgress_3_normal.setVisibility(View.GONE);
                topProgress_3_checked.setVisibility(View.VISIBLE);
                topProgress_4_normal.setVisibility(View.GONE);
                topProgress_4_checked.setVisibility(View.VISIBLE);
                break;
            default:
                topProgress_1_normal.setVisibility(View.VISIBLE);
                topProgress_1_checked.setVisibility(View.GONE);
                topProgress_2_normal.setVisibility(View.VISIBLE);
                topProgress_2_checked.setVisibility(View.GONE);
                topProgress_3_normal.setVisibility(View.VISIBLE);
                topProgress_3_checked.setVisibility(View.GONE);
                topProgress_4_normal.setVisibility(View.VISIBLE);
                topProgress_4_checked.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Left empty, so nothing is done on this screen when a send fails.
     */
    @Override
    public void onSendFail(Message msg, int error_code) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightOrderFinishEvent(LightOrderFinishEvent event) {
        // An order finish only stops the countdown and redraws the list; it does not reload the
        // trade info.
        cancelTimer();
        adapter.notifyDataSetChanged();
    }

    /**
     * A page paid or commented the order: its trade info is read again as on opening, the
     * countdown starting over from the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightLawPayFinishEvent(LightLawPayFinishEvent event) {
        // The old timer is stopped before a reload that may start a new one. Clearing the flag
        // lets the guard in getTradeInfoList pass, and isFirst true allows the countdown to start
        // again.
        cancelTimer();
        isNotFirst = false;
        getTradeInfoList(true, true);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentFinishEvent(CommentFinishEvent event) {
        // Passes null because onLightLawPayFinishEvent never reads its event.
        onLightLawPayFinishEvent(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightFileStateEvent(LightFileStateEvent event) {
        // Applies the same state-to-step mapping as the trade info load to a pushed state, without
        // a server call.
        int progressState = event.getState();
        switch (progressState) {
            case 1:
                tv_remain_time.setText("正在匹配律师");
                updateTopProgress(0);
                break;
            case 2:
                updateTopProgress(1);
                break;
            case 3:
            case 6:
                updateTopProgress(2);
                break;
            case 4:
                updateTopProgress(3);
                break;
            case 5:
                updateTopProgress(4);
                break;
            default:
                updateTopProgress(0);
                break;
        }
    }

    /**
     * Moves every invite-completed card below state 5 up to 5 and persists it. Errors are only
     * logged, and a bad card is skipped; the rest are still marked.
     */
    private void updateOrderFinishMessage(String tradeId) {

        // Walks the adapter's current messages. An empty list simply leaves nothing to update.
        for (UiMessage message : getAdapter().getMessages()) {
            try {
                MessageContent messageContent = message.message.content;
                if (messageContent instanceof LightLawInviteCompletedCardMessageContent) {
                    LightLawInviteCompletedCardMessageContent lightLawContent = (LightLawInviteCompletedCardMessageContent) messageContent;
                    LightLawInviteCompleteBean completeBean = JsonUtil.fromJsonToObject(lightLawContent.getContent(), LightLawInviteCompleteBean.class);
                    // Cards already at state 5 or above are left alone, so repeated loads do not
                    // save them again.
                    if (completeBean.getState() < 5) {
                        completeBean.setState(5);
                        lightLawContent.setContent(JsonUtil.objectToJson(completeBean));
                        long messageId = message.message.messageId;
                        ChatManager.Instance().updateMessage(messageId, messageContent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
