/*
 * Exposes payment entry points to Weex JavaScript: in-app payment through a payment agreement or
 * WeChat, launching a WeChat or Alipay mini program with the order data, and posting EventBus
 * events when a mini-program payment finishes. For WeChat payment, payTradeType stores the JS
 * callback in the shared companion field payCallback and WeiXinPay sends the request. onWeixinResp
 * later turns the WeChat response into a result object, invokes the stored callback and clears it.
 * Because payCallback is a single static slot, starting a second WeChat payment before the first
 * response arrives replaces the earlier callback.
 */
package com.obtevia.user.weex.module

import android.content.Intent
import android.net.Uri

import com.alibaba.fastjson.JSONObject
import com.obtevia.global.Config
import com.obtevia.user.exception.wxpayfail
import com.obtevia.user.im.model.LightLawPayFinishEvent
import com.obtevia.user.im.model.PayFinishEvent
import com.obtevia.user.utils.PaidByAlipy
import com.obtevia.user.utils.SharedPreferencesUtil
import com.obtevia.user.utils.UmengLogUtils
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import org.greenrobot.eventbus.EventBus

class HLPayModel : WXModule() {

    /**
     * 调用微信或支付协议的JS 方法（payWay: 0支付协议，1微信）
     * 回调是为了告知微信或支付结果。
     * 支付协议的回调 交给 PaidByAlipy 类
     */
    @JSMethod
    fun payTradeType(payWay: Int, params: JSONObject, callback: JSCallback?) {
        // Only payWay 0 and 1 are handled. Any other value does nothing and never invokes the
        // callback.
        when (payWay) {
            0 -> {
                PaidByAlipy(callback, mWXSDKInstance.context).pay(params.getString("sign"))
            }
            1 -> {
                // The callback is stored before WeiXinPay runs, because that method may invoke it
                // right away when WeChat is not installed.
                payCallback = callback
                WeiXinPay(params)
            }
        }
    }


    /**
     * 小程序支付（type: 1微信，其他为支付协议小程序）
     */
    @JSMethod
    @Throws(UnsupportedEncodingException::class)
    fun payMiniProgramWithTradeType(type: Int, info: JSONObject, path: String) {
        if (type == 1) {
            val iwxapi = WXAPIFactory.createWXAPI(mWXSDKInstance.context, Config.WEI_XIN_APP_ID, true)
            val req = WXLaunchMiniProgram.Req()
            req.userName = "gh_xxxxxxxxxxxx" // 填小程序原始id
            // payData and userToken are URL-encoded one by one, so the mini program receives a
            // normal query string. The token falls back to an empty default when none is stored.
            req.path = path + "?fromType=2&payData=" + URLEncoder.encode(info.toString(), "utf-8") + "&userToken=" + URLEncoder.encode(SharedPreferencesUtil.Obtain("token", "") as String, "utf-8")
            //可选打开 开发版，体验版和正式版
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            iwxapi.sendReq(req) //跳转小程序。
        } else {
            val url = "alipays://" +
                    "platformapi/startapp?" +
                    "appId=YOUR_ALIPAY_APP_ID&page=$path"

            // Here the entire query string, including its '?', '&' and '=' separators, is encoded
            // as one value and appended straight after page=path.
            val uri = Uri.parse(url + URLEncoder.encode("?fromType=2&payData=" + info.toString()
                    + "&userToken=" + SharedPreferencesUtil.Obtain("token", "") as String, "UTF-8"))

            mWXSDKInstance.context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    /**
     * Copies only the keys present in params onto the PayReq, so any missing key leaves that field
     * unset. The app is registered with the appId taken from params before the request is sent.
     */
    fun WeiXinPay(params: JSONObject) {
        val iwxapi = WXAPIFactory.createWXAPI(mWXSDKInstance.context, Config.WEI_XIN_APP_ID, true)
        if (iwxapi.isWXAppInstalled) {
            val req = PayReq()
            if (params.containsKey("appid")) {
                req.appId = params.getString("appid")
            }
            if (params.containsKey("partnerid")) {
                req.partnerId = params.getString("partnerid")
            }
            if (params.containsKey("prepayid")) {
                req.prepayId = params.getString("prepayid")
            }
            if (params.containsKey("package")) {
                req.packageValue = params.getString("package")
            }
            if (params.containsKey("noncestr")) {
                req.nonceStr = params.getString("noncestr")
            }
            if (params.containsKey("timestamp")) {
                req.timeStamp = params.getString("timestamp")
            }
            if (params.containsKey("sign")) {
                req.sign = params.getString("sign")
            }
            iwxapi.registerApp(req.appId)
            iwxapi.sendReq(req)
        } else {
            // When WeChat is not installed, the pending JS callback receives a failure result at
            // once and is cleared, so no later response can reach it.
            val obj_ = JSONObject()
            obj_["isSuccess"] = false
            obj_["msg"] = "支付失败"
            if (payCallback != null) {
                payCallback!!.invoke(obj_)
            }
            payCallback = null
        }
    }


    /**
     * 小程序支付完成。
     */
    @JSMethod
    fun payOrderSuccessWithInfo(tradeId: String) {
        EventBus.getDefault().post(PayFinishEvent(tradeId))
    }


    /**
     * 小程序支付完成。
     */
    @JSMethod(uiThread = true)
    fun payLightLawOrderSuccessWithInfo(tradeId: String) {
        EventBus.getDefault().post(LightLawPayFinishEvent(tradeId))
    }


    companion object {
        private var payCallback: JSCallback? = null

        /**
         * Does nothing if no payment is pending. errCode 0 reports success. Any other code reports
         * failure and sends an exception log with that code. The callback is cleared afterwards,
         * so a repeated response for the same payment is ignored.
         */
        fun onWeixinResp(resp: BaseResp) {
            if (payCallback != null) {
                val rtn = JSONObject()
                if (resp.errCode == 0) {
                    rtn["isSuccess"] = true
                    rtn["msg"] = "支付成功"
                } else {
                    rtn["isSuccess"] = false
                    rtn["msg"] = "支付失败"
                    UmengLogUtils.sendExceptionLog("wxpayfail code:${resp.errCode}",
                            wxpayfail("wxpayfail code:${resp.errCode}", Exception("""
ErrCode {
int ERR_OK = 0;成功
int ERR_COMM = -1;普通错误类型
int ERR_USER_CANCEL = -2;用户点击取消并返回
int ERR_SENT_FAILED = -3;发送失败
int ERR_AUTH_DENIED = -4;授权失败
int ERR_UNSUPPORT = -5;微信不支持
int ERR_BAN = -6;
}"""))
                    )
                }
                if (payCallback != null) {
                    payCallback!!.invoke(rtn)
                }
                payCallback = null
            }
        }
    }
}
