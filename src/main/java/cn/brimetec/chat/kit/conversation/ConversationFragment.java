package cn.brimetec.chat.kit.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.conversation.ext.MindExt;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.viewmodel.MessageViewModel;
import cn.brimetec.chat.kit.widget.InputAwareLayout;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.core.MessageDirection;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtevia.user.Http.HttpBean;
import com.obtevia.user.Http.WebHttp;
import com.obtevia.user.R;
import com.obtevia.user.dialog.PriceDialog;
import com.obtevia.user.dialog.SeconedSureDialog;
import com.obtevia.user.dialog.ToastDialog;
import com.obtevia.user.im.model.CommentFinishEvent;
import com.obtevia.user.im.model.InstantChatBean;
import com.obtevia.user.im.model.OrderFinishEvent;
import com.obtevia.user.im.model.PayFinishEvent;
import com.obtevia.user.im.model.TradeEntrance;
import com.obtevia.user.interfac.HttpResultCall;
import com.obtevia.user.utils.JsonUtil;
import com.obtevia.user.utils.SharedPreferencesUtil;
import com.obtevia.user.utils.TimeHelperUtils;
import com.qmuiteam.qmui.layout.QMUIButton;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * An order conversation with a lawyer: the messages of the IM conversation (pull down for older
 * ones), the input panel, and for an instant-consult order the bars its state drives: free
 * questions left, the payment countdown with its pay button, and "continue asking" once the free
 * part is over. The instant-consult requests are answered by the callbacks of this package.
 */
public class ConversationFragment extends Fragment {
    /**
     * Free follow-up questions of an instant consult.
     */
    static final int APPENDCOUNT = 3;
    private static final int PAGE_SIZE = 20;

    InputAwareLayout rootLinearLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    ConversationInputPanel inputPanel;
    LinearLayout layout_send_mind;
    LinearLayout multiMessageActionContainerLinearLayout;
    TextView tv_remain_time;
    LinearLayout continueAskBtn;
    TextView tv_continueAsk;
    TextView tv_otherAsk;
    TextView free_count;
    RelativeLayout rel_cutdown;
    TextView cutdown_tip;
    QMUIButton cutdown_pay;

    public Conversation conversation;
    ConversationMessageAdapter adapter;
    WebHttp http = new WebHttp();
    ToastDialog toastDialog;
    MessageViewModel messageViewModel;
    Disposable mDisposable;
    boolean isNotFirst;

    boolean isInstantConsult;
    InstantChatBean InfoTemp;
    String lawyerName;
    String conversationTitle;
    boolean isCloseFree;
    int appendCount;
    long lawyerId;
    CountDownTimer timer;
    boolean isShowContinueBtn;
    Boolean isNewUser;
    String textSendPrice;
    TradeEntrance tradeEntrance;

