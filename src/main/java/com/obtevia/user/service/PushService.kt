/*
 * Handles push SDK callbacks: data messages, alias command results and notification clicks. A data
 * message is processed only while a token is stored. In the background it is first shown as a
 * notification, whose tap starts NotifyService with the message text. Then dealWithPush handles
 * forced logout and system messages and forwards every message to the eeui page layer. Alias bind
 * and unbind results update the bindAlias preference, and a successful unbind triggers a new bind.
 */
package com.obtevia.user.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.Log

import app.jaltero.framework.ui.eeui

import com.alibaba.fastjson.JSONObject
import com.obtevia.global.MyApplication
import com.obtevia.user.R
import com.obtevia.user.utils.LoginUtil
import com.obtevia.user.utils.OfflineUtil
import com.obtevia.user.utils.SharedPreferencesUtil
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.BindAliasCmdMessage
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.igexin.sdk.message.UnBindAliasCmdMessage

import org.json.JSONException

import java.util.concurrent.atomic.AtomicInteger

class PushService : GTIntentService() {

    /**
     * The counter lives in the companion, so ids keep rising across service instances for the life
     * of the process. If the process starts at second N, the first notification gets id N+1 and
     * the next gets N+2.
     */
    companion object {
        /** Notification ids, counted on from the start's second. */
        private val nextId = AtomicInteger((System.currentTimeMillis() / 1000).toInt())
    }

    override fun onReceiveClientId(context: Context, clientid: String) {
    }


