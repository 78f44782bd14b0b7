/*
 * Forwards named analytics events and their JSON parameters from a Weex page to MobclickAgent,
 * using the Weex instance's context.
 */
package com.obtevia.user.weex.module

import com.alibaba.fastjson.JSONObject
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.common.WXModule
import com.umeng.analytics.MobclickAgent

class HLMobClickEvent : WXModule() {

    @JSMethod
    fun mobClickEvent(event: String, params: JSONObject) {
        // fastjson's JSONObject implements Map, so params is passed straight through as the
        // event's attribute map.
        MobclickAgent.onEventObject(mWXSDKInstance.context, event, params)
    }

    @JSMethod
    fun mobClickBeginLogPageView() {
    }

    @JSMethod
    fun mobClickEndLogPageView() {
    }
}
