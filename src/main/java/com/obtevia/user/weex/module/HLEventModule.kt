/*
 * Bridges Weex pages to app-wide services: SharedPreferences storage, the privacy-consent flag,
 * eeui's activity list, EventBus posts, installed-app detection, cache clearing and files under
 * external storage. The consent flag is a string stored under "privacyAgreeState".
 * setPrivacyAgreeState writes it and starts the SDKs only on "true", and getUserInstallationApp
 * stays silent unless it reads "true". openFile and fileIsExists build a path below external
 * storage and check it with isInExternalStorage before using it. clearCache and getIMCache both
 * work on the IM_CACHE directory through the recursive helpers deleteFile and
 * getTotalSizeOfFilesInDir.
 */
package com.obtevia.user.weex.module

import android.app.Activity
import android.app.Application
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Environment
import android.widget.Toast

import app.jaltero.framework.activity.PageActivity
import app.jaltero.framework.ui.eeui

import cn.net.shoot.sharetracesdk.ShareTrace
import cn.brimetec.chat.app.Config.IM_CACHE

import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.obtevia.global.Config
import com.obtevia.global.MyApplication
import com.obtevia.user.im.listCache.UpdateMsg
import com.obtevia.user.im.model.CommentFinishEvent
import com.obtevia.user.im.model.OrderFinishEvent
import com.obtevia.user.interfac.AutoCall
import com.obtevia.user.utils.AppUtil
import com.obtevia.user.utils.OpenFileUtils
import com.obtevia.user.utils.SharedPreferencesUtil
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import com.umeng.commonsdk.UMConfigure

