/*
 * Counts down the payment window for ConversationFragment. Each tick rewrites cutdown_tip with the
 * formatted time left, and the expiry text appears at the end.
 */
package cn.brimetec.chat.kit.conversation;

import android.os.CountDownTimer;
import android.text.Html;

import com.obtevia.user.utils.DateUtil;

class PaymentCountDownTimer extends CountDownTimer {
    final InstantConsultCallback callback;

    PaymentCountDownTimer(InstantConsultCallback callback, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        callback.owner.cutdown_tip.setText("请于" + Html.fromHtml(DateUtil.dealShowTimerCN(millisUntilFinished) + "") + "内支付，以免服务中断");

    }

    @Override
    public void onFinish() {
        callback.owner.cutdown_tip.setText("律师等待已超5分钟，继续咨询请支付");
        // Setting owner.timer to null marks that no countdown is running.
        callback.owner.timer= null;

    }
}
