/*
 * Handles a tap on a notification built by PushService: the tap starts this service with the whole
 * message as JSON text in the "params" extra. It parses that text, reads the routing fields with
 * defaults for absent keys, and hands the jump to PushJumpDeal, choosing the method by type first
 * and by target second. After routing, the service stops itself.
 */
package com.obtevia.user.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

import com.alibaba.fastjson.JSONObject
import com.obtevia.user.utils.PushJumpDeal

class NotifyService : Service() {
    /**
     * Returning null means this service can only be started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // This is the message text PushService stored under "params"; it is null when the intent
        // lacks that extra.
        val payload = intent?.getStringExtra("params")
        Log.e("个推", "个推==NotifyService=msg$payload")
        // When parsing yields no object, the method returns here, so nothing is routed and
        // stopSelf is not reached.
        val jsonObject = JSONObject.parseObject(payload) ?: return super.onStartCommand(intent, flags, startId)

        // Each field falls back to an empty string or 0 when its key is absent, so the checks
        // below can test for emptiness instead of null.
        val type = if (jsonObject.containsKey("type")) jsonObject.getString("type") else ""    //根据此type 进行细分推送跳转
        val keyId = if (jsonObject.containsKey("keyId")) jsonObject.getString("keyId") else ""
        val lawyerId = if (jsonObject.containsKey("lawyerId")) jsonObject.getIntValue("lawyerId") else 0
        val questionId = if (jsonObject.containsKey("questionId")) jsonObject.getIntValue("questionId") else 0
        val lawyerName = if (jsonObject.containsKey("lawyerName")) jsonObject.getString("lawyerName") else ""
        val target = if (jsonObject.containsKey("target")) jsonObject.getString("target") else ""
        val line = if (jsonObject.containsKey("line")) jsonObject.getString("line") else ""
        val headUrl = if (jsonObject.containsKey("headUrl")) jsonObject.getString("headUrl") else ""


        // Type takes precedence, and target is consulted only when type is empty. For example,
        // {"target":"a","line":"b"} becomes dealJumpWithTarget("a","b"), and a payload with
        // neither key opens nothing.
        if (type.isNotEmpty()) {    //有type时，根据type处理跳转方式
            // SYSTEM_MESSAGE passes the raw payload text, which is non-null because it parsed
            // above. Any unnamed type passes the id and name fields to dealJump.
            when (type) {
                "LAWYER_ROB_TRADE" -> // 同行被交易推送抢走（被抢单推送）
                    PushJumpDeal.dealJumpWithTarget(target, line)
                "OPEN_IM" -> //用于开单
                    PushJumpDeal.dealJumpWithTarget(target, line)
                "SYSTEM_MESSAGE" -> //系统消息
                    PushJumpDeal.dealJumpWithSystemMsg(payload!!)
                "SPECIAL_NOTIFY" -> //专项提问通知
                    PushJumpDeal.dealJumpWithTarget(target, line)
                else -> //其他类型
                    PushJumpDeal.dealJump(type,keyId,questionId,lawyerId,lawyerName,headUrl)
            }
        } else if (target.isNotEmpty()) {    //type为空时，根据target跳页面
            PushJumpDeal.dealJumpWithTarget(target, line)
        }
        // The jump is done: the service stops until the next tap starts it.
        stopSelf(startId)
        // stopSelf(startId) stops the service only if no newer start has arrived, so a second tap
        // that comes in meanwhile keeps it running.
        return super.onStartCommand(intent, flags, startId)
    }
}