import java.io.File
import java.io.IOException

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class HLEventModule : WXModule() {

    @JSMethod
    fun exitApp() {
        // Only the first entry of eeui's list is finished, not every activity. first() throws
        // NoSuchElementException on an empty list.
        eeui.getActivityList().first().finish()
    }


    /**
     * 设置用户是否同意隐私协议
     * @param isOk String
     */
    @JSMethod
    fun setPrivacyAgreeState(isOk: String) {
        // The value is saved before any check, so any string replaces the stored state. Only the
        // exact, case-sensitive "true" starts the SDKs below.
        SharedPreferencesUtil.Save("privacyAgreeState", isOk)
        if ("true" == isOk) {
            try {
                // Any exception from UMConfigure.init is swallowed, so initWfc, initGetui and
                // ShareTrace.init still run after an analytics failure.
                UMConfigure.init(
                    MyApplication.context, Config.UM_APP_KEY,
                    AppUtil.getChannelName(
                        MyApplication.context
                    ), UMConfigure.DEVICE_TYPE_PHONE, Config.CHANNEL
                )
            } catch (e: Exception) {
            }
            // The ?. calls skip both inits when getInstance() returns null, but ShareTrace.init on
            // the next lines runs regardless.
            MyApplication.getInstance()?.initWfc()
            MyApplication.getInstance()?.initGetui()
            ShareTrace.init(MyApplication.context as Application)
        }
    }

    /**
     * 获取隐私协议是否同意
     */
    @JSMethod
    fun getPrivacyAgreeState(callback: JSCallback) {
        val json = JSONObject()
        // With the default "0", a page that never set consent reads state "0" rather than a string
        // saved by setPrivacyAgreeState.
        var state = SharedPreferencesUtil.Obtain("privacyAgreeState", "0").toString()
        json.put("state", state)
        callback.invoke(json)
    }

    //设置本地存储
    @JSMethod
    fun setStorage(key: String, value: Any) {
        SharedPreferencesUtil.Save(key, value)
    }

    //读取本地储存
    @JSMethod
    fun getStorage(key: String, default: Any, callback: JSCallback) {
        val json = JSONObject()
        // The page's default is handed to Obtain as the fallback, and whatever Obtain returns goes
        // under "data".
        json["data"] = SharedPreferencesUtil.Obtain(key, default)
        callback.invoke(json)
    }


    @JSMethod
    fun isHomePage(callback: JSCallback) {
        val json = JSONObject()
        var isHomePage = false
        // A page counts as home only when eeui lists exactly one activity. An empty list also
        // gives false.
        if (eeui.getActivityList().size == 1) {
            isHomePage = true
        }
        json["isHomePage"] = isHomePage
        callback.invoke(json)
    }


    @JSMethod
    fun getCurrentWeexPage(callback: JSCallback) {
        val json = JSONObject()


        // last() throws on an empty list. A PageActivity reports its Weex page URL, and any other
        // activity reports its simple class name, so an activity class Foo gives "Foo".
        var last =   eeui.getActivityList().last()
        var currentWeexPage =
            when (last) {
                is PageActivity ->  last.pageInfo.url
                is Activity -> last.javaClass.simpleName
                else -> ""
            }
        json["currentWeexPage"] = currentWeexPage
        callback.invoke(json)
    }


    @JSMethod
    fun updateBadgeWithMsgUnreadCount(count: Int) {

    }


    @JSMethod
    fun endTradeWithTradeId(tradeId: String) {
        // Posted on EventBus's default bus, so only subscribers registered there for
        // OrderFinishEvent receive it.
        EventBus.getDefault().post(OrderFinishEvent(tradeId))
    }


    @JSMethod
    fun commentTradeWithTradeId(tradeId: String) {
        EventBus.getDefault().post(CommentFinishEvent(tradeId))
    }


    /**
     * 获取用户安装了那些应用（类型参考整合登录文档）
     */
    @JSMethod
    fun getUserInstallationApp(callback: JSCallback?) {
        // Unless the stored consent is "true", the callback is never invoked, so a page waiting on
        // it before consent gets no answer.
        if ("true" == SharedPreferencesUtil.Obtain("privacyAgreeState", "0").toString()) {
            val logins: MutableList<String> = ArrayList()
            val pckMan: PackageManager = mWXSDKInstance.context.packageManager
            // Flag 0 asks for no extra package details, because only packageName is read below.
            val packageInfo: List<PackageInfo>? = pckMan.getInstalledPackages(0)
            if (packageInfo != null) {
                var i = 0
                val size = packageInfo.size
                while (i < size) {
                    val name: String = packageInfo[i].packageName
                    // Either QQ package adds both QQ and QZONE, once.
                    if ((name.equals("com.tencent.qqlite", ignoreCase = true) || name.equals(
                            "com.tencent.mobileqq",
                            ignoreCase = true
                        )) && !logins.contains("QQ")
                    ) {
                        logins.add("QQ")
                        logins.add("QZONE")
                    }
                    // This check is not guarded against duplicates, unlike the QQ check, so each
                    // matching entry adds both labels.
                    if (name.equals("com.tencent.mm", ignoreCase = true)) {
                        logins.add("WEIXIN")
                        logins.add("WEIXIN_CIRCLE")
                    }
                    i++
                }
            }
            // The page gets a list of labels. For example, one matching QQ package listed before
            // com.tencent.mm gives ["QQ", "QZONE", "WEIXIN", "WEIXIN_CIRCLE"].
            callback?.invoke(logins)
        }
    }


    @JSMethod
    fun openFile(direction: String?, fileName: String?, msgUid: String?) {
        // isNullOrEmpty rejects both null and "" for either part before any path is built.
        if (direction.isNullOrEmpty() || fileName.isNullOrEmpty()) {
            Toast.makeText(mWXSDKInstance.context, "文件路径丢失，无法打开", Toast.LENGTH_SHORT).show()
            return
        }
        // direction is concatenated as is, so it needs its own leading slash. For example,
        // "/Download" and "a.pdf" give <storage root>/Download/a.pdf.
        val file =
            Environment.getExternalStorageDirectory().absolutePath + direction + "/" + fileName
        // Canonicalising resolves ".." segments, so a direction such as "/../x" lands outside the
        // storage root and is refused here.
        if (!isInExternalStorage(file)) {
            Toast.makeText(mWXSDKInstance.context, "文件路径丢失，无法打开", Toast.LENGTH_SHORT).show()
            return
        }
        OpenFileUtils.openFile(mWXSDKInstance.context, file)


    }

    //清理三端缓存

    @JSMethod
    fun clearCache() {
        val context = mWXSDKInstance.context
        //图片缓存
        GlobalScope.launch {
            Glide.get(context).clearDiskCache()
        }
        //通知缓存
        UpdateMsg.clearAllIMMessagesCache(object : AutoCall {
            override fun onSuccess() {
                UpdateMsg.deleteMessages()
            }

            override fun onFail(msg: String?) {
                UpdateMsg.deleteMessages()
            }
        })
        //im缓存 视频 文件等
        GlobalScope.launch {
            deleteFile(File(IM_CACHE))
            File(IM_CACHE).mkdirs()
        }

    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. It returns false
     * only for a null or missing file. The result of delete is ignored, so true does not prove
     * removal.
     */
    private fun deleteFile(file: File?): Boolean {
        if (null == file || !file.exists()) {
            return false
        }
        if (file.isDirectory) {
            // 递归调用删除方法
            val files = file.listFiles()
            if (files != null) {
                for (f in files) {
                    deleteFile(f)
                }
            }
        }
        file.delete()
        return true
    }


    /**
     * 获取im缓存大小
     */
    @JSMethod
    fun getIMCache(call: JSCallback) {
        var json = JSONObject()
        // Reports the total size in bytes of every file below IM_CACHE, or 0 when the directory is
        // missing.
        json["size"] = getTotalSizeOfFilesInDir(File(IM_CACHE))
        call.invoke(json)

    }

    /**
     * Counts bytes recursively: a file gives its length, a directory the sum of its children, and
     * a missing path or a null listFiles gives 0. For example, files of 100 and 250 bytes plus a
     * subfolder holding 50 bytes give 400.
     */
    private fun getTotalSizeOfFilesInDir(file: File): Long {
        if (!file.exists()) return 0
        if (file.isFile) return file.length()
        val children = file.listFiles()
        var total: Long = 0
        if (children != null) for (child in children) total += getTotalSizeOfFilesInDir(child)
        return total
    }


    @JSMethod
    fun fileIsExists(direction: String?, fileName: String?, callback: JSCallback?) {
        if (direction.isNullOrEmpty() || fileName.isNullOrEmpty()) {
            // Blank input answers false instead of an error, so the page cannot tell a bad
            // argument from a missing file.
            callback?.invoke(false)
            return
        }
        val file =
            File(Environment.getExternalStorageDirectory().absolutePath + direction + "/" + fileName)
        if (!isInExternalStorage(file.path)) {
            callback?.invoke(false)
            return
        }
        callback?.invoke(file.exists())

    }

    /**
     * Compares canonical paths, so symlinks and ".." are resolved first. The added separator keeps
     * "/sdx" from matching root "/sd" and also rejects the root itself. An IOException counts as
     * outside.
     */
    private fun isInExternalStorage(path: String): Boolean {
        return try {
            val base = Environment.getExternalStorageDirectory().canonicalFile
            File(path).canonicalFile.path.startsWith(base.path + File.separator)
        } catch (e: IOException) {
            false
        }
    }


}
