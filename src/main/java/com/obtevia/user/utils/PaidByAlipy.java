package com.obtevia.user.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.obtevia.user.exception.alipayfail;
import com.taobao.weex.bridge.JSCallback;

/**
 * 支付宝支付：结果以 {isSuccess, msg} 回调页面。
 * This build carries no Alipay SDK and no Alipay app can take the order here, so every payment
 * answers unpaid.
 */
public class PaidByAlipy {
    private final JSCallback callback;
    private final Context context;

    public PaidByAlipy(JSCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    public void pay(String sign) {
        String reason = sign == null || sign.isEmpty() ? "alipayfail empty order info" : "alipayfail no Alipay app";
        UmengLogUtils.Companion.sendExceptionLog(reason, new alipayfail(reason));
        JSONObject result = new JSONObject();
        result.put("isSuccess", false);
        result.put("msg", "支付失败");
        if (callback != null) {
            callback.invoke(result);
        }
    }
}
