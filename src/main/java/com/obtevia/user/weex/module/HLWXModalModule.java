/*
 * Turns page calls into native dialogs. toast and showToast each build a fresh dialog per call and
 * read different key names. showLoading reuses one field so that hideLoading closes the same
 * dialog. confirm maps params to a bean, builds the alert and reports the pressed button through
 * answer.
 */
package com.obtevia.user.weex.module;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obtevia.user.bean.HLConfimAlterBean;
import com.obtevia.user.weex.compoent.HLModelDialog;
import com.obtevia.user.weex.compoent.HLModelDialogNew;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tapadoo.alerter.MyAlertDialog;

/**
 * 弹窗模块（页面中以 "HLModal" 使用）：提示、loading 与确认框
 */
public class HLWXModalModule extends WXModule {
    /**
     * Created on the first showLoading and kept for the module's life, so hideLoading before any
     * showLoading does nothing.
     */
    private HLModelDialog loadingDialog;

    /**
     * 提示 {type: loading|success|error|info, text, delay(秒)}
     */
    @JSMethod(uiThread = true)
    public void toast(JSONObject params) {
        new HLModelDialog(mWXSDKInstance.getContext()).toast(params);
    }

    /**
     * 提示 {icon: loading|success|error|info, title, duration(秒)}
     */
    @JSMethod(uiThread = true)
    public void showToast(JSONObject params) {
        new HLModelDialogNew(mWXSDKInstance.getContext()).toast(params);
    }

    /**
     * 显示 loading，直到 hideLoading
     */
    @JSMethod(uiThread = true)
    public void showLoading(JSONObject params) {
        if (loadingDialog == null) {
            loadingDialog = new HLModelDialog(mWXSDKInstance.getContext());
        }
        loadingDialog.showLoading(params);
    }

    @JSMethod(uiThread = true)
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.hideLoading();
        }
    }

    /**
     * 确认框 {title, content, cancelText, confirmText, showCancel}，回调 {confirm: true|false}
     */
    @JSMethod(uiThread = true)
    public void confirm(JSONObject params, final JSCallback callback) {
        // Keys missing from params leave the bean's fields at their defaults. Empty title and
        // button texts are handled below.
        HLConfimAlterBean bean = JSON.toJavaObject(params, HLConfimAlterBean.class);
        final MyAlertDialog dialog = new MyAlertDialog(mWXSDKInstance.getContext(), !TextUtils.isEmpty(bean.getTitle()), bean.getShowCancel());
        if (!TextUtils.isEmpty(bean.getTitle())) {
            dialog.setTitle(bean.getTitle());
        }
        dialog.setContentMsg(bean.getContent());
        // An empty confirmText falls back to a default label. Each button hides the dialog before
        // answering, so one press gives one answer.
        dialog.setPositiveButton(TextUtils.isEmpty(bean.getConfirmText()) ? "确定" : bean.getConfirmText(), v -> {
            dialog.hide();
            answer(callback, true);
        });
        // Without showCancel no negative button is added, and only the confirm button can answer.
        if (bean.getShowCancel()) {
            dialog.setNegativeButton(TextUtils.isEmpty(bean.getCancelText()) ? "取消" : bean.getCancelText(), v -> {
                dialog.hide();
                answer(callback, false);
            });
        }
        dialog.show();
    }

    /**
     * Reports only {confirm: true|false}, with no message field.
     */
    private static void answer(JSCallback callback, boolean confirm) {
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("confirm", confirm);
            callback.invoke(result);
        }
    }
}
