/*
 * Boots the application process: it sets up routing, the local database and the script UI engine
 * with its native modules, then starts chat, push, analytics and install-tracking only once the
 * stored privacy consent reads "true". onCreate fixes the order, and the slower consent-gated work
 * runs on a background thread. A lifecycle callback registered at startup does four things: it
 * keeps an activity registry, counts started activities to detect foreground and background
 * changes, handles network-dependent install tracking on the home page, and watches the chat
 * connection state in each FragmentActivity so it can report drops and refetch credentials.
 */
package com.obtevia.global

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.multidex.MultiDex

import app.jaltero.framework.activity.PageActivity
import app.jaltero.framework.extend.module.eeuiBase
import app.jaltero.framework.extend.module.eeui
import app.jaltero.framework.ui.component.tabbar.TabbarPage

import cn.net.shoot.sharetracesdk.ShareTrace
import cn.brimetec.chat.app.AppService
import cn.brimetec.chat.kit.IMConnectionStatusViewModel
import cn.brimetec.chat.kit.WfcNotificationManager
import cn.brimetec.chat.kit.WfcUIKit
import cn.wildfirechat.client.ConnectionStatus
import cn.wildfirechat.remote.ChatManager

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.bindingx.plugin.weex.BindingX
import com.alibaba.weex.plugin.loader.WeexPluginContainer
import com.obtevia.user.exception.imdisconnect
import com.obtevia.user.utils.ActivityManager as UserActivityManager
import com.obtevia.user.utils.AppUtil
import com.obtevia.user.utils.DeepLinkUtil
import com.obtevia.user.utils.LoginUtil
import com.obtevia.user.utils.NetStateChangeReceiver
import com.obtevia.user.utils.NetWorkUtils
import com.obtevia.user.utils.ShareTraceUtil
import com.obtevia.user.utils.SharedPreferencesUtil
import com.obtevia.user.utils.UmengLogUtils
import com.obtevia.user.utils.UserCenterUtil
import com.obtevia.user.weex.compoent.ImageAdapter
import com.obtevia.user.weex.compoent.Tabbar
import com.obtevia.user.weex.compoent.recyler.ChatRecyler
import com.obtevia.user.weex.module.HLAESModule
import com.obtevia.user.weex.module.HLEventModule
import com.obtevia.user.weex.module.HLIMModule3
import com.obtevia.user.weex.module.HLMapNaviModule
import com.obtevia.user.weex.module.HLMobClickEvent
import com.obtevia.user.weex.module.HLModule
import com.obtevia.user.weex.module.HLNavigatiorModule
import com.obtevia.user.weex.module.HLPayModel
import com.obtevia.user.weex.module.HLQRCodeModule
import com.obtevia.user.weex.module.HLRouterModule
import com.obtevia.user.weex.module.HLShareModule
import com.obtevia.user.weex.module.HLWXHttpModule
import com.obtevia.user.weex.module.HLWXLoginModule
import com.obtevia.user.weex.module.HLWXModalModule
import com.obtevia.user.weex.module.WeexVersionUpdateModule
import com.obtevia.user.weex.module.eeuiUmengAnalyticsModule
import com.igexin.sdk.PushManager
import com.taobao.weex.InitConfig
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.common.WXException
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig

import java.io.File

import org.litepal.LitePal

class  MyApplication : Application() {

    fun initWfc() {
        // The chat kit starts only in the process named exactly "com.obtevia.user". Other processes
        // of the app skip it. A null name, when the pid is not found, also skips it.
        if (getCurProcessName(this).equals("com.obtevia.user", ignoreCase = false)) {
            val wfcUIKit = WfcUIKit.getWfcUIKit()
            // Reads the companion context, so this works only after onCreate has assigned it,
            // which onCreate does before calling here.
            wfcUIKit.init(context as Application);
            wfcUIKit.setAppServiceProvider(AppService.Instance())
        }

    }

    /**
     * Finds the current process name by matching its own pid against the running processes. It
     * returns null when no entry matches.
     */
    fun getCurProcessName(context: Context): String? {
        val pid = Process.myPid()
        val mActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (appProcess in mActivityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {
                return appProcess.processName
            }
        }
        return null
    }

