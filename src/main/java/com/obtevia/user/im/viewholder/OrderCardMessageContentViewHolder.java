/*
 * Renders an order card message in the chat list. It parses the card's JSON into a bean, then
 * picks the status icon, label and visibility from the bean's state and reassignment flag, and
 * fills in the order type, question text and the city, category and price line. While an order
 * waits for service and its deadline lies ahead, a one-second RxJava interval refreshes the
 * remaining time on the main thread. Once the deadline passes, releaseOrder stops that timer,
 * writes the closed state back into the stored message and shows the cancelled look. onBind and
 * these callbacks share the bean and mDisposable fields.
 */
package com.obtevia.user.im.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.annotation.LayoutRes;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.conversation.message.viewholder.NotificationMessageContentViewHolder;
import cn.wildfirechat.mine.message.OrderCardMessageContent;
import cn.wildfirechat.remote.ChatManager;

import com.obtevia.user.R;
import com.obtevia.user.im.IMConstant;
import com.obtevia.user.dialog.ToastDialog;
import com.obtevia.user.im.model.OrderCardBean;
import com.obtevia.user.utils.ActivityManager;
import com.obtevia.user.utils.DateUtil;
import com.obtevia.user.utils.JsonUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

@LayoutRes(resId = R.layout.conversation_item_question)
@MessageContentType(OrderCardMessageContent.class)
public class OrderCardMessageContentViewHolder extends NotificationMessageContentViewHolder {
    @BindView(R.id.tv_order_type)
    TextView tv_order_type;
    @BindView(R.id.iv_timer)
    ImageView iv_timer;
    @BindView(R.id.tv_service_state)
    TextView tv_service_state;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_remain_time)
    TextView tv_remain_time;
    @BindView(R.id.layout_service)
    LinearLayout layout_service;
    private int type = 0;// 1、图文   2、电话
    private int state = -2;
    int questionType = 0; //1、快问  2、专问
    /**
     * Parsed card for the current bind; the countdown reads its deadline on each tick, so a later
     * bind changes what a running timer sees.
     */
    private OrderCardBean bean = null;
    /**
     * Subscription of the running countdown, or null when none runs; cancelTimer disposes it and
     * resets it to null.
     */
    private Disposable mDisposable = null;

    public OrderCardMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        this.message = message;
        // A recycled holder drops the previous card's countdown and views; the state below sets
        // them again.
        cancelTimer();
        iv_timer.setVisibility(View.GONE);
        tv_service_state.setText("");
        tv_remain_time.setText("");
        tv_remain_time.setVisibility(View.VISIBLE);
        layout_service.setVisibility(View.VISIBLE);
        // The content string is JSON of an OrderCardBean, and the state, type, texts and deadline
        // below are all read from this bean.
        bean = JsonUtil.fromJsonToObject(((OrderCardMessageContent) message.message.content).getContent(), OrderCardBean.class);
        type = bean.getType();
        state = bean.getState();
        long timeOut = 0;
        // Each case sets its own views over the ones set above. States not listed change nothing
        // here.
        switch (state) {
            case IMConstant.State_Cancel:
            case IMConstant.State_Close: //超时未处理
                // Cancelled and closed cards share one look: the icon, remaining time and service
                // row are hidden, and a grey cancelled label is shown.
                closeOrder();
                break;
            case IMConstant.State_Wait_Service: //订单待服务
                iv_timer.setVisibility(View.VISIBLE);
                iv_timer.setImageResource(R.mipmap.clock_wait_service);
                tv_service_state.setText("待服务");
                tv_service_state.setTextColor(fragment.getResources().getColor(R.color.gray_3));
                break;
            case IMConstant.State_Servicing: //服务中
                cancelTimer();
                iv_timer.setVisibility(View.VISIBLE);
                iv_timer.setImageResource(R.mipmap.clock_serving);
                tv_service_state.setText("服务中");
                tv_service_state.setTextColor(fragment.getResources().getColor(R.color.gray_3));
                tv_remain_time.setVisibility(View.GONE);
                layout_service.setVisibility(View.GONE);
                break;
            case IMConstant.State_Serviced: //服务完成
            case IMConstant.State_Settlement:
            case IMConstant.State_Complaint:
            case IMConstant.State_Complaint_Success:
            case IMConstant.State_Complaint_failed:
                iv_timer.setVisibility(View.GONE);
                tv_service_state.setText("服务完成");
                tv_service_state.setTextColor(fragment.getResources().getColor(R.color.gray_b));
                tv_remain_time.setVisibility(View.GONE);
                layout_service.setVisibility(View.GONE);
                break;
        }
        // Runs after the switch, so a reassigned card shows the rematch icon and label whatever
        // its state, and hides the remaining time and the service row.
        if (bean.isAssign()) {
            //重新分配
            iv_timer.setVisibility(View.VISIBLE);
            iv_timer.setImageResource(R.mipmap.clock_blue);
            tv_service_state.setText("重新匹配");
            tv_service_state.setTextColor(fragment.getResources().getColor(R.color.gray_3));
            tv_remain_time.setVisibility(View.GONE);
            layout_service.setVisibility(View.GONE);
        }
        // Built from two parts, order type first and then question type; a photo order with a
        // quick question shows both labels joined, and an unknown value adds nothing for its part.
        StringBuilder orderTypeText = new StringBuilder();
        if (type == IMConstant.Type_Photo) orderTypeText.append("图文");
        else if (type == IMConstant.Type_Phone) orderTypeText.append("电话");
        questionType = bean.getQuestionType();
        if (questionType == IMConstant.QuestionType_Quick) orderTypeText.append("快问");
        else if (questionType == IMConstant.QuestionType_Specifical) orderTypeText.append("专问");
        tv_order_type.setText(orderTypeText);
        String content = bean.getContent();
        // Phone orders ignore the typed content and show a sentence built from the category
        // instead.
        if (type == IMConstant.Type_Phone) {
            content = "我想电话咨询" + bean.getCategory() + "方面的问题";
        }
        tv_content.setText(content);
        // City, category and the user's price, separated by four spaces, with a yuan sign before
        // the price.
        tv_type.setText(bean.getCity() + "    " + bean.getCategory() + "    ¥" + bean.getUserMoney());
        // Milliseconds left until the deadline: a deadline 90,000 ms after now gives 90,000, and a
        // past deadline gives zero or less.
        timeOut = bean.getTimeOut() - System.currentTimeMillis();
        // The countdown starts only for state 3 with time left, and only if this holder has no
        // subscription yet, so rebinding a recycled holder does not stack timers.
        if (state == IMConstant.State_Wait_Service && timeOut > 0 && mDisposable == null) {
            // The first tick comes one second after subscribing, so the remaining time stays blank
            // for that first second, since it was cleared above.
            Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Called while subscribe runs, so the field is set before onBind
                            // returns and a later bind can cancel this timer.
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // Stops the timer once the host activity is destroyed, so the callback
                            // no longer touches its views.
                            if (ActivityManager.getInstance().isActivityDestroy(activity)) {
                                cancelTimer();
                                return;
                            }
                            // Recomputed from the clock on each tick rather than counted down, so
                            // a late tick still shows the true time left.
                            long timeOut = bean.getTimeOut() - System.currentTimeMillis();
                            if (timeOut > 0) {
                                tv_remain_time.setText("距订单释放还有  " + DateUtil.dealShowTimer(timeOut));
                            } else {
                                if (timeOut <= 0) { //订单超时未处理，释放绑定
                                    // Reached on the first tick at or after the deadline;
                                    // releaseOrder disposes the timer, so this toast shows once
                                    // per countdown.
                                    new ToastDialog(activity).toast("未在有效时间内开始服务，订单已释放");
                                    releaseOrder();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else if (state == IMConstant.State_Wait_Service && timeOut <= 0) {
            //释放绑定
            releaseOrder();
            if (bean.getState() != IMConstant.State_Close) {
                updateState(IMConstant.State_Close);
            }
        }
    }

    /**
     * Applies the cancelled look, both for cancelled or closed states and after a release.
     */
    private void closeOrder() {
        iv_timer.setVisibility(View.GONE);
        tv_service_state.setText("已取消");
        tv_service_state.setTextColor(fragment.getResources().getColor(R.color.gray_b));
        tv_remain_time.setVisibility(View.GONE);
        layout_service.setVisibility(View.GONE);
    }

    /**
     * Stores the new state in the bean, serialises the bean back to JSON, replaces the content
     * string and saves it through ChatManager under the same message id, so later binds of this
     * message read the new state.
     */
    private void updateState(int state) {
        long messageId = message.message.messageId;
        bean.setState(state);
        String messageContent = JsonUtil.objectToJson(bean);
        OrderCardMessageContent content = (OrderCardMessageContent) message.message.content;
        content.setContent(messageContent);
        ChatManager.Instance().updateMessage(messageId, content);
    }

    /**
     * 释放订单绑定
     */
    private void releaseOrder() {
        cancelTimer();
        //释放绑定
        if (bean.getState() != IMConstant.State_Close) {
            // Skipped when the bean already holds the closed state, so a release does not write
            // the same update twice.
            updateState(IMConstant.State_Close);
        }
        closeOrder();
    }

    /**
     * 取消倒计时
     */
    public void cancelTimer() {
        // Disposes only a live subscription, then clears the field either way so the next bind may
        // start a new countdown.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = null;
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        return false;
    }
}
