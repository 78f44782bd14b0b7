package com.obtevia.user.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.obtevia.user.exception.alipayfail;
import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

/**
 * 支付宝支付：在后台线程以订单串调起支付宝 SDK，resultStatus 为 9000 即已支付，结果以 {isSuccess, msg} 回调页面。
 */
public class PaidByAlipy {
    private static final String PAID = "9000";

    private final JSCallback callback;
    private final Context context;

    public PaidByAlipy(JSCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    public void pay(String sign) {
        // The SDK's pay call blocks until Alipay answers, so it must not run on the main thread.
        new Thread(() -> {
            Map<String, String> result = new PayTask((Activity) context).payV2(sign, true);
            String status = result.get("resultStatus");
            JSONObject answer = new JSONObject();
            if (PAID.equals(status)) {
                answer.put("isSuccess", true);
                answer.put("msg", "支付成功");
            } else {
                answer.put("isSuccess", false);
                answer.put("msg", "支付失败");
                UmengLogUtils.Companion.sendExceptionLog("alipayfail status:" + status,
                        new alipayfail("alipayfail status:" + status, new Exception(result.get("memo"))));
            }
            if (callback != null) {
                callback.invoke(answer);
            }
        }).start();
    }
}
