/*
 * Lets Weex pages drive the cached IM message list held by UpdateMsg: refreshing it, marking a
 * conversation read, deleting an entry and rebuilding models for given targets. On first entry,
 * refreshMessages resets "maxTime" to 0 in SharedPreferences before calling UpdateMsg.update.
 * loadRemoteMessage fetches recent server messages for a conversation and notifies pages through
 * eeui.postMessage. isIgnore decides whether to skip a message by its content type and the
 * userType and userId in its extra JSON.
 */
package com.obtevia.user.weex.module

import cn.brimetec.chat.kit.ChatManagerHolder
import cn.wildfirechat.client.ConnectionStatus
import cn.wildfirechat.message.Message
import cn.wildfirechat.message.core.MessageContentType
import cn.wildfirechat.model.Conversation
import cn.wildfirechat.remote.ChatManager
import cn.wildfirechat.remote.GetRemoteMessageCallback

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.obtevia.global.MyApplication
import com.obtevia.user.im.listCache.UpdateMsg
import com.obtevia.user.utils.JsonUtil
import com.obtevia.user.utils.SharedPreferencesUtil
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

import app.jaltero.framework.ui.eeui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HLIMModule3 : WXModule() {


    /**
     * @param isFirst 是否是第一次进入
     *
     *
     * 更新消息
     */
    @JSMethod
    fun refreshMessages(isFirst: Boolean) {
        //第一次进入，消息每次有更新时间都又重置
        if (isFirst) SharedPreferencesUtil.Save("maxTime", 0L)
        UpdateMsg.update()
    }

    /**
     * 消息未读次变已读
     *
     * @param type       消息类型
     * @param ImClientId 目标
     */
    @JSMethod
    fun changeReadWithType(type: Int, ImClientId: String?) {
        UpdateMsg.clearNum(type, ImClientId)
    }

    /**
     * 删除服务提醒消息
     *
     */
    @JSMethod
    fun deleteMsgWithType(type: Int, ImClientId: String?) {
        UpdateMsg.deleteItem(type, ImClientId)
    }


    @JSMethod
    fun updateModelsWithTargets(targets: Array<String>?, types: Array<Int?>?, call: JSCallback?) {
        // Uses the main dispatcher, so the model update and the callback run on the UI thread
        // after this method has already returned.
        GlobalScope.launch(Dispatchers.Main) {
            call?.invoke(UpdateMsg.updateModelsWithTargets(targets, types))
        }
    }


    private fun loadRemoteMessage(conversation: Conversation) {
        // Unless the client is fully connected, no fetch is made and pages get no notice.
        if (ChatManagerHolder.gChatManager.connectionStatus != ConnectionStatus.ConnectionStatusConnected) {
            return
        }
        // Requests at most 10 remote messages for the conversation.
        ChatManager.Instance().getRemoteMessages(
            conversation,
            null,
            0L,
            10,
            object : GetRemoteMessageCallback {
                override fun onSuccess(messages: List<Message>) {
                    // Pages are notified only when the result is non-empty, with
                    // {"type":"IM_MSG","info":[target]}. onFail does nothing.
                    if (messages.size > 0) {
                        var targets = JSONArray()
                        targets.add(conversation.target)
                        val json = JSONObject()
                        json["type"] = "IM_MSG"
                        json["info"] = targets
                        eeui().postMessage(MyApplication.context, json.toJSONString())
                    }
                }

                override fun onFail(errorCode: Int) {

                }
            })
    }


    /**
     * A null message is always ignored. Otherwise types ContentType_Unknown, 104 and 113 are
     * ignored, and any other type only when isShift is set.
     */
    private fun isIgnore(msg: Message?): Boolean {
        if (msg == null) {
            return true
        }

        val type = msg.content.messageContentType
        var isShift = false
        val extra =
            JsonUtil.fromJsonToObject(msg.content.extra, JSONObject::class.java)
        //指定了类型
        if (extra != null) {
            // The casts expect an Int and a Long to be stored, and fall back to 0 and 0L when
            // nothing was saved.
            var userType = SharedPreferencesUtil.Obtain("userType", 0) as Int
            var userId = SharedPreferencesUtil.Obtain("userId", 0L) as Long
            // For example, stored userType 1 with extra userType 2 and extra userId 7 against
            // stored userId 5 sets isShift. Extra userId 0 or 5, or equal user types, leave it
            // false.
            if (userType != extra.getInteger("userType")) {//类型不相等的时候判断uid，有指定uid的消息
                //指定了用户，和当前用户不相等
                if (extra.getLong("userId") > 0 && extra.getLong("userId") != userId) {
                    isShift = true
                }
            }
        }
        return when (type) {
            MessageContentType.ContentType_Unknown -> true
            104 -> true
            113 -> true //会话创建通知或者转移管理权消息，仅仅是通知，发下消息，无实质内容。
            else -> isShift
        }
    }
}
