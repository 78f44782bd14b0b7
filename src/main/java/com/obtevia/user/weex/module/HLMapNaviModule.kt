/*
 * Opens MapNaviDialog for an address sent from a Weex page. A null address does nothing.
 */
package com.obtevia.user.weex.module

import android.app.Activity

import com.obtevia.user.dialog.MapNaviDialog
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.common.WXModule

/**
 * 地图导航
 */
class HLMapNaviModule : WXModule() {
    /**
     * uiThread = true runs the call on the main thread, which showing a dialog needs.
     */
    @JSMethod(uiThread = true)
    fun gotoAdress(adress: String?) {
        if (adress == null) return

        val context = mWXSDKInstance.context
        // The cast expects the Weex instance's context to be an Activity and throws otherwise.
        MapNaviDialog(context as Activity, adress).show()
    }

}
