/*
 * Keeps a LitePal cache of conversation-list rows (IMItemBean2) in step with a server endpoint and
 * with the chat SDK's local and remote messages, and pushes the result to the eeui web layer
 * through postMessage. update() fetches server rows newer than the stored maxTime cursor and
 * merges them into stored rows. It then calls loadLocalMessage to overwrite each group row's
 * digest, time, direction and unread count from the newest message that isIgnore lets through, and
 * finally posts the list through updateMessageList. The shared isUpdate flag stops overlapping
 * update() runs. The other helpers reset unread counts, delete rows and clear SDK messages, each
 * on its own GlobalScope coroutine.
 */
package com.obtevia.user.im.listCache

import android.text.TextUtils

import app.jaltero.framework.extend.module.utilcode.util.ToastUtils
import app.jaltero.framework.ui.eeui

import cn.brimetec.chat.kit.ChatManagerHolder
import cn.wildfirechat.client.ConnectionStatus
import cn.wildfirechat.message.Message
import cn.wildfirechat.model.Conversation
import cn.wildfirechat.model.ConversationInfo
import cn.wildfirechat.remote.ChatManager
import cn.wildfirechat.remote.GetRemoteMessageCallback

import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obtevia.global.MyApplication
import com.obtevia.user.Http.HttpBean
import com.obtevia.user.Http.WebHttp
import com.obtevia.user.interfac.AutoCall
import com.obtevia.user.interfac.HttpResultCall
import com.obtevia.user.interfac.ResultCall
import com.obtevia.user.utils.JsonUtil
import com.obtevia.user.utils.SharedPreferencesUtil

import java.util.LinkedList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import org.litepal.LitePal

/**
 * Holds no instance state; every member lives in the companion object and is called statically.
 */