    /**
     * Called from onCreate only when consent is stored. The push SDK is initialized before the
     * alias binding check runs.
     */
    fun initGetui() {
        PushManager.getInstance().initialize(this.getApplicationContext())
        LoginUtil.checkBindPushAlias()
    }

    private fun logGetui(s: String) {
        Log.e("TAG", s)
    }

    override fun onCreate() {
        super.onCreate()
        // These companion fields are assigned first, so that helpers called later in onCreate,
        // such as initWfc, can read them.
        MyApplication.context = applicationContext
        MyApplication.mainThreadId = android.os.Process.myTid().toLong()
        // The no-argument Handler binds to the current looper, which is the main looper because
        // onCreate runs on the main thread.
        MyApplication.mainHandler = Handler()
        instance = this
        initARouter()
        initBackgroundCallBack()
        LitePal.initialize(this)
        weex()

        // The consent value is read once here, with "0" as the default, so a fresh install skips
        // the chat and push setup. Because the thread below reuses this captured value, consent
        // given later has no effect in this run of onCreate.
        val privacyState = SharedPreferencesUtil.Obtain("privacyAgreeState", "0");
        if ("true" == privacyState){
            initWfc()
            initGetui()
        }
        // Analytics, install tracking and directory creation run off the main thread at background
        // priority, so startup is not blocked by them.
        val thread = Thread {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            if ("true" == privacyState){
                initUMengSDK()
                ShareTrace.init(this@MyApplication)
                setupWFCDirs()
            }
        }
        thread.start()
    }

    /**
     * Custom options are added before eeui.init. A WXException from BindingX registration is
     * logged, and plugin loading still goes ahead.
     */
    private fun weex() {
        WXSDKEngine.addCustomOptions("appName", eeuiBase.appName)
        WXSDKEngine.addCustomOptions("appGroup", eeuiBase.appGroup)
        eeui.init(this)
        try {
            BindingX.register()
            initWeex()
        } catch (e: WXException) {
            e.printStackTrace()
        }

        WeexPluginContainer.loadAll(this)
    }

    /**
     * The route map is cached before ARouter.init, and the AppRoutes group is added after init.
     */
    private fun initARouter() {
        AppRoutes.cacheRouterMap(this)
        ARouter.init(this)
        ARouter.getInstance().addRouteGroup(AppRoutes())
    }

    /**
     * Makes sure the four chat media folders exist. A folder that already exists is left alone,
     * and the result of mkdirs is not checked.
     */
    private fun setupWFCDirs() {
        var dir  = File(cn.brimetec.chat.app.Config.VIDEO_SAVE_DIR)
        if (!dir.exists()){
            dir.mkdirs()
        }
        dir = File(cn.brimetec.chat.app.Config.AUDIO_SAVE_DIR)
        if (!dir.exists()){
            dir.mkdirs()
        }
        dir = File(cn.brimetec.chat.app.Config.FILE_SAVE_DIR)
        if (!dir.exists()){
            dir.mkdirs()
        }
        dir = File(cn.brimetec.chat.app.Config.PHOTO_SAVE_DIR)
        if (!dir.exists()){
            dir.mkdirs()
        }
    }

    fun initUMengSDK(){
        //初始化，已同意隐私政策时正式初始化，否则预初始化
        try {
            // The setting is read again here. When called from onCreate's thread, consent was
            // already "true", so the full init branch runs.
            if ("true" == SharedPreferencesUtil.Obtain("privacyAgreeState", "0")) {
                UMConfigure.init(this, Config.UM_APP_KEY, AppUtil.getChannelName(this), UMConfigure.DEVICE_TYPE_PHONE, Config.CHANNEL)
            } else {
                UMConfigure.preInit(this, Config.UM_APP_KEY, Config.CHANNEL)
            }
            PlatformConfig.setWeixin(Config.WEI_XIN_APP_ID, Config.WEI_XIN_APP_SECRET)
            PlatformConfig.setQQZone(Config.QQ_APP_ID, Config.QQ_APP_SECRET)
            PlatformConfig.setQQFileProvider("com.obtevia.user.FileProvider")
            PlatformConfig.setWXFileProvider("com.obtevia.user.FileProvider")
        } catch (e: Exception) { }
        // Manual page mode means page views are not recorded on their own. The callbacks below
        // still report onResume and onPause for every activity.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
    }

