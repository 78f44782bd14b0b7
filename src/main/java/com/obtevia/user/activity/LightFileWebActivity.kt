/*
 * Shows one document's HTML content in a WebView and downloads a file the user picks from it.
 * afterViews configures the WebView, reads tradeId and uniqueKey from the "params" extra and
 * requests the document detail. The response is stored in lightFileList, and it drives the title,
 * the page content and the toolbar button's download chooser. Picking an entry requests storage
 * permission, then getDownLoadUri fetches the file's URL, appends an extension and downloads it
 * while a loading tip shows. Completion or error closes both the tip and the chooser, and
 * onDestroy also closes the chooser.
 */
package com.obtevia.user.activity

import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast
import app.jaltero.framework.extend.module.utilcode.util.PermissionUtils
import app.jaltero.framework.extend.module.utilcode.util.ToastUtils
import app.jaltero.framework.ui.eeui
import cn.brimetec.chat.kit.WfcBaseActivity
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obtevia.user.Http.HttpBean
import com.obtevia.user.Http.WebHttp
import com.obtevia.user.R
import com.obtevia.user.im.model.LightFileListBean
import com.obtevia.user.interfac.HttpResultCall
import com.obtevia.user.utils.RxDownloadUtil
import com.obtevia.user.utils.UAUtil
import com.ls365.lvtu.dialog.DownloadDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_light_file_web.*
import java.io.Serializable

class LightFileWebActivity : WfcBaseActivity() {
    /**
     * Assigned from the intent extra in afterViews before getDataDetail reads it.
     */
    private lateinit var tradeId: String
    /**
     * Stays null until getDataDetail's response arrives, so the toolbar button does nothing before
     * then; getDownLoadUri reads its documentId.
     */
    private var lightFileList: LightFileListBean? = null
    /**
     * Kept in a field so the download callbacks and onDestroy can dismiss the chooser.
     */
    var dialog: DownloadDialog? = null
    override fun contentLayout(): Int {
        return R.layout.activity_light_file_web
    }

    override fun afterViews() {
        val webSettings = webView.getSettings()
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.setLoadWithOverviewMode(true)
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = false//设置显示缩放按钮

        // A later statement sets blockNetworkImage back to false, so images load in the end.
        webSettings.blockNetworkImage = true
        webSettings.allowFileAccess = false
        webSettings.saveFormData = false
        webSettings.setGeolocationEnabled(true)
        webSettings.domStorageEnabled = false
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false)
        // The assignment just below replaces this value, so SINGLE_COLUMN is the layout in effect.
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS

        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
        webSettings.setDefaultTextEncodingName("utf-8")
        val ua = UAUtil.getUA()

