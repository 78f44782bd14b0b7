/*
 * Shows a payment offer card in a conversation. onBind parses the JSON content into an
 * OrderPayBean, fills in the title, price and hours, and rebuilds one description row per content
 * entry. While the pay deadline lies ahead, a one-second countdown runs and disables the pay
 * button when time runs out. Tapping pay reads the lawyer id, lawyer card and last trade from
 * shared preferences and posts a new trade to the trade API. On a returned trade id, it saves that
 * id into the stored message and opens the payment page through ARouter.
 */
package com.obtevia.user.im.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.LayoutRes;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.conversation.message.viewholder.NotificationMessageContentViewHolder;
import cn.wildfirechat.mine.message.OrderPayCardMessageContent;
import cn.wildfirechat.remote.ChatManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtevia.user.Http.HttpBean;
import com.obtevia.user.Http.WebHttp;
import com.obtevia.user.R;
import com.obtevia.user.dialog.ToastDialog;
import com.obtevia.user.im.IMConstant;
import com.obtevia.user.im.model.LawyerCardInfo;
import com.obtevia.user.im.model.OrderDetail;
import com.obtevia.user.im.model.OrderPayBean;
import com.obtevia.user.im.model.SaveTradeBean;
import com.obtevia.user.interfac.HttpResultCall;
import com.obtevia.user.utils.ActivityManager;
import com.obtevia.user.utils.DateUtil;
import com.obtevia.user.utils.DotEventUtils;
import com.obtevia.user.utils.JsonUtil;
import com.obtevia.user.utils.SharedPreferencesUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

