/*
 * Handles repeated JS callbacks from the home page. On the "create" status it refreshes app data
 * through eeuiBase.cloud and then, unless pageUrl is the empty string, opens that URL as an app
 * page. The page is opened from the context of the page named in the callback.
 */
package com.obtevia.user.utils

import app.jaltero.framework.extend.bean.PageBean
import app.jaltero.framework.extend.module.eeuiBase
import app.jaltero.framework.extend.module.eeuiMap
import app.jaltero.framework.extend.module.eeuiPage
import app.jaltero.framework.extend.module.eeuiParse
import app.jaltero.framework.ui.eeui

import com.alibaba.fastjson.JSONObject
import com.taobao.weex.bridge.JSCallback

class HomePageCallback(val pageUrl: String?) : JSCallback {
  /**
   * One-shot calls are ignored; only invokeAndKeepAlive acts.
   */
  override fun invoke(data: Any) {
    // JS页面回调处理
  }

  override fun invokeAndKeepAlive(data: Any) {
    // JS页面回调处理
    val map = eeuiMap.objectToMap(data)
    val status: String = eeuiParse.parseStr(map["status"])
    if (status == "create") {
      eeuiBase.cloud.appData(false)
      // If no page bean matches pageName, the method returns here and nothing opens.
      if ("" != pageUrl) {
        // 打开页面
        val pageBean: PageBean = eeuiPage.getPageBean(eeuiParse.parseStr(map["pageName"])) ?: return
        val options = JSONObject()
        options["url"] = pageUrl
        options["pageType"] = "app"
        eeui().openPage(pageBean.context, options.toJSONString(), null)
      }
    }
  }
}