        webSettings.setUserAgentString(ua)
        webView.setWebViewClient(object : WebViewClient() {
            // Returning false lets the WebView load each navigated URL itself instead of handing
            // it elsewhere.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return false
            }

        })
        webView.setWebChromeClient(WebChromeClient())


        // mixedContentMode exists from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            // Lets an HTTPS page load HTTP subresources.
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webView.settings.blockNetworkImage = false
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        // Without the extra, no detail request is made and the toolbar click listener is never
        // set.
        if (intent.getSerializableExtra("params") == null) return
        val serializableExtra: Serializable = intent.getSerializableExtra("params")
        val params = JSONObject(serializableExtra as Map<String, Any?>)
        // Both keys must be present with String values; otherwise these casts throw.
        tradeId = params["tradeId"] as String
        val uniqueKey = params["uniqueKey"] as String

        getDataDetail(uniqueKey)

        // The chooser opens only after the detail has loaded and has at least one entry in docs.
        findViewById<TextView>(R.id.toolbar_right).setOnClickListener {

            if (lightFileList != null)
                if (lightFileList!!.docs.size > 0) {
                    dialog = DownloadDialog(this, lightFileList!!.docs)
                    dialog?.setCallBack(object : DownloadDialog.ClickCallback{
                        override fun submit(bean: LightFileListBean.LightDownInfo?) {
                            // The rationale dialog appears when the system asks for one; once
                            // permission is granted, the URI request starts for the entry that was
                            // picked.
                            PermissionUtils.permission("android.permission-group.STORAGE")
                                    .rationale { shouldRequest ->
                                        PermissionUtils.showRationaleDialog(this@LightFileWebActivity, shouldRequest, "存储")
                                    }
                                    .callback(object : PermissionUtils.FullCallback {
                                        override fun onGranted(permissionsGranted: List<String>) {
                                            getDownLoadUri(bean!!)

                                        }
                                        // Only a permanent denial shows a toast; a plain denial
                                        // does nothing.
                                        override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                                            if (!permissionsDeniedForever.isEmpty()) {
                                                Toast.makeText(eeui.getApplication(), "下载需要读写权限！", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })
                                    .request()



                        }

                    })
                    dialog?.show()
                }
        }
    }

    private fun getDataDetail(uniqueKey: String) {
        val webHttp = WebHttp()
        val _params = JSONObject()
        _params["tradeId"] = tradeId
        _params["platformCode"] = "OBTEVIA"
        _params["uniqueKey"] = uniqueKey
        _params["lightDocs"] = true
        webHttp.postHttp("tradeapi", "/api/light/getLightDocumentInfo", _params, object : HttpResultCall {
            override fun OnSuccess(result: String?) {
                val type = object : TypeToken<HttpBean<LightFileListBean>>() {}.type
                val fromJson: HttpBean<LightFileListBean> = Gson().fromJson(result, type)
                // This is assigned on the callback thread before the UI work, and the toolbar
                // click listener reads it later.
                lightFileList = fromJson.data
                runOnUiThread {
                    // Long names are cut to their first 10 characters: a 14-character name shows
                    // characters 0 to 9, while a name of 10 or fewer is shown whole.
                    if (lightFileList?.name!!.length > 10) {
                        setTitle(lightFileList?.name?.substring(0, 10))
                    } else {
                        setTitle(lightFileList?.name)
                    }
                    // The body is wrapped by getHtmlData and loaded with no base URL.
                    webView.loadDataWithBaseURL(null,
                            getHtmlData(lightFileList!!.content), "text/html", "utf-8", null)
                }
            }

            override fun OnFail(msg: String?) {
                ToastUtils.showShort(msg)
            }

        })
    }

    fun getDownLoadUri(bean: LightFileListBean.LightDownInfo) {
        val webHttp = WebHttp()
        val _params = JSONObject()
        _params["platformCode"] = "OBTEVIA"
        // Comes from the loaded detail, which must exist before the chooser can open.
        _params["documentId"] = lightFileList?.documentId
        _params["downloadId"] = bean.downloadId
        webHttp.postHttp("tradeapi", "/api/light/getDownLoadUri", _params, object : HttpResultCall {
            override fun OnSuccess(result: String?) {
                val type = object : TypeToken<HttpBean<LightFileListBean.LightDownInfo>>() {}.type
                val fromJson: HttpBean<LightFileListBean.LightDownInfo> = Gson().fromJson(result, type)
                val info = fromJson.data
                runOnUiThread {
                    val dialog: QMUITipDialog = QMUITipDialog.Builder(this@LightFileWebActivity)
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                            .setTipWord("下载中...")
                            .create()
                    dialog.show()

                    // documentType 1 appends ".doc" and any other value appends ".pdf"; for
                    // example, a name "x" with type 2 is saved as "x.pdf".
                    if (info.documentType == 1)
                        info.documentName = info.documentName + ".doc"
                    else
                        info.documentName = info.documentName + ".pdf"
                    RxDownloadUtil.Builder(info.documentUrl, info.documentName)
                            .downloadFile(object : Observer<String> {
                                // Runs when the download subscribes, before any data arrives.
                                override fun onSubscribe(d: Disposable) {
                                    ToastUtils.showLong("正在为您下载...")
                                }

                                // Progress values are ignored; only completion and error update
                                // the UI.
                                override fun onNext(s: String) {

                                }

                                // A failure, like completion, dismisses the chooser and the
                                // loading tip.
                                override fun onError(e: Throwable) {
                                    this@LightFileWebActivity.dialog?.dismiss()
                                    dialog.dismiss()
                                    ToastUtils.showShort("保存失败")

                                }

                                // The success toast shows a fixed folder path, not the returned
                                // file path.
                                override fun onComplete() {
                                    this@LightFileWebActivity.dialog?.dismiss()
                                    dialog.dismiss()
                                    ToastUtils.showLong("下载成功：/ObteVia_user/cache/")
                                }
                            })
                }


            }

            override fun OnFail(msg: String?) {
                ToastUtils.showShort(msg)
            }

        })
    }

    /**
     * 拼接Html<Body></Body></body></html>包含图片自适应的代码
     *
     * @param bodyHTML HTML
     * @return String
     */
    private fun getHtmlData(bodyHTML: String): String {
        // A viewport meta tag fixes the width to the device and turns off user scaling, and the
        // CSS caps images at the container's width with auto height and removes default margins,
        // so images in the body fit the screen.
        return "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:100%; height:auto;}" +
                "*{margin:0px;}" +
                "</style>" +
                "</head>" +
                "<body>" + bodyHTML + "</body></html>"
    }

    override fun menu(): Int {
        return 0
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause under the same path.
        MobclickAgent.onPageStart("/lightfileshow")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("/lightfileshow")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the chooser if it is still showing when the screen is destroyed.
        dialog?.dismiss()
    }
}