@EnableContextMenu
@LayoutRes(resId = R.layout.conversation_item_order_pay)
@MessageContentType(OrderPayCardMessageContent.class)
public class OrderPayMessageContentViewHolder extends NotificationMessageContentViewHolder {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_money_num)
    TextView tv_money_num;
    @BindView(R.id.tv_money_time)
    TextView tv_money_time;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.ll_description)
    LinearLayout ll_description;
    /**
     * Card parsed by the latest bind; both the countdown and the click handler read it.
     */
    private OrderPayBean bean;
    private Disposable mDisposable = null;
    /**
     * One HTTP helper per holder, used by the pay click.
     */
    private WebHttp http = new WebHttp();
    /**
     * Order type copied from the bean; it picks which analytics event is sent.
     */
    private int type = 0;

    public OrderPayMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        this.message = message;
        // The content string is JSON of an OrderPayBean.
        bean = JsonUtil.fromJsonToObject(((OrderPayCardMessageContent) message.message.content).getContent(), OrderPayBean.class);
        tv_title.setText(bean.getTitle());
        tv_money_num.setText(bean.getPrice());
        // The service time is divided by 60 and shown per hour, so 120 shows as 2 hours.
        tv_money_time.setText("/" + bean.getServiceTime() / 60 + "小时");
        List<OrderPayBean.ContentListBean> contentList = bean.getContentList();
        // Rows from a previous bind are cleared, also for an empty or missing list.
        ll_description.removeAllViews();
        if (contentList != null && !contentList.isEmpty()) {
            for (OrderPayBean.ContentListBean contentListBean : contentList) {
                ll_description.addView(createChildView(contentListBean.getPicture(), contentListBean.getContent()));
            }
        }
        // A deadline still ahead enables paying; otherwise releasePay hides the time and disables
        // the button at once, without starting a timer.
        if (bean.getOutTime() - System.currentTimeMillis() > 0) {
            tv_time.setVisibility(View.VISIBLE);
            tv_pay.setEnabled(true);
            // Only one countdown per holder runs at a time; cancelTimer clears the field.
            if (mDisposable == null) {
                // A countdown left running from an earlier bind is kept, and since it reads the
                // bean field it shows the newly bound card's deadline.
                Observable.interval(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable = d;
                            }

                            @Override
                            public void onNext(Long aLong) {
                                // Stops ticking once the host activity is destroyed.
                                if (ActivityManager.getInstance().isActivityDestroy(activity)) {
                                    cancelTimer();
                                    return;
                                }
                                // Recomputed from the clock on every tick, so the text always
                                // reflects the real time left, formatted by DateUtil before the
                                // give-up wording.
                                long timeOut = bean.getOutTime() - System.currentTimeMillis();
                                if (timeOut > 0) {
                                    tv_time.setText(DateUtil.dealShowTimer(timeOut) + "后放弃支付");
                                } else if (timeOut <= 0) {
                                    // The first tick at or past the deadline disposes the timer
                                    // and disables paying.
                                    releasePay();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        } else {
            releasePay();
        }

        // Sends a purchase-view analytics event on every bind; any type other than photo counts as
        // phone.
        type = bean.getType();//1、图文 2、电话
        if (type == IMConstant.Type_Photo) {
            //图文购买信息上报
            DotEventUtils.Companion.dotEvent("O_Message_Buy");
        } else { //电话
            DotEventUtils.Companion.dotEvent("O_Message_BuyPhone");
        }
    }

    /**
     * 释放支付
     */
    private void releasePay() {
        // Works with no timer running, because cancelTimer checks for null; it is used both on
        // expiry and when a bind finds the deadline already past.
        cancelTimer();
        tv_time.setText("");
        tv_time.setVisibility(View.GONE);
        tv_pay.setEnabled(false);
    }

    /**
     * Inflates one description row without a parent, loads its picture with Glide and sets its
     * text; the caller adds the row to the description list.
     */
    private View createChildView(String picture, String content) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_order_pay_description, null);
        ImageView iv_img = view.findViewById(R.id.iv_img);
        TextView tv_text = view.findViewById(R.id.tv_text);
        Glide.with(activity).load(picture).into(iv_img);
        tv_text.setText(content);
        return view;
    }

    /**
     * 取消倒计时
     */
    public void cancelTimer() {
        // Disposes only a live subscription and always clears the field, so a later bind can start
        // a new countdown.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = null;
    }

    @OnClick(R.id.tv_pay)
    public void onClick(View view) {
        // The default of 0 is returned when no lawyer id is stored, and the user then gets a
        // network error toast.
        long lawyerId = (Long) SharedPreferencesUtil.Obtain("lawyerId", 0L);
        if (lawyerId == 0) {
            new ToastDialog(activity).toast("网络异常，请稍后再试");
            return;
        }
        String lawyerInfo = (String) SharedPreferencesUtil.Obtain(lawyerId + "lawyerInfo", "");
        // Without the cached lawyer card the click does nothing.
        if (lawyerInfo.isEmpty()) return;
        // Stores this card's adapter position under a key prefixed with the lawyer id, before any
        // request is made.
        SharedPreferencesUtil.Save(lawyerId + "pay_position", this.position);//保存消息位置
        LawyerCardInfo cardInfo = new Gson().fromJson(lawyerInfo, LawyerCardInfo.class);
        // An exception thrown while reading the last trade or building and sending the request is
        // printed, and the click ends there.
        try {
            String lastTradeInfo = (String) SharedPreferencesUtil.Obtain(lawyerId + "lastTradeInfo", "");
            // Without a saved last trade the click stops silently, after the position has already
            // been saved.
            if (lastTradeInfo.isEmpty()) return;
            OrderDetail lastTrade = JsonUtil.fromJsonToObject(lastTradeInfo, OrderDetail.class);
            if (lastTrade != null) {
                // Request body for a new trade: category, city and a follow-up question from the
                // last trade, the lawyer from the cached card, and this card's order type, plus
                // fixed payType, reassign and formType values.
                JSONObject object = new JSONObject();
                object.put("categoryId", lastTrade.getCategoryId());
                object.put("cityId", lastTrade.getCityId());
                object.put("content", "希望继续向律师咨询" + lastTrade.getCategory() + "相关的问题");
                object.put("lawyerId", cardInfo.getLawyerId());
                object.put("payType", 9);
                object.put("reassign", 1);
                object.put("formType", 3);
                object.put("type", bean.getType());
                // The tapped card's message and bean, kept for the answer even if the holder is
                // rebound meanwhile.
                final UiMessage payMessage = message;
                final OrderPayBean payBean = bean;
                http.postHttp("tradeapi", "/api/user/saveTrade", object, new HttpResultCall() {
                    @Override
                    public void OnSuccess(String result) {
                        HttpBean<SaveTradeBean> httpBean = new Gson()
                                .fromJson(result, new TypeToken<HttpBean<SaveTradeBean>>() {
                                }.getType());
                        String tradeId = httpBean.getData().getTradeId();
                        // A null or empty trade id counts as a failed order and only shows a
                        // toast.
                        if (tradeId != null && !tradeId.isEmpty()) {
                            // The order analytics event mirrors the one sent on bind: photo,
                            // otherwise phone.
                            if (payBean.getType() == IMConstant.Type_Photo) {
                                //图文下单统计
                                DotEventUtils.Companion.dotEvent("C_Message_Buy");
                            } else { //电话
                                DotEventUtils.Companion.dotEvent("C_Message_BuyPhone");
                            }
                            //更新消息状态
                            updatePayMessage(payMessage, payBean, tradeId);
                            // Payment page parameters are the new trade id and the im page type,
                            // wrapped with the script url and routed to the weex page.
                            JSONObject params = new JSONObject();
                            params.put("tradeId", tradeId);
                            params.put("pageType", "im");
                            JSONObject objectWeex = new JSONObject();
                            objectWeex.put("url", "file://assets/eeui/pages/paidOrder/payPage.js");
                            objectWeex.put("params", params);
                            ARouter.getInstance().build("/pages/weex").withSerializable("params", objectWeex).navigation();
                        } else {
                            activity.runOnUiThread(() -> new ToastDialog(activity).toast("下单失败"));
                        }
                    }

                    @Override
                    public void OnFail(String msg) {
                        activity.runOnUiThread(() -> new ToastDialog(activity).toast(msg));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the trade id into the bean, serialises it back into the message content and saves it
     * through ChatManager under the same message id, so later binds see the trade id.
     */
    private void updatePayMessage(UiMessage message, OrderPayBean bean, String tradeId) {
        long messageId = message.message.messageId;
        bean.setTradeId(tradeId);
        String messageContent = JsonUtil.objectToJson(bean);
        OrderPayCardMessageContent content = (OrderPayCardMessageContent) message.message.content;
        content.setContent(messageContent);
        ChatManager.Instance().updateMessage(messageId, content);
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String itemTitle) {
        return false;
    }
}
