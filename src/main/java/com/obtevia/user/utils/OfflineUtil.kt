/*
 * Logs the user out on the UI thread of the last activity in the list. It runs the login module's
 * exit handling, then walks activities from newest to oldest, finishing each until a PageActivity
 * flagged as first page. There it opens the SMS login weex page and broadcasts a Logout_App
 * message. showDialog waits for a modal notice's button before navigating, notShowDialog navigates
 * at once, and both need a stored token. notShowDialogByUser skips the token check and uses a
 * different exit handler.
 */
package com.obtevia.user.utils

import app.jaltero.framework.activity.PageActivity
import app.jaltero.framework.extend.module.eeui
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.obtevia.global.MyApplication
import com.obtevia.user.weex.module.HLWXLoginModule
import com.tapadoo.alerter.MyAlertDialog

class OfflineUtil {
    companion object {
        /**
         * Fixed title and message for a login from another device, shown through showDialog.
         */
        fun offline() {
            val title = "下线通知"
            val content = "您的账号在另一台设备上登录。如非本人操作，则密码可能泄露，建议修改密码或联系客服"
            showDialog(title = title, content = content)
        }

        fun showDialog(title: String, content: String) {
            // An empty stored token or an empty activity list makes the call do nothing.
            if (SharedPreferencesUtil.Obtain("token", "") != "" && eeui.getActivityList().size > 0) {
                eeui.getActivityList().last().runOnUiThread {
                    //处理退出逻辑
                    HLWXLoginModule().dealExit()
                    // Walks a reversed copy of the list. Every activity newer than the first page
                    // is finished, and the first page itself stays. If no first page exists, all
                    // activities are finished and no login page is opened.
                    for (itemActivity in app.jaltero.framework.ui.eeui.getActivityList().reversed()) {
                        if (itemActivity is PageActivity) {
                            //退出所有页面
                            if (itemActivity.pageInfo.isFirstPage) {
                                //显示下线弹窗
                                var dialog: MyAlertDialog? = MyAlertDialog(
                                    eeui.getActivityList().first(),
                                    true,
                                    false
                                )
                                // The notice is attached to the first activity in the list, not to
                                // the first page found. Touches outside it are ignored, so only
                                // the button closes it.
                                dialog?.setTitle("$title")
                                    ?.setContentMsg("$content")
                                    ?.disableOutsideTouch()
                                    ?.setPositiveButton("我知道了") {
                                        // Navigation and the Logout_App message wait until the
                                        // button is pressed.
                                        dialog?.hide()
                                        //发送退出
                                        val eeuiParam = JSONObject()
                                        // The route payload carries the login script url and an
                                        // empty params object.
                                        eeuiParam["url"] = "file://assets/eeui/pages/login/login/loginBySMS.js"
                                        eeuiParam["params"] = JSONObject()
                                        ARouter.getInstance().build("/pages/weex")
                                            .withSerializable("params", eeuiParam).navigation()

                                        val payload = JSONObject()
                                        payload["type"] = "Logout_App"
                                        // Sends {"type":"Logout_App"} as a JSON string to the weex
                                        // side.
                                        app.jaltero.framework.ui.eeui().postMessage(MyApplication.context,payload.toJSONString())
                                    }
                                    ?.show()
                                // Stopping here keeps the first page and every older activity
                                // alive.
                                break
                            } else {
                                itemActivity.finish()
                            }
                        } else {
                            itemActivity.finish()
                        }
                    }
                }
            }
        }

        /**
         * Same walk as showDialog, but the login page and Logout_App message follow immediately,
         * with no notice.
         */
        fun notShowDialog(){
            if (SharedPreferencesUtil.Obtain("token","") != "" && eeui.getActivityList().size > 0){
                eeui.getActivityList().last().runOnUiThread {
                    //处理退出逻辑
                    HLWXLoginModule().dealExit()
                    for (itemActivity in app.jaltero.framework.ui.eeui.getActivityList().reversed()){
                        if (itemActivity is PageActivity){
                            //退出所有页面
                            if (itemActivity.pageInfo.isFirstPage){
                                //发送退出
                                val eeuiParam = JSONObject()
                                eeuiParam["url"] = "file://assets/eeui/pages/login/login/loginBySMS.js"
                                eeuiParam["params"] = JSONObject()
                                ARouter.getInstance().build("/pages/weex").withSerializable("params", eeuiParam).navigation()

                                val payload = JSONObject()
                                payload["type"] = "Logout_App"
                                app.jaltero.framework.ui.eeui().postMessage(MyApplication.context,payload.toJSONString())
                                break
                            }else {
                                itemActivity.finish()
                            }
                        }else {
                            itemActivity.finish()
                        }
                    }
                }

            }
        }

        /**
         * Has no token check, so it runs whenever any activity exists, and it calls dealExitByUser
         * instead of dealExit.
         */
        fun notShowDialogByUser(){
            if (eeui.getActivityList().size > 0){
                eeui.getActivityList().last().runOnUiThread {
                    //处理退出逻辑
                    HLWXLoginModule().dealExitByUser()
                    for (itemActivity in app.jaltero.framework.ui.eeui.getActivityList().reversed()){
                        if (itemActivity is PageActivity){
                            //退出所有页面
                            if (itemActivity.pageInfo.isFirstPage){
                                //发送退出
                                val eeuiParam = JSONObject()
                                eeuiParam["url"] = "file://assets/eeui/pages/login/login/loginBySMS.js"
                                eeuiParam["params"] = JSONObject()
                                ARouter.getInstance().build("/pages/weex").withSerializable("params", eeuiParam).navigation()

                                val payload = JSONObject()
                                payload["type"] = "Logout_App"
                                app.jaltero.framework.ui.eeui().postMessage(MyApplication.context,payload.toJSONString())
                                break
                            }else {
                                itemActivity.finish()
                            }
                        }else {
                            itemActivity.finish()
                        }
                    }
                }

            }
        }

        /**
         * Unlike the other methods there is no size check: on an empty list first() throws
         * NoSuchElementException. A first activity that is not a PageActivity yields an empty
         * string.
         */
        fun getFirstWeexPage(): String{
            return when (val first = app.jaltero.framework.ui.eeui.getActivityList().first()) {
                is PageActivity -> {
                    first.pageInfo.url
                }
                else -> {
                    ""
                }
            }
        }
    }
}