class UpdateMsg {
    companion object {
        /**
         * Set to true when update() starts and set back to false in OnSuccess's finally, in OnFail
         * and in update's outer catch, so a second call made while a request is pending returns at
         * once.
         */
        var isUpdate = false


        fun update() {
            if (isUpdate) {
                return
            }
            isUpdate = true
            GlobalScope.launch {
                try {
                    val obj = JSONObject()
                    // The cursor defaults to 0 when nothing is stored, and deleteMessages resets
                    // it to 0, so the next request is sent with maxTime 0.
                    obj["maxTime"] = SharedPreferencesUtil.Obtain("maxTime", 0L)
                    // The HTTP result arrives through the callback, so the coroutine ends before
                    // OnSuccess or OnFail runs; isUpdate is therefore cleared inside the callbacks
                    // and not after this call.
                    WebHttp().postHttp(
                        "sendmessage",
                        "/api/userMsg/homeMsg1034",
                        obj,
                        object : HttpResultCall {
                            override fun OnSuccess(result: String?) {
                                try {
                                    val objBean: HttpBean<ArrayList<IMItemBean2>> =
                                        Gson().fromJson(
                                            result,
                                            object : TypeToken<HttpBean<ArrayList<IMItemBean2>>>() {}.type
                                        )
                                    objBean.data?.let {
                                        if (it.isEmpty()) {
                                            // This return leaves OnSuccess from inside the inline
                                            // let, but the finally block still runs, so an empty
                                            // server list still reposts the cached list and clears
                                            // isUpdate.
                                            return
                                        }
                                        // The cursor only moves while a token is stored; the first
                                        // item's time becomes the maxTime sent on the next
                                        // update().
                                        if (it.isNotEmpty() && SharedPreferencesUtil.Obtain("token", "") != "") {
                                            SharedPreferencesUtil.Save("maxTime", it[0].time)
                                        }
                                        val tasks = ArrayList<IMItemBean2>()
                                        for (i in 0 until it.size) {
                                            val item = it[i]
                                            // SYSTEM rows are matched by their type column, so
                                            // every SYSTEM item merges into one stored row; all
                                            // other rows are matched by imGroupId.
                                            if (item.type == TypeConstant.SYSTEM) {
                                                val models =
                                                    LitePal.where("type like ?", "${item.type}")
                                                        .find(
                                                            IMItemBean2::class.java
                                                        )
                                                if (models.isNotEmpty()) {
                                                    val model = models[0]
                                                    // Only these server fields are copied onto the
                                                    // stored row, so the columns it already holds, such
                                                    // as the digest fields loadLocalMessage sets later,
                                                    // are kept until that step runs.
                                                    model.des = item.des
                                                    model.time = item.time
                                                    model.num = item.num
                                                    model.lawyerId = item.lawyerId
                                                    model.stickyOnTopMsgStatus = item.stickyOnTopMsgStatus
                                                    tasks.add(model)
                                                } else {
                                                    // With no stored match, the server item itself is
                                                    // queued and saved as a new row.
                                                    tasks.add(item)
                                                }
                                            } else {
                                                // The four group types share this branch, which does
                                                // not copy direction; the branch below, for all
                                                // other types, also copies direction.
                                                if (item.type == TypeConstant.LAWYER || item.type == TypeConstant.LIGHTLAWYER || item.type == TypeConstant.CONSTANT || item.type == TypeConstant.CONSTANTPUBILC) {
                                                    val models =
                                                        LitePal.where("imGroupId like ?", item.imGroupId)
                                                            .find(
                                                                IMItemBean2::class.java
                                                            )
                                                    if (models.isEmpty()) {
                                                        tasks.add(item)
                                                    } else {
                                                        val model = models[0]
                                                        model.des = item.des
                                                        model.time = item.time
                                                        model.num = item.num
                                                        model.lawyerId = item.lawyerId
                                                        model.stickyOnTopMsgStatus = item.stickyOnTopMsgStatus
                                                        tasks.add(model)

                                                    }
                                                } else {
                                                    val models =
                                                        LitePal.where("imGroupId like ?", item.imGroupId)
                                                            .find(
                                                                IMItemBean2::class.java
                                                            )
                                                    if (models.isNotEmpty()) {
                                                        val model = models[0]
                                                        model.des = item.des
                                                        model.time = item.time
                                                        model.num = item.num
                                                        model.direction = item.direction
                                                        model.lawyerId = item.lawyerId
                                                        model.stickyOnTopMsgStatus = item.stickyOnTopMsgStatus
                                                        tasks.add(model)
                                                    } else {
                                                        tasks.add(item)
                                                    }
                                                }
                                            }
                                        }
                                        // Merged rows are written before loadLocalMessage reads
                                        // them back by imGroupId through getIMMsg, so new rows
                                        // must already exist for it to find them.
                                        LitePal.saveAll(tasks)
                                        // The list is emptied and reused as the collector for the
                                        // SDK-derived rows that loadLocalMessage saves.
                                        tasks.clear()
                                        loadLocalMessage(it, tasks)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                } finally {
                                    // Runs on success, on an exception and on the empty-list
                                    // return, so the UI always gets the current cached list once a
                                    // response arrives.
                                    updateMessageList()
                                    isUpdate = false
                                }
                            }

                            override fun OnFail(msg: String?) {
                                ToastUtils.showLong(msg)
                                isUpdate = false
                            }
                        })
                } catch (e: Exception) {
                    e.printStackTrace()
                    isUpdate = false
                }
            }

        }

        /**
         * Handles only group-type items with a non-empty imGroupId, and only when the SDK already
         * knows the conversation. Each result row goes into tasks, and the whole list is saved at
         * the end, so a caller's rows that were already in tasks are saved again.
         */
        internal fun loadLocalMessage(
            arrayList: ArrayList<IMItemBean2>,
            tasks: ArrayList<IMItemBean2>
        ) {
            val loadList = ArrayList<ConversationInfo>()
            for (item in arrayList) {
                val target = item.imGroupId
                if (item.type == TypeConstant.LAWYER || item.type == TypeConstant.LIGHTLAWYER || item.type == TypeConstant.CONSTANT || item.type == TypeConstant.CONSTANTPUBILC) {
                    if (!TextUtils.isEmpty(target)) {
                        val conversation =
                            Conversation(
                                Conversation.ConversationType.Group,
                                target,
                                if (item.type == TypeConstant.LIGHTLAWYER) 30 else 0
                            )
                        var info: ConversationInfo? =
                            ChatManager.Instance().getConversation(conversation)
                        if (info != null) {
                            // getIMMsg queries LitePal by conversation.target, so the target is
                            // set to the item's imGroupId before that lookup.
                            info.conversation.target = target
                            if (isIgnore(info.lastMessage)) {
                                val msgs =
                                    ChatManager.Instance().getMessages(conversation, 0, true, 5, null)
                                if (msgs != null && msgs.size > 0) {
                                    for (i in msgs.size - 1 downTo 0) {
                                        if (!isIgnore(msgs[i])) {
                                            tasks.addAll(getIMMsg(info, msgs[i]))
                                            break
                                        }
                                    }
                                } else {
                                    // Only when the local store returns no messages does the code
                                    // fall back to the server; that path saves and posts on its
                                    // own, outside tasks.
                                    loadRemoteMessage(info)
                                }
                            } else {
                                tasks.addAll(getIMMsg(info, info.lastMessage))
                            }
                        }
                    }
                }
            }
            LitePal.saveAll(tasks)
        }

        /**
         * Does nothing unless the SDK is connected. It requests ten remote messages, scans them
         * from the end, saves the first one isIgnore accepts and then pushes that row to the UI.
         * An empty result or a failure changes nothing.
         */
        private fun loadRemoteMessage(info: ConversationInfo) {
            if (ChatManagerHolder.gChatManager.getConnectionStatus() != ConnectionStatus.ConnectionStatusConnected) {
                return
            }
            ChatManager.Instance().getRemoteMessages(
                info.conversation,
                null,
                0,
                10,
                object : GetRemoteMessageCallback {
                    override fun onSuccess(messages: List<Message>) {
                        if (messages.isNotEmpty()) {
                            for (i in messages.size - 1 downTo 0) {
                                if (!isIgnore(messages[i])) {
                                    saveIMMsg(info, messages[i], object : ResultCall {
                                        override fun success() {
                                            updateMessage(info.conversation.target)
                                        }

                                        override fun failed() {

                                        }
                                    })
                                    break
                                }
                            }
                        }
                    }

                    override fun onFail(errorCode: Int) {

                    }
                })
        }

        /**
         * Posts an IM_MSG event carrying every cached row for the target. When no row matches,
         * nothing is posted. The post is switched to the main thread.
         */
        fun updateMessage(target: String?) {
            GlobalScope.launch {
                val imItemBeans = LitePal.where("imGroupId like ?", target)
                    .find(IMItemBean2::class.java)
                if (imItemBeans.isNotEmpty()) {
                    val obj = JSONObject()
                    obj["type"] = "IM_MSG"
                    obj["info"] = imItemBeans
                    withContext(Dispatchers.Main) {
                        eeui().postMessage(
                            MyApplication.context,
                            obj.toJSONString()
                        )
                    }
                }
            }
        }

        /**
         * Posts UPDATEMESSAGES_NOTIFY with isSuccess true and data holding the sticky rows first,
         * then the unsticky rows, each newest first. Rows whose stickyOnTopMsgStatus is neither
         * "1" nor "0" are never included.
         */
        fun updateMessageList() {
            GlobalScope.launch {
                val obj = JSONObject()
                obj["isSuccess"] = true
                val arrayList = LinkedList<IMItemBean2>()

                // sticky items first, then the rest; both limited to the last seven days
                var imItemBeans = LitePal.where(
                    "stickyOnTopMsgStatus = ? and time > ?",
                    "1",
                    ((System.currentTimeMillis() / 1000) - (60 * 60 * 24 * 7)).toString()
                ).order("time desc").find(IMItemBean2::class.java)
                arrayList.addAll(imItemBeans)
                imItemBeans = LitePal.where(
                    "time > ? and stickyOnTopMsgStatus = ?",
                    ((System.currentTimeMillis() / 1000) - (60 * 60 * 24 * 7)).toString(),
                    "0"
                ).order("time desc").find(IMItemBean2::class.java)
                arrayList.addAll(imItemBeans)
                obj["data"] = arrayList
                val event = JSONObject()
                event["type"] = "UPDATEMESSAGES_NOTIFY"
                event["result"] = obj
                withContext(Dispatchers.Main) {
                    eeui().postMessage(
                        MyApplication.context,
                        event.toJSONString()
                    )
                }
            }
        }

        /**
         * Writes the message's time, digest, direction and unread count into every cached row for
         * the conversation and saves each row. call.success() runs in finally, so it fires even
         * when the query or a save throws, and failed() is never called here.
         */
        fun saveIMMsg(
            conversationInfo: ConversationInfo,
            message: Message,
            call: ResultCall?
        ) {
            GlobalScope.launch {
                try {
                    val imItemBeans =
                        LitePal.where("imGroupId like ?", conversationInfo.conversation.target)
                            .find(IMItemBean2::class.java)
                    for (item in imItemBeans) {
                        // serverTime is in milliseconds and the cached time is in seconds; 5,250
                        // ms becomes 5.
                        item.time = message.serverTime / 1000
                        item.des = message.digest
                        item.direction = message.fromUserType
                        // A null unreadCount is stored as 0 unread.
                        item.num = if (conversationInfo.unreadCount == null) {
                            0
                        } else {
                            conversationInfo.unreadCount.unread
                        }
                        item.save()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    call?.success()
                }
            }


        }

        /**
         * Does the same field updates as saveIMMsg but without saving, so the caller has to
         * persist the rows. It returns an empty list when nothing matches, and it returns the rows
         * as they stand even if an update throws partway through.
         */
        fun getIMMsg(
            conversationInfo: ConversationInfo,
            message: Message
        ): List<IMItemBean2> {
            var imItemBeans =
                LitePal.where("imGroupId like ?", conversationInfo.conversation.target)
                    .find(IMItemBean2::class.java)
            try {
                for (item in imItemBeans) {
                    item.time = message.serverTime / 1000
                    item.des = message.digest
                    item.direction = message.fromUserType
                    item.num = if (conversationInfo.unreadCount == null) {
                        0
                    } else {
                        conversationInfo.unreadCount.unread
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                return imItemBeans
            }
        }

        /**
         * Returns true for messages the conversation digest must skip. A null message is skipped.
         */
        fun isIgnore(message: Message?): Boolean {
            if (message == null) {
                return true
            }
            var result = false
            var type = message.content.messageContentType
            // For these content types, extra is read as JSON. The message is skipped when it
            // carries a positive userType and userId that do not both equal the stored ones. For
            // example, stored 1/7 against extra 2/9 gives true, and extra 1/7 gives false.
            if (type == 90 || type > 1000) {
                try {
                    val extra = message.content.extra
                    val jsonObject =
                        JsonUtil.fromJsonToObject(extra, JSONObject::class.java)
                    if (jsonObject != null) {
                        val userType: Int =
                            SharedPreferencesUtil.Obtain("userType", 0) as Int
                        val userId: Long =
                            SharedPreferencesUtil.Obtain("userId", 0L) as Long
                        val uType = jsonObject.getInteger("userType")
                        result = uType > 0 && jsonObject.getLong("userId") > 0 && !(userType == jsonObject.getInteger(
                            "userType"
                        )
                                && userId == jsonObject.getLong("userId"))
                    }
                } catch (e: Exception) {
                    // A parse error or a missing userType or userId throws here and is caught,
                    // leaving result false, so such a message is not skipped on this rule.
                    e.printStackTrace()
                }
            }
            if (type == 113 || type == 1013) {
                result = true
            }
            // These fixed content types are skipped whatever result holds; result only adds to the
            // set.
            return type == 0 || type == 81 || type == 92 || type == 93 || type in 104..112 || type == 114 || type == 115 || type == 117 || type == 118 || result
        }

        /**
         * The delete runs on a coroutine, but the cursor is reset at once, so the cursor is
         * already 0 before the rows are gone.
         */
        fun deleteMessages() {
            GlobalScope.launch {
                LitePal.deleteAll(IMItemBean2::class.java)
            }
            SharedPreferencesUtil.Save("maxTime", 0L)
        }

        /**
         * Returns the launched Job so that callers such as updateModelsWithTargets can join it.
         * Only the first matching row is reset, and SYSTEM is matched by type, as in update().
         */
        fun clearNum(type: Int, imGroupId: String?) =
            GlobalScope.launch {
                if (type == TypeConstant.SYSTEM) {
                    val models = LitePal.where("type like ?", "${type}").find(
                        IMItemBean2::class.java
                    )
                    if (models.isNotEmpty()) {
                        val model = models[0]
                        model.num = 0
                        model.save()
                    }
                } else {
                    val models = LitePal.where("imGroupId like ?", imGroupId).find(
                        IMItemBean2::class.java
                    )
                    if (models.isNotEmpty()) {
                        val model = models[0]
                        model.num = 0
                        model.save()
                    }
                }
            }

        /**
         * Deletes every matching row, not just the first one, using the same type or imGroupId
         * matching as clearNum.
         */
        fun deleteItem(type: Int, imGroupId: String?) {
            GlobalScope.launch {
                if (type == TypeConstant.SYSTEM) {
                    LitePal.deleteAll(IMItemBean2::class.java, "type like ?", type.toString())
                } else {
                    LitePal.deleteAll(IMItemBean2::class.java, "imGroupId like ?", imGroupId)
                }
            }

        }

        /**
         * Builds bare rows for the given targets, defaulting a null types array or a null entry to
         * 2, and refreshes them from the SDK through loadLocalMessage. It then returns the stored
         * rows for each target with their unread counts cleared. A null targets array returns an
         * empty list.
         */
        fun updateModelsWithTargets(targets: Array<String>?, types: Array<Int?>?): ArrayList<IMItemBean2> {
            val models = arrayListOf<IMItemBean2>()
            if (targets != null) {
                val arrayList = ArrayList<IMItemBean2>()
                targets.forEachIndexed { index, _ ->
                    val item = IMItemBean2()
                    item.imGroupId = targets[index]
                    item.type = types?.get(index)?: 2
                    arrayList.add(item)
                }
                // A fresh tasks list is passed, so only rows derived from SDK messages are saved
                // here; the bare rows built above are not saved.
                loadLocalMessage(arrayList, ArrayList<IMItemBean2>())
                targets.forEachIndexed { index, _ ->
                    // The count is cleared before the row is read, so the row comes back read.
                    runBlocking { clearNum(types?.get(index)?:2, targets[index]).join() }
                    val imItemBeans =
                        LitePal.where("imGroupId like ?", targets[index])
                            .find(IMItemBean2::class.java)
                    models.addAll(imItemBeans)
                }
                return models
            }
            return models
        }

        /**
         * Clears the SDK's stored messages for each cached row whose type matches "2" or "6". The
         * cached rows themselves are left as they are.
         */
        fun clearAllIMMessagesCache(callback: AutoCall) {
            GlobalScope.launch {
                try {
                    val list = LitePal.where("type like ? or type like ?", "2", "6").find(
                        IMItemBean2::class.java
                    )
                    for (item in list) {
                        val mConversation =
                            Conversation(Conversation.ConversationType.Group, item.imGroupId)
                        if (item.type == TypeConstant.LIGHTLAWYER) {
                            // LIGHTLAWYER conversations need the light-law flag set, or
                            // clearMessages would address a different conversation than the one
                            // loadLocalMessage reads.
                            mConversation.setIsLightLaw(1)
                        }
                        ChatManager.Instance().clearMessages(mConversation)
                    }
                    // onSuccess is called once, after all conversations are cleared. The first
                    // exception stops the loop and reports its message through onFail instead.
                    callback.onSuccess()
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback.onFail(e.message)
                }
            }
        }

    }

}
