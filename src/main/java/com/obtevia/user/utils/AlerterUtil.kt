/*
 * Sends a grab-order request for one trade while a loading tip dialog is shown. On success it
 * hides the alert held in `alerter` and routes to the order-detail weex page with the trade id. On
 * failure it hides the alert and toasts the returned message. `alerter` is assigned from outside,
 * and close() only acts when it is non-null.
 */
package com.obtevia.user.utils

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.obtevia.user.Http.WebHttp
import com.obtevia.user.dialog.ToastDialog
import com.obtevia.user.interfac.HttpResultCall
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.tapadoo.alerter.Alerter

class AlerterUtil {

    /**
     * Assigned by callers; both request outcomes call close(), which hides this alert.
     */
    var alerter: Alerter? = null

    private fun acceptSendTradeAct(activity: Activity?, tradeId: String) {
        val dialog = QMUITipDialog.Builder(activity)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord("抢单中...")
            .create()
        dialog?.show()

        val http = WebHttp()
        val data = JSONObject()
        data["tradeId"] = tradeId
        http.postHttp("tradeapi", "/api/lawyer/acceptSendTradeAct", data, object : HttpResultCall {
            override fun OnSuccess(data: String?) {
                // The loading dialog is dismissed only while its activity still exists.
                if (activity != null && !activity.isDestroyed) {
                    dialog!!.dismiss()
                }

                close()

                val param = JSONObject()
                param["tradeId"] = tradeId
                val params = JSONObject()
                // The weex route takes a JSON object holding the page script url and a params
                // object, here only tradeId.
                params["url"] = "file://assets/eeui/pages/orderDetail/orderDetail.js"
                params["params"] = param
                ARouter.getInstance().build("/pages/weex").withSerializable("params", params)
                    .navigation()
            }

            override fun OnFail(msg: String?) {
                dialog?.let {
                    if (activity != null && !activity.isDestroyed) {
                        dialog!!.dismiss()
                    }
                }

                close()
                // The toast is posted to the activity's UI thread rather than shown on whatever
                // thread runs this callback.
                activity!!.runOnUiThread {
                    ToastDialog(activity).toast(msg)
                }
            }
        })
    }

    fun close() {
        alerter?.hideAlert()
    }
}