    private fun initWeex() {
        // The engine is initialized with the image adapter before any registration. A WXException
        // from any call skips every registration after it, because all of them share this one try
        // block.
        try {
            val config = InitConfig.Builder()
                    .setImgAdapter(ImageAdapter())
                    .build()
            WXSDKEngine.initialize(this, config)
            // The string keys are the names that scripts use to look up each module or component,
            // so renaming a key breaks the scripts that use it.
            WXSDKEngine.registerModule("HLLogin", HLWXLoginModule::class.java)
            WXSDKEngine.registerModule("HLRequest", HLWXHttpModule::class.java)
            WXSDKEngine.registerModule("HLModal", HLWXModalModule::class.java)
            WXSDKEngine.registerModule("HLQRCode", HLQRCodeModule::class.java)
            WXSDKEngine.registerModule("HLShare", HLShareModule::class.java)
            WXSDKEngine.registerModule("HLRouter", HLRouterModule::class.java)
            WXSDKEngine.registerModule("HLNavigatiorModule", HLNavigatiorModule::class.java)
            WXSDKEngine.registerModule("HLIM", HLIMModule3::class.java)
            WXSDKEngine.registerModule("HLMapNavi", HLMapNaviModule::class.java)
            WXSDKEngine.registerComponent("hl-tabbar", Tabbar::class.java)
            WXSDKEngine.registerComponent("hl-tabbar-page", TabbarPage::class.java)
            WXSDKEngine.registerModule("HLEvent", HLEventModule::class.java)
            WXSDKEngine.registerModule("HLPay", HLPayModel::class.java)
            WXSDKEngine.registerModule("HLMobClick", HLMobClickEvent::class.java)
            WXSDKEngine.registerModule("HLUmengAnalytics", eeuiUmengAnalyticsModule::class.java)
            WXSDKEngine.registerModule("HLAES", HLAESModule::class.java)
            WXSDKEngine.registerComponent("chat-scroll", ChatRecyler::class.java)
            WXSDKEngine.registerModule("obtevia", HLModule::class.java)
            WXSDKEngine.registerModule("versionUpdate", WeexVersionUpdateModule::class.java)
        } catch (e: WXException) {
            e.printStackTrace()
        }

    }

    override fun attachBaseContext(ctx: Context) {
        super.attachBaseContext(ctx)
        // MultiDex is installed here, before onCreate, so that classes in secondary dex files can
        // be loaded during startup.
        MultiDex.install(this)
    }