    private Unbinder unbinder;
    private boolean payPageOpened;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRootView(), container, false);
        unbinder = ButterKnife.bind(this, view);
        adapter = new ConversationMessageAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this::loadOldMessages);
        inputPanel.init(this, rootLinearLayout);
        messageViewModel = ViewModelProviders.of(this).get(MessageViewModel.class);
        messageViewModel.messageLiveData().observe(getViewLifecycleOwner(), this::onMessage);
        messageViewModel.messageUpdateLiveData().observe(getViewLifecycleOwner(), this::onMessage);
        toastDialog = new ToastDialog(getActivity());
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * The layout of this screen; it holds every view ConversationFragment_ViewBinding binds.
     */
    public int getLayoutRootView() {
        return R.layout.conversation_activity;
    }

    /**
     * 0: a normal order conversation, set up by the instant-consult requests; 1: a light-law one,
     * whose input is open from the start.
     */
    public int initInputPanelType() {
        return 0;
    }

    public ConversationMessageAdapter getAdapter() {
        return adapter;
    }

    public void setupConversation(Conversation conversation, String title, long toFocusMessageId, String channelPrivateChatUser) {
        this.conversation = conversation;
        this.conversationTitle = title;
        setTitle();
        inputPanel.setupConversation(conversation, messageViewModel);
        List<UiMessage> messages = new ArrayList<>();
        for (Message message : ChatManager.Instance().getMessages(conversation, 0, true, PAGE_SIZE, channelPrivateChatUser)) {
            messages.add(new UiMessage(message));
        }
        adapter.setMessages(messages);
        adapter.notifyDataSetChanged();
        // The consult's question counts as the first one asked.
        appendCount = 1;
        int focus = adapter.getItemCount() - 1;
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).message.messageId == toFocusMessageId) {
                focus = i;
            }
        }
        if (focus >= 0) {
            recyclerView.scrollToPosition(focus);
        }
        if (initInputPanelType() == 1) {
            getTradeInfoList(true, false);
        } else {
            loadInstantConsult();
        }
    }

    private void onMessage(UiMessage uiMessage) {
        if (conversation == null || !conversation.equals(uiMessage.message.conversation)) {
            return;
        }
        boolean added = adapter.addNewMessage(uiMessage);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        if (added && uiMessage.message.direction == MessageDirection.Send) {
            onQuestionSent();
        }
    }

    /**
     * During the free part of an instant consult each message the user sends uses one of the free
     * questions; when none is left the bottom bar changes (showBottomInput).
     */
    private void onQuestionSent() {
        if (!isInstantConsult || isCloseFree) {
            return;
        }
        appendCount++;
        int left = APPENDCOUNT - (appendCount - 1);
        if (left > 0) {
            free_count.setText("可追问" + left + "次");
        } else {
            free_count.setVisibility(View.GONE);
            isCloseFree = true;
            showBottomInput();
        }
    }

    private void loadOldMessages() {
        if (conversation == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        List<UiMessage> listed = adapter.getMessages();
        long fromIndex = listed.isEmpty() ? 0 : listed.get(0).message.messageId;
        List<UiMessage> older = new ArrayList<>();
        for (Message message : ChatManager.Instance().getMessages(conversation, fromIndex, true, PAGE_SIZE, null)) {
            older.add(new UiMessage(message));
        }
        adapter.addMessagesAtHead(older);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The instant consult of this group, answered by InstantConsultCallback.
     */
    void loadInstantConsult() {
        toastDialog.showLoading("加载中...");
        JSONObject params = JsonUtil.getJSONObject();
        params.put("imGroupId", conversation.target);
        http.getHttp("tradeapi", "/api/instant/getInstantTradeInfo", params, new InstantConsultCallback(this));
    }

    void getIsNewUser() {
        http.getHttp("userapi", "/api/user/isNewUser", JsonUtil.getJSONObject(), new NewUserCallback(this));
    }

    void getTradeEntrance() {
        JSONObject params = JsonUtil.getJSONObject();
        params.put("lawyerId", lawyerId);
        http.getHttp("tradeapi", "/api/lawyer/getTradeEntrance", params, new TradeEntranceCallback(this));
    }

    void getSendPrice() {
        JSONObject params = JsonUtil.getJSONObject();
        params.put("lawyerId", lawyerId);
        http.getHttp("tradeapi", "/api/lawyer/getSendPrice", params, new SendPriceCallback(this));
    }

    /**
     * Back from the pay page: the server answers success once the instant consult is paid, and
     * ServiceStateCallback then opens the input.
     */
    void getServiceState() {
        JSONObject params = JsonUtil.getJSONObject();
        params.put("tradeId", InfoTemp.getTradeId());
        http.getHttp("tradeapi", "/api/instant/checkPayState", params, new ServiceStateCallback(this));
    }

    /**
     * The orders of this group. The last one is kept as "<lawyerId>lastTradeInfo" and the lawyer's
     * card as "<lawyerId>lawyerInfo" (the pay card and the send-mind page read them); a finished
     * last order offers the send-mind bar.
     */
    public void getTradeInfoList(boolean isFirst, boolean isRefresh) {
        JSONObject params = JsonUtil.getJSONObject();
        params.put("imGroupId", conversation.target);
        http.postHttp("tradeapi", "/api/lawyer/getTradeInfoByGroupIdList", params, new HttpResultCall() {
            @Override
            public void OnSuccess(String result) {
                JSONArray orders = JSON.parseObject(result).getJSONArray("data");
                if (orders == null || orders.isEmpty() || getActivity() == null) {
                    return;
                }
                JSONObject last = orders.getJSONObject(orders.size() - 1);
                getActivity().runOnUiThread(() -> {
                    if (lawyerId == 0) {
                        lawyerId = last.getLongValue("lawyerId");
                        SharedPreferencesUtil.Save("lawyerId", lawyerId);
                    }
                    SharedPreferencesUtil.Save(lawyerId + "lastTradeInfo", last.toJSONString());
                    if (InfoTemp != null) {
                        JSONObject card = new JSONObject();
                        card.put("lawyerId", InfoTemp.getLawyer().getLawyerId());
                        card.put("onlyName", InfoTemp.getLawyer().getOnlyName());
                        card.put("appellation", InfoTemp.getLawyer().getAppellation());
                        card.put("headImage", InfoTemp.getLawyer().getImage().getPath());
                        SharedPreferencesUtil.Save(lawyerId + "lawyerInfo", card.toJSONString());
                    }
                    boolean finished = last.getIntValue("state") >= 5;
                    layout_send_mind.setVisibility(finished && InfoTemp != null ? View.VISIBLE : View.GONE);
                });
            }

            @Override
            public void OnFail(String msg) {
            }
        });
    }

    void setTitle() {
        setActivityTitle(conversationTitle);
    }

    void setActivityTitle(String title) {
        if (getActivity() instanceof WfcBaseActivity) {
            ((WfcBaseActivity) getActivity()).setTitle(title);
        }
    }

    /**
     * The free part of the instant consult is over: a paid consult (service state 2) keeps the
     * input open, otherwise "continue asking" takes its place.
     */
    void showBottomInput() {
        boolean paid = InfoTemp != null && InfoTemp.getServiceState() == 2;
        inputPanel.setVisibility(paid ? View.VISIBLE : View.GONE);
        continueAskBtn.setVisibility(paid ? View.GONE : View.VISIBLE);
        rel_cutdown.setVisibility(paid ? View.GONE : rel_cutdown.getVisibility());
    }

    void viewOnclick(View view) {
        int id = view.getId();
        if (id == R.id.layout_send_mind) {
            inputPanel.getExtension().performExt(MindExt.class);
        } else if (id == R.id.tv_continueAsk) {
            showPriceDialog();
        } else if (id == R.id.tv_otherAsk) {
            JSONObject page = new JSONObject();
            page.put("url", "file://assets/eeui/pages/index.js");
            ARouter.getInstance().build("/pages/weex").withSerializable("params", page).navigation();
        } else if (id == R.id.cutdown_pay) {
            if (InfoTemp == null) {
                return;
            }
            openPayPage(InfoTemp.getTradeId());
        }
    }

    private void openPayPage(String tradeId) {
        payPageOpened = true;
        JSONObject params = new JSONObject();
        params.put("tradeId", tradeId);
        params.put("pageType", "im");
        JSONObject page = new JSONObject();
        page.put("url", "file://assets/eeui/pages/paidOrder/payPage.js");
        page.put("params", params);
        ARouter.getInstance().build("/pages/weex").withSerializable("params", page).navigation();
    }

    /**
     * Continue asking: the price choice (the entrance and send price the callbacks loaded), then a
     * second confirmation while the consult's time runs, then a new trade and its pay page.
     */
    private void showPriceDialog() {
        if (tradeEntrance == null || textSendPrice == null) {
            toastDialog.toast("网络异常，请稍后再试");
            return;
        }
        PriceDialog priceDialog = new PriceDialog(getActivity(), tradeEntrance, textSendPrice);
        priceDialog.setCallBack(choice -> {
            priceDialog.hide();
            long remaining = 0;
            try {
                remaining = Long.parseLong(TimeHelperUtils.dateToStamp(InfoTemp.getTimeout())) - System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
            SeconedSureDialog sureDialog = new SeconedSureDialog(getActivity(), remaining);
            sureDialog.setCallBack(new SeconedSureDialog.SureDialogCallback() {
                @Override
                public void cancel() {
                    if (sureDialog.timer != null) {
                        sureDialog.timer.cancel();
                    }
                    sureDialog.hide();
                }

                @Override
                public void submit() {
                    cancel();
                    saveTrade();
                }
            });
            sureDialog.show();
        });
        priceDialog.show();
    }

    private void saveTrade() {
        String lastTradeInfo = (String) SharedPreferencesUtil.Obtain(lawyerId + "lastTradeInfo", "");
        JSONObject params = new JSONObject();
        if (!lastTradeInfo.isEmpty()) {
            JSONObject lastTrade = JSON.parseObject(lastTradeInfo);
            params.put("categoryId", lastTrade.get("categoryId"));
            params.put("cityId", lastTrade.get("cityId"));
            params.put("content", "希望继续向律师咨询" + lastTrade.getString("category") + "相关的问题");
        }
        params.put("lawyerId", lawyerId);
        params.put("payType", 9);
        params.put("reassign", 1);
        params.put("formType", 3);
        params.put("type", 1);
        http.postHttp("tradeapi", "/api/user/saveTrade", params, new HttpResultCall() {
            @Override
            public void OnSuccess(String result) {
                HttpBean<JSONObject> bean = new Gson().fromJson(result, new TypeToken<HttpBean<JSONObject>>() {
                }.getType());
                String tradeId = bean.getData() == null ? null : bean.getData().getString("tradeId");
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (tradeId == null) {
                            toastDialog.toast("下单失败");
                        } else {
                            openPayPage(tradeId);
                        }
                    });
                }
            }

            @Override
            public void OnFail(String msg) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> toastDialog.toast(msg));
                }
            }
        });
    }

    /**
     * A touch on the list closes the emoji and extension panels; the touch goes on to the list.
     */
    boolean clickView(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            rootLinearLayout.hideSoftkey(inputPanel);
            if (inputPanel.getExtension() == null || inputPanel.getExtension().canHideOnScroll()) {
                inputPanel.closeConversationInputPanel();
            }
        }
        return false;
    }

    /**
     * Opens the tapped sender's page; overridden where a screen has one.
     */
    public void onPortraitClick(UserInfo userInfo) {
    }

    public void onSendFail(Message message, int errorCode) {
        toastDialog.toast("发送失败");
    }

    /**
     * The back key closes an open panel first.
     */
    public boolean onBackPressed() {
        if (inputPanel != null && (inputPanel.extContainerFrameLayout.getVisibility() == View.VISIBLE
                || inputPanel.emotionContainerFrameLayout.getVisibility() == View.VISIBLE)) {
            inputPanel.closeConversationInputPanel();
            return true;
        }
        return false;
    }

    /**
     * An order of this conversation was finished (by the finish-order extension or a page): its
     * cards are redrawn and the order list is read again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderFinishEvent(OrderFinishEvent event) {
        adapter.notifyDataSetChanged();
        if (conversation != null && initInputPanelType() == 0) {
            getTradeInfoList(false, true);
        }
    }

    /**
     * A page paid or commented an order: the orders are read again, as when one finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayFinishEvent(PayFinishEvent event) {
        onOrderFinishEvent(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentFinishEvent(CommentFinishEvent event) {
        onOrderFinishEvent(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        inputPanel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (payPageOpened && isInstantConsult && InfoTemp != null && InfoTemp.getServiceState() != 2) {
            payPageOpened = false;
            getServiceState();
        }
    }

    void cancelTimer() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = null;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        cancelTimer();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        inputPanel.onDestroy();
        if (toastDialog != null) {
            toastDialog.dismiss();
        }
        unbinder.unbind();
        super.onDestroyView();
    }
}