    override fun onReceiveMessageData(context: Context, msg: GTTransmitMessage) {
        // A missing token reads as "", and then the message is dropped entirely, with no
        // notification and no forwarding.
        val token = SharedPreferencesUtil.Obtain("token", "") as String
        Log.e("个推","个推"+JSONObject.parse(msg.payload))
        if (!TextUtils.isEmpty(token)) {
            // The payload is parsed back into a fastjson JSONObject, which both the notification
            // and dealWithPush read.
            val jsonObject = JSONObject.parseObject(JSONObject.parse(msg.payload).toString())
            try {
                // In the background the notification comes before forwarding. In the foreground
                // only SYSTEM_MESSAGE gets one, inside dealWithPush.
                if (MyApplication.isRunInBackground) {
                    sendNotification(jsonObject)
                }
                dealWithPush(jsonObject)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Every push type is forwarded to the last activity in eeui's list (none when no page is open),
     * including FORCED_OFFLINE after it is handled here.
     */
    private fun dealWithPush(data: JSONObject) {
        // With no type key, neither branch below runs, but the message is still forwarded.
        val type = data.getString("type") //根据此type 进行细分推送跳转
        // 如果是强制下线推送
        if (type == "FORCED_OFFLINE") {
            // The logout acts only on events newer than the stored login time. With login at 1000
            // ms, an event at 900 is ignored and one at 1100 logs out. Without a stored login time
            // the fallback is now, so only later events act.
            val pushEventTime = data.getLong("pushEventTime")
            val loginTimeMills = SharedPreferencesUtil.Obtain("loginTimeMills", System.currentTimeMillis()) as Long
            if (pushEventTime > loginTimeMills) {
                //content为空，直接退出，不弹窗
                if (TextUtils.isEmpty(data.getString("content"))) {
                    OfflineUtil.offline()
                } else { //不为空，弹窗处理
                    val pushTitle = data.getString("title")
                    val pushContent = data.getString("content")
                    OfflineUtil.showDialog(pushTitle, pushContent)
                }
            }
        } else if (type == "SYSTEM_MESSAGE") {
            // SYSTEM_MESSAGE is notified here in the foreground too; in the background
            // onReceiveMessageData has notified it already.
            if (!MyApplication.isRunInBackground) sendNotification(data)
        }
        // The page layer receives {"type": type, "info": the original message object}.
        val jsonObject = JSONObject()
        jsonObject.put("type", type)
        jsonObject.put("info", data)
        eeui().postMessage(eeui.getActivityList().lastOrNull(), jsonObject.toString())
    }

    @SuppressLint("NewApi")
    private fun sendNotification(message: JSONObject) {
        val notificationIntent = Intent()

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder: Notification.Builder
        // On Android 8 and later the channel carries importance, lights and vibration, and
        // creating it again on each call reuses the same channel id. Earlier versions set the
        // priority on the builder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel("hlLawyer", "华律法律咨询", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.description = "华律新通知"
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.enableVibration(true)
            notificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationManager.createNotificationChannel(notificationChannel)
            builder = Notification.Builder(this, "hlLawyer")
        } else {
            builder = Notification.Builder(this)
            builder.setPriority(Notification.PRIORITY_HIGH)
        }
        // Each notification has its own id, so none replaces another. The id is also the request
        // code, so each notification opens its own payload.
        val notificationId = nextId.incrementAndGet()
        // The full message text travels in the "params" extra, which NotifyService parses on tap.
        val pendingIntent = PendingIntent.getService(this, notificationId, Intent(this, NotifyService::class.java).putExtra("params", message.toString()), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // The title is fixed text. The visible line is the message's own "title" field.
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_launcher))
                .setContentTitle("您收到一条新消息通知")
                .setContentText(message.getString("title"))
                .setContentIntent(pendingIntent)


        // Colour and group summary are set only on API levels that support them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) builder.setColor(resources.getColor(R.color.colorPrimary))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) builder.setGroupSummary(true)

        val notification: Notification = builder.build()
        notificationManager.notify(notificationId, notification)

        // Every shown notification whose message has a non-empty target also sends an IM_PUSHNOTI
        // message carrying that target to the page layer, through the application context.
        if (message.containsKey("target")) {
            val target = message.getString("target")
            if (target != null && target.length > 0) {
                val jsonObject = JSONObject()
                jsonObject.put("type", "IM_PUSHNOTI") //根据此type 进行细分推送跳转
                jsonObject.put("info", target)
                eeui().postMessage(MyApplication.context, jsonObject.toJSONString())
            }
        }

    }

    override fun onReceiveOnlineState(context: Context, online: Boolean) {

    }

    /**
     * The code field is parsed as an integer, and 0 is treated as success in both branches.
     */
    override fun onReceiveCommandResult(context: Context, cmdMessage: GTCmdMessage) {
        val action = cmdMessage.getAction()
        // 绑定别名结果
        if (action == 10010) {
            val bindAliasCmdMessage = cmdMessage as BindAliasCmdMessage
            val code = bindAliasCmdMessage.code
            if (Integer.parseInt(code) == 0) {
                // A successful bind copies the requested pushAlias into bindAlias, so bindAlias
                // holds the alias actually bound.
                SharedPreferencesUtil.Save("bindAlias",  SharedPreferencesUtil.Obtain("pushAlias", ""))
            }
        }
        // 解绑别名结果
        if (action == 10011) {
            val unBindAliasCmdMessage = cmdMessage as UnBindAliasCmdMessage
            val code = unBindAliasCmdMessage.code
            if (Integer.parseInt(code) == 0) {
                // A successful unbind clears bindAlias, sets the unbind-all flag, then asks
                // LoginUtil to check the binding and bind again.
                SharedPreferencesUtil.Save("bindAlias", "")
                //置位，意味着用户执行过unbind all
                SharedPreferencesUtil.Save("CloudPushUnbindAliasAll",  true)
                //解绑成功，再次绑定
                LoginUtil.checkBindPushAlias()
            }

        }
    }

    override fun onNotificationMessageArrived(context: Context, msg: GTNotificationMessage) {
    }

    /**
     * A click on a notification shown by the SDK itself is reported back with its task and message
     * ids and a fixed action code.
     */
    override fun onNotificationMessageClicked(context: Context, msg: GTNotificationMessage) {
        Log.e("NotificationMessage", "onNotificationMessageClicked==$msg")
        val taskId = msg.taskId
        val messageId = msg.messageId
        PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90010)
    }

    override fun onReceiveServicePid(context: Context, pid: Int) {
    }
}
