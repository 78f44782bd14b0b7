// Stand-in for Alipay's client SDK pay call (com.alipay.sdk.app.PayTask, not served). There is no
// Alipay app here to take the order: payV2 answers the SDK's not-paid result, resultStatus "6001"
// (the user left without paying; "4000", the order failed, for an empty order string), unless a run
// has handed it the payment of that order (handPaid), which it answers once with "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PayTask {
    private static final Set<String> paidOrders = new HashSet<>();

    public PayTask(Activity activity) {
    }

    /**
     * Answers at once without showing any payment page, and ignores showLoading; the SDK's payV2
     * blocks while the Alipay payment runs.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        boolean paid;
        synchronized (paidOrders) {
            paid = paidOrders.remove(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        if (paid) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else if (orderInfo == null || orderInfo.isEmpty()) {
            result.put("resultStatus", "4000");
            result.put("result", "");
            result.put("memo", "订单支付失败");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }

    /** What a run hands the service: the user paid this order in the Alipay app. */
    public static void handPaid(String orderInfo) {
        synchronized (paidOrders) {
            paidOrders.add(orderInfo);
        }
    }
}
