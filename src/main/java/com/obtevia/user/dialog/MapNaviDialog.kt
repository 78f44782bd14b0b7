/*
 * A full-screen overlay that lets the user open the given address in one of three navigation apps,
 * each found by its package name. show() inflates the layout and attaches the view to the hosting
 * Activity's decor view, so the context must be an Activity. Each option first calls hide(). It
 * then uses isInstalled to check whether the app is present, and either starts a deep-link intent
 * or shows a toast. One option first geocodes the address over HTTP in a coroutine, then starts
 * the activity on the main thread.
 */
package com.obtevia.user.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import app.jaltero.framework.extend.module.utilcode.util.ToastUtils

import com.obtevia.global.Config
import com.obtevia.user.R
import com.obtevia.user.bean.TencentMapAdreesBean
import com.obtevia.user.utils.JsonUtil
import com.obtevia.user.utils.OkHttpRequestUtils

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MapNaviDialog(context: Context, var address: String) : RelativeLayout(context) {

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    fun initView() {
        View.inflate(context, R.layout.dialog_map_navi, this)
        isHapticFeedbackEnabled = true
        // Setting translation Z to the largest Int value draws the overlay above sibling views
        // with lower elevation.
        ViewCompat.setTranslationZ(this, Int.MAX_VALUE.toFloat())

        //监听
        (findViewById(R.id.tv_gaode) as TextView).setOnClickListener(OnClickListener {
            // hide() only schedules the removal 100 ms later, so the intent below starts while the
            // overlay is still attached.
            hide()
            if (isInstalled("com.autonavi.minimap")) {
                // Encoding the address keeps spaces, ampersands or non-ASCII text from breaking
                // the query string.
                val url = "amapuri://route/plan/?sname=我的位置&dname=${Uri.encode(address)}&dev=0&t=1"
                val uri: Uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Binding the intent to the package opens it only in that app, not in any other
                // handler of the scheme.
                intent.setPackage("com.autonavi.minimap")
                context.startActivity(intent)
            } else {
                ToastUtils.showLong("您没有安装高德地图，无法调用")
            }
        })
        (findViewById(R.id.tv_tencent) as TextView).setOnClickListener(OnClickListener {
            hide()
            if (isInstalled("com.tencent.map")) {
                // 先通过地理编码接口取得目的地坐标，再跳转腾讯地图
                GlobalScope.launch {
                    val map: MutableMap<String, Any> = HashMap()
                    map["address"] = address
                    map["key"] = "YOUR_TENCENT_MAP_KEY"
                    val response = OkHttpRequestUtils.doGet(Config.getQqMapGeocoder(), map)
                    val adreesBean = JsonUtil.fromJsonToObject<TencentMapAdreesBean>(response, TencentMapAdreesBean::class.java)
                    if (adreesBean.status == 0) {
                        val intent = Intent()
                        // The destination is written as "lat,lng" from the geocoding result, and
                        // the app's own package name is sent as the referer.
                        val url = "qqmap://map/routeplan?type=bus&to=${Uri.encode(address)}&tocoord=" + adreesBean.result.location.lat + "," + adreesBean.result.location.lng + "&referer=" + context.packageName
                        val uri: Uri = Uri.parse(url)
                        intent.data = uri
                        // Starting the activity is moved to the main dispatcher because this block
                        // runs on a background dispatcher.
                        withContext(Dispatchers.Main) {
                            context.startActivity(intent)
                        }
                    } else {
                        ToastUtils.showLong(adreesBean.message)
                    }
                }
            } else {
                ToastUtils.showLong("您没有安装腾讯地图，无法调用")
            }
        })

        (findViewById(R.id.tv_baidu) as TextView).setOnClickListener(OnClickListener {
            hide()
            if (isInstalled("com.baidu.BaiduMap")) {
                val intent = Intent()
                // This option needs no coordinates: the encoded address is the destination, and
                // transit mode is requested.
                val uri = Uri.parse(
                        "baidumap://map/direction?destination=${Uri.encode(address)}&mode=transit&src=" + (context.packageName))
                intent.data = uri
                context.startActivity(intent)
            } else {
                ToastUtils.showLong("您没有安装百度地图，无法调用")
            }
        })

        (findViewById(R.id.layout_bg) as RelativeLayout).setOnClickListener(OnClickListener {
            hide()
        })
        (findViewById(R.id.tv_cancel) as TextView).setOnClickListener(OnClickListener {
            hide()
        })

    }

    /**
     * 隐藏显示
     */
    fun hide() {
        try {
            // Exceptions from scheduling the removal are swallowed, so click handlers never see
            // them.
            removeFromParent()
        } catch (ignored: java.lang.Exception) {

        }
    }

    /**
     * 移除View
     */
    private fun removeFromParent() {
        // The parent is checked again after the delay because the view may already have been
        // detached in the meantime.
        this.postDelayed({
            try {
                if (this.parent != null) {
                    (this.parent as ViewGroup).apply {
                        removeView(this@MapNaviDialog)
                    }
                }
            } catch (e: Exception) {
            }
        }, 100)
    }

    /**
     * 展示
     */
    fun show() {
        initView()
        (context as Activity).runOnUiThread {
            val decorView = (context as Activity).window.decorView as ViewGroup
            if (this@MapNaviDialog.parent == null) {
                decorView.addView(this@MapNaviDialog)
            }
        }
    }


    /**
     * 检查包是否存在
     */
    private fun isInstalled(packname: String): Boolean {
        // Scans the full installed-package list and stops at the first exact name match. It
        // returns false when the list is null or holds no match.
        var installed = false
        val packageManager = context.packageManager
        val pinfo = packageManager.getInstalledPackages(0)
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if (pn == packname) {
                    installed = true
                    break
                }
            }
        }
        return installed
    }

}
