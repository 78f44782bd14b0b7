/*
 * Forwards page names and events from scripts to MobclickAgent.
 */
package com.obtevia.user.weex.module

import com.alibaba.fastjson.JSONObject
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.common.WXModule
import com.umeng.analytics.MobclickAgent

/**
 * 友盟统计（页面中以 "HLUmengAnalytics" 使用）：页面统计为手动模式，页面自己报告进入与离开
 */
class eeuiUmengAnalyticsModule : WXModule() {

    @JSMethod
    fun onPageStart(pageName: String) {
        MobclickAgent.onPageStart(pageName)
    }

    @JSMethod
    fun onPageEnd(pageName: String) {
        MobclickAgent.onPageEnd(pageName)
    }

    @JSMethod
    fun onEvent(eventId: String, params: JSONObject?) {
        // Without params the plain event call is used. With params, the object is sent as event
        // attributes through onEventObject.
        if (params == null) {
            MobclickAgent.onEvent(mWXSDKInstance.context, eventId)
        } else {
            MobclickAgent.onEventObject(mWXSDKInstance.context, eventId, params)
        }
    }
}