    /**
     * 程序生命周期回调
     */
    private fun initBackgroundCallBack() {
        // Captured by the anonymous callback object, this counts started activities minus stopped
        // ones. For example, opening A gives 1, starting B gives 2, stopping A gives 1, and
        // pressing home stops B and gives 0, which marks the app as in the background.
        var startedActivityCount = 0

        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                if (activity != null) {
                    // Activities are registered under their simple class name, which is the same
                    // key onActivityDestroyed uses to remove them.
                    UserActivityManager.getInstance().addDestroyActivity(activity, activity.javaClass.simpleName)
                }

                if (activity is PageActivity) {
                    //通过页面路径判断是否为首页
                    val url = activity.getPageInfo().getUrl()
                    // The home page is recognized by its script URL. When online, install
                    // parameters are fetched now. When offline, a network receiver is registered
                    // instead, and onActivityPreDestroyed unregisters it for the same URL.
                    if ("file://assets/eeui/pages/index.js" == url) {
                        val context = activity
                        if (NetWorkUtils(context).isNetworkConnected()) {
                            DeepLinkUtil(context).initGetInstallParams()
                            //初始化Share Trace，获取携带的参数
                            ShareTraceUtil(context).initGetInstallTrace()
                        } else {
                            try {
                                NetStateChangeReceiver.registerReceiver(activity)
                            } catch (e: Exception) {
                            } //注册广播接收者，监听网络状态。
                        }
                        Log.e("PageActivity", "NetWorkUtils:Netstates=" + NetWorkUtils(context).isNetworkConnected())
                    }
                }

                // Only FragmentActivity instances can host the ViewModel and lifecycle-bound
                // observer below.
                if (activity !is FragmentActivity) {
                    return
                }

                val privacyState = SharedPreferencesUtil.Obtain("privacyAgreeState", "0");
                if ("true" == privacyState){
                    // The observer is tied to this activity's lifecycle, so it is removed when the
                    // activity is destroyed.
                    ViewModelProviders.of(activity)
                            .get(IMConnectionStatusViewModel::class.java)
                            .connectionStatusLiveData()
                            .observe(activity, Observer<Int> { connectionStatus ->
                                if (connectionStatus <= ConnectionStatus.ConnectionStatusLogout) {
                                    UmengLogUtils.sendExceptionLog("imdisconnect $connectionStatus", imdisconnect("imdisconnect $connectionStatus", Throwable("im失去连接\n" +
                                            "int ConnectionStatusSecretKeyMismatch = -6;密钥错误\n" +
                                            "int ConnectionStatusTokenIncorrect = -5;Token错误\n" +
                                            "int ConnectionStatusServerDown = -4;服务器关闭\n" +
                                            "int ConnectionStatusRejected = -3;被拒绝\n" +
                                            "int ConnectionStatusLogout = -2;退出登录\n" +
                                            "int ConnectionStatusUnconnected = -1;未连接\n" +
                                            "int ConnectionStatusConnecting = 0;连接中\n" +
                                            "int ConnectionStatusConnected = 1;已连接\n" +
                                            "int ConnectionStatusReceiveing = 2;获取离线消息中，可忽略\n")))
                                }
                                // For these statuses the stored token is dropped after a forced
                                // disconnect. Fresh chat credentials are then requested, but only
                                // while the user is still logged in.
                                if (connectionStatus == ConnectionStatus.ConnectionStatusSecretKeyMismatch || connectionStatus == ConnectionStatus.ConnectionStatusTokenIncorrect || connectionStatus == ConnectionStatus.ConnectionStatusRejected){
                                    ChatManager.Instance().disconnect(true, true)
                                    UserCenterUtil.clearIMToken()
                                    if (UserCenterUtil.isLogin()){
                                        LoginUtil.getIMInfo()
                                    }
                                }
                            } )
                }
            }

            override fun onActivityResumed(activity: Activity?) {
                MobclickAgent.onResume(activity)
            }

            override fun onActivityPaused(activity: Activity?) {
                MobclickAgent.onPause(activity)
            }

            override fun onActivityStarted(activity: Activity?) {
                // isRunInBackground starts false, so a cold start skips this block. Only a return
                // from the background clears the notifications and rechecks the push alias.
                startedActivityCount++
                if (isRunInBackground) {
                    isRunInBackground = false
                    WfcNotificationManager.getInstance().clearAllNotification(this@MyApplication)
                    // Push alias binding is rechecked only when a stored login token exists.
                    val token = SharedPreferencesUtil.Obtain("token", "") as String
                    if (!TextUtils.isEmpty(token)){
                        LoginUtil.checkBindPushAlias()
                    }
                }
            }

            override fun onActivityStopped(activity: Activity?) {
                // The app counts as in the background once the last started activity stops.
                if (--startedActivityCount == 0) {
                    isRunInBackground = true
                }
            }

            override fun onActivityPreDestroyed(activity: Activity) {
                if (activity is PageActivity) {
                    val url = activity.getPageInfo().getUrl()
                    Log.e("PageActivity", "PageActivity:URL=" + url)
                    if ("file://assets/eeui/pages/index.js" == url) {
                        try {
                            // Exceptions are ignored, so destroying a home page that was online,
                            // and so never registered a receiver, does not fail.
                            NetStateChangeReceiver.unRegisterReceiver(activity)
                        } catch (e: Exception) {
                        } //取消广播接收者
                    }
                }
            }

            override fun onActivityDestroyed(activity: Activity?) {
                if (activity != null) {
                    UserActivityManager.getInstance().removeActivity(activity.javaClass.simpleName)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

            }
        })
    }

    companion object {
        /**
         * Written by the lifecycle callbacks, and read there to spot a return to the foreground.
         */
        var isRunInBackground = false
        /**
         * Holds the main thread's id, taken from myTid during onCreate.
         */
        var mainThreadId: Long = 0
            private set
        var mainHandler: Handler? = null
            private set
        private var instance: MyApplication? = null

        /**
         * Set to the application context in onCreate, and null before that.
         */
        var context: Context? = null

        /**
         * Returns null until onCreate has run.
         */
        fun getInstance(): MyApplication? {
            return instance
        }
    }
}
