/*
 * Runs one download through the shared UpgradeUtils singleton while a progress dialog is up.
 * update sets the URL, starts downloadAndInstallApk and wraps the page callback. Progress moves
 * the dialog, and the final result closes it. cancel and the dialog's manual-update button both
 * set the builder's canceled flag. Dialog changes go through runOnUiThread, whichever thread calls
 * the wrapper.
 */
package com.obtevia.user.weex.module

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.obtevia.user.dialog.VersionUpgradeDialog
import com.obtevia.user.utils.UpgradeUtils
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

/**
 * 版本更新（页面中以 "versionUpdate" 使用）：显示下载进度框，下载新版本并安装
 */
class WeexVersionUpdateModule : WXModule() {

    /**
     * @param params {url: 安装包地址, mustUpdate: 是否必须更新}
     * @param callback 进度 {progress}，结束时 {isSuccess, path} 或 {isSuccess:false, msg}
     */
    @JSMethod(uiThread = true)
    fun update(params: JSONObject, callback: JSCallback?) {
        val activity = mWXSDKInstance.context as Activity
        val dialog = VersionUpgradeDialog(activity)
        dialog.setMustUpdate(params.getBooleanValue("mustUpdate"))
        dialog.setOnClickUpdataManual(object : VersionUpgradeDialog.OnClickUpdataManual {
            override fun onUpdataManual() {
                // Sets canceled before opening the market page and closing the dialog.
                UpgradeUtils.getInstance().builder.setCanceled(true)
                dialog.goToMarket()
                dialog.dismiss()
            }
        })
        dialog.show()
        // The URL must be set before downloadAndInstallApk, which is called next.
        UpgradeUtils.getInstance().setUrl(params.getString("url"))
        UpgradeUtils.getInstance().downloadAndInstallApk(activity, object : JSCallback {
            // invoke carries the final result, success or failure. It closes the dialog and passes
            // the same data on to the page.
            override fun invoke(data: Any?) {
                activity.runOnUiThread { dialog.dismiss() }
                callback?.invoke(data)
            }

            override fun invokeAndKeepAlive(data: Any?) {
                // Progress data must be a JSONObject. For example, {progress: 42} moves the bar to
                // 42 and shows "42". invokeAndKeepAlive keeps the page callback open for later
                // events.
                val progress = (data as JSONObject).getIntValue("progress")
                activity.runOnUiThread {
                    dialog.setProgressUpdataPb(progress)
                    dialog.setProgressUpdataValue(progress.toString())
                }
                callback?.invokeAndKeepAlive(data)
            }
        })
    }

    /**
     * 取消下载
     */
    @JSMethod
    fun cancel() {
        // Only sets the flag and does not close the dialog.
        UpgradeUtils.getInstance().builder.setCanceled(true)
    }
}
