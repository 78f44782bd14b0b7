/*
 * Turns push payloads into navigation. dealJump switches on a push type. Question and refund
 * pushes build a params object, finish the top activity if it already shows the same Weex page,
 * and route to /pages/weex through ARouter. A forced-offline push starts StartActivity and runs
 * the login module's exit. dealJumpWithTarget opens one of two chat routes. dealJumpWithSystemMsg
 * reads routerUrl and routerParams from a JSON message to pick a route. getCurrentWeexPage feeds
 * the duplicate check by naming the top activity.
 */
package com.obtevia.user.utils

import android.content.Intent

import app.jaltero.framework.activity.PageActivity
import app.jaltero.framework.ui.eeui

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.obtevia.global.MyApplication
import com.obtevia.user.activity.StartActivity
import com.obtevia.user.weex.module.HLWXLoginModule

class PushJumpDeal {
  companion object {
    /**
     * A type other than USER_ASK, USER_REFUND or FORCED_OFFLINE matches no branch, so the call
     * does nothing. keyId is read only for refunds; questionId, lawyerId, onlyName and headImage
     * are read only for questions.
     */
    fun dealJump(type: String, keyId: String, questionId: Int, lawyerId: Int, onlyName: String, headImage: String) {
      when (type) {
        PushType.USER_ASK -> {
          //接单
          val params = JSONObject()
          params["topicId"] = questionId
          params["enterType"] = 2
          params["lawyerId"] = lawyerId
          params["onlyName"] = onlyName
          params["headImage"] = headImage
          params["appellation"] = ""
          val pageUrl = "file://assets/eeui/pages/QASystem/askDetails.js"

          // 防止推送多次进入, 如果在详情页就关闭上一个, 打开新的
          if (getCurrentWeexPage() == pageUrl) {
            // Equality with pageUrl means the details page is already on top. Finishing it first
            // leaves one copy instead of stacking a second.
            val activity = eeui.getActivityList().last()
            activity.finish()
          }

          val jsonObject = JSONObject()
          jsonObject["url"] = pageUrl
          jsonObject["params"] = params
          // navigation() gets no activity context here, and Android requires a start from a
          // non-activity context to carry FLAG_ACTIVITY_NEW_TASK.
          ARouter.getInstance().build("/pages/weex")
              .withSerializable("params", jsonObject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
        }
        PushType.USER_REFUND -> {
          //金额到账
          val params = JSONObject()
          params["tradeId"] = keyId
          val pageUrl = "file://assets/eeui/pages/mine/myOrder/orderDetail.js"

          // 防止推送多次进入, 如果在详情页就关闭上一个, 打开新的
          if (getCurrentWeexPage() == pageUrl) {
            val activity = eeui.getActivityList().last()
            activity.finish()
          }

          val jsonObject = JSONObject()
          jsonObject["url"] = pageUrl
          jsonObject["params"] = params
          ARouter.getInstance().build("/pages/weex")
              .withSerializable("params", jsonObject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
        }
        PushType.FORCED_OFFLINE -> {
          //强制下线
          MyApplication.context!!.startActivity(Intent(MyApplication.context, StartActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
          HLWXLoginModule().dealExit()
        }
      }
    }

    fun dealJumpWithTarget(target: String, line: String) {
      val params = JSONObject()
      params["target"] = target
      // Only the exact string "30" picks the light chat route; any other value, including empty,
      // opens the regular chat.
      if ("30" == line) {
        ARouter.getInstance().build("/pages/im/lightchat")
            .withSerializable("params", params).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
      } else {
        ARouter.getInstance().build("/pages/im/chat")
            .withSerializable("params", params).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
      }
    }

    fun dealJumpWithSystemMsg(msg: String) {
      //系统消息跳转
      val dataJSON = JSONObject.parseObject(msg)
      // fastjson's parseObject returns null for a null or empty message, in which case nothing
      // happens.
      if (dataJSON != null) {
        // 获取url
        val routerUrl = if (dataJSON.containsKey("routerUrl")) {
          dataJSON.getString("routerUrl")
        } else {
          ""
        }

        val weexPath = "/pages/weex"
        if (routerUrl.contains(weexPath) || routerUrl.contains("/pages/web")) {
          // A URL containing both fragments goes to /pages/web, because that check runs first.
          val page = if (routerUrl.contains("/pages/web")) {
            "/pages/web"
          } else {
            weexPath
          }
          // 获取参数
          val routerParams = if (dataJSON.containsKey("routerParams")) {
            dataJSON.getString("routerParams")
          } else {
            ""
          }
          // Without routerParams this path never navigates, even for a valid weex or web URL.
          if (routerParams.isNotEmpty()) {
            val jsonObject = JSONObject.parseObject(routerParams)
            ARouter.getInstance().build(page).withSerializable("params", jsonObject).navigation()
          }
        } else {
          // 去掉域名
          val url = routerUrl.replace("appuser://app.vendor-a.example/app/appuser", "")
              .replace("appuser:/", "")
              .replace("https://m.vendor-b.example/app/appuser", "")
              .replace("https://app.vendor-a.example/app/appuser", "")
              .replace("https://app.vendor-b.example/app/appuser", "")
              .replace("http://m.vendor-b.example/app/appuser", "")
              .replace("http://app.vendor-a.example/app/appuser", "")
              .replace("http://app.vendor-b.example/app/appuser", "")

          // 获取参数
          val routerParams = if (dataJSON.containsKey("routerParams")) {
            dataJSON.getString("routerParams")
          } else {
            ""
          }

          // An empty routerParams parses to null, hence the null check. A missing pageParams also
          // leaves jsonObject null, and that null is passed to ARouter as params.
          val routerParamsJSON = JSONObject.parseObject(routerParams)
          val params = if (routerParamsJSON != null && routerParamsJSON.containsKey("pageParams")) {
            routerParamsJSON.getString("pageParams")
          } else {
            ""
          }
          val jsonObject = JSONObject.parseObject(params)

          if (url.isNotEmpty()) {
            ARouter.getInstance().build(url).withSerializable("params", jsonObject).navigation()
          }
        }
      }
    }


    /**
     * 获取当前页面
     */
    private fun getCurrentWeexPage(): String {
      try {
        // last() throws on an empty list. The catch turns that into "", which matches no page URL,
        // so nothing gets finished.
        val activity = eeui.getActivityList().last()
        var page = ""
        when (activity) {
          null -> {}
          is PageActivity -> {    // weex 页面
            // Weex pages report their URL and native activities their simple class name, so only a
            // PageActivity can match a page URL.
            page = activity.pageInfo.url
          }
          else -> {    // 原生页面
            page = activity.javaClass.simpleName
          }
        }
        return page
      } catch (e: Exception) {
        e.printStackTrace()
        return ""
      } catch (e: Throwable) {
        return ""
      }
    }
  }
}
