/*
 * Opens Weex windows through eeuiPage.openWin. Both toWeexPage overloads take the page name from
 * the URL, set the status bar from the title, a white background and the URL, and attach params
 * when given. The three-argument form starts from a JSON page setting and falls back to the
 * two-argument form when that setting is null or empty. toPageHome gets the home URL
 * asynchronously and fills a first-page PageBean from home config with defaults. It attaches a
 * HomePageCallback that carries a page URL to open afterwards.
 */
package com.obtevia.user.utils

import android.content.Context

import app.jaltero.framework.extend.bean.PageBean
import app.jaltero.framework.extend.module.eeuiBase
import app.jaltero.framework.extend.module.eeuiPage
import app.jaltero.framework.extend.module.eeuiParse

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.obtevia.global.MyApplication

import java.lang.ref.WeakReference

class ToWeexPageUtil {
  companion object {
    /**
     * 跳转 WeexActivity 页面
     */
    fun toWeexPage(url: String, params: JSONObject?) {
      //构建APP模式自定义窗体配置参数
      val page = PageBean()
      // The name is the last path segment with ".js" removed, or the parent directory for an index
      // file. For example, ".../QASystem/askDetails.js" gives askDetails and ".../mine/index.js"
      // gives mine.
      val pageList = url.split("/")
      var pageName = pageList[pageList.size - 1].replace(".js", "")
      if ("index" == pageName) {
        pageName = pageList[pageList.size - 2]
      }
      page.pageName = pageName
      //顶部信息
      if (page.pageTitle == "送心意") {
        page.statusBarType = "normal"
        page.statusBarColor = "#ffffff"
      } else {
        page.statusBarType = "immersion"
      }
      page.backgroundColor = "#ffffff"
      page.isStatusBarStyle = false

      page.url = url
      // Only this overload sets softInputMode to resize; the other keeps the parsed value.
      page.softInputMode = "resize"
      params?.let {
        page.params = it
      }

      eeuiPage.openWin(MyApplication.context, page)

    }

    /**
     * 跳转 WeexActivity 页面
     */
    fun toWeexPage(url: String, params: JSONObject?, pageSetting: String?) {
      if (pageSetting == null || pageSetting.isEmpty()) {
        toWeexPage(url, params)
        return
      }
      // When parsing yields null, no page opens.
      val page = JSON.parseObject(pageSetting, PageBean::class.java) ?: return
      val pageList = url.split("/")
      var pageName = pageList[pageList.size - 1].replace(".js", "")
      if ("index" == pageName) {
        pageName = pageList[pageList.size - 2]
      }
      // A pageName from the setting wins; the URL-derived name fills only a missing or empty one.
      // The status bar, background and statusBarStyle are overwritten regardless.
      if (page.pageName.isNullOrEmpty()) {
        page.pageName = pageName
      }
      //顶部信息
      if (page.pageTitle == "送心意") {
        page.statusBarType = "normal"
        page.statusBarColor = "#ffffff"
      } else {
        page.statusBarType = "immersion"
      }
      page.backgroundColor = "#ffffff"
      page.isStatusBarStyle = false

      page.url = url
      params?.let {
        page.params = it
      }
      eeuiPage.openWin(MyApplication.context, page)
    }

    // 跳转首页
    fun toPageHome(context: Context, pageUrl: String?) {
      // The PageBean is built and opened inside this callback, so the window opens only once
      // getHomeUrl delivers the URL.
      eeuiBase.config.getHomeUrl() { url ->
        //设置app参数
        //构建APP模式自定义窗体配置参数
        val page = PageBean()
        page.url = url
        page.pageName = eeuiBase.config.getHomeParams("pageName", "firstPage")
        page.pageTitle = eeuiBase.config.getHomeParams("pageTitle", "")
        page.pageType = eeuiBase.config.getHomeParams("pageType", "app")
        // Each value comes from home config, with the second argument as the default; params
        // default to an empty JSON object string.
        page.params = eeuiBase.config.getHomeParams("params", "{}")
        page.cache = eeuiParse.parseLong(eeuiBase.config.getHomeParams("cache", "0"))
        page.isLoading = eeuiParse.parseBool(eeuiBase.config.getHomeParams("loading", "true"))
        page.isLoadingBackground =
          eeuiParse.parseBool(
            eeuiBase.config.getHomeParams("loadingBackground", "false")
          )
        page.swipeBack = eeuiParse.parseBool(eeuiBase.config.getHomeParams("swipeBack", "true"))
        page.swipeFullBack =
          eeuiParse.parseBool(eeuiBase.config.getHomeParams("swipeFullBack", "false"))
        page.swipeColorBack =
          eeuiParse.parseBool(eeuiBase.config.getHomeParams("swipeColorBack", "true"))
        page.statusBarType = eeuiBase.config.getHomeParams("statusBarType", "normal")
        page.statusBarColor = eeuiBase.config.getHomeParams("statusBarColor", "#3EB4FF")
        page.statusBarAlpha =
          eeuiParse.parseInt(eeuiBase.config.getHomeParams("statusBarAlpha", "0"))
        // statusBarStyle is set only when configured; otherwise PageBean's own default stays.
        eeuiBase.config.getHomeParams("statusBarStyle", null)?.let {
          page.isStatusBarStyle = eeuiParse.parseBool(it)
        }
        page.softInputMode = eeuiBase.config.getHomeParams("softInputMode", "auto")
        page.backgroundColor = eeuiBase.config.getHomeParams("backgroundColor", "#ffffff")
        page.isFirstPage = true
        //打开页面回调事件
        val callbackBack = HomePageCallback(pageUrl)
        page.callback = WeakReference(callbackBack).get()

        //请求打开页面
        eeuiPage.openWin(context, page)
      }
    }

  }
}
