/*
 * Shows a web page in a WebView, with the URL and toolbar title taken from a map passed as the
 * "params" extra. The WebViewClient keeps http and https links in the page, hands other schemes to
 * the system and trims two elements from chat pages after they load. The WebChromeClient drives
 * the progress bar and page title, and answers file upload requests. For uploads, the chooser
 * callback is saved in a field, selectImage starts the camera or the gallery picker, and
 * onActivityResult answers and clears that callback. onDestroy empties the WebView, detaches it
 * and destroys it.
 */
package com.obtevia.user.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Environment
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.FileProvider

import com.alibaba.fastjson.JSONObject
import com.gyf.immersionbar.ImmersionBar
import com.obtevia.user.R
import com.obtevia.user.dialog.ToastDialog
import com.obtevia.user.utils.UAUtil
import com.umeng.analytics.MobclickAgent

import java.io.File

class ShowWebInfo: BaseActivity() {
    private var url : String? = null
    private var titleStr : String? = null
    /**
     * Array-form upload callback saved by onShowFileChooser; it stays non-null only while the page
     * waits for an answer, and is set back to null once answered.
     */
    private var mUploadMessagesAboveL:ValueCallback<Array<Uri>>? = null
    /**
     * Single-URI upload callback saved by openFileChooser; it is answered and cleared the same way
     * as the array form.
     */
    private var mUploadMessage:ValueCallback<Uri>? = null
    private val REQUEST_CHOOSE = 291
    private val REQUEST_CAMERA = 801
    /**
     * Content URI of the photo file created in openCamera; onActivityResult reads it when
     * REQUEST_CAMERA returns RESULT_OK.
     */
    private var cameraUri:Uri? = null
    override fun getLayoutId(): Int = R.layout.activity_showweb
    override fun setViewClick() {

    }
    override fun initViews() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimary)
            .statusBarDarkFont(true)
            .init()
        setBack()
        intent?.let {
            it.getSerializableExtra("params")?.let {
                // The extra must be a Map<String, Any>, because the unchecked cast fails on any
                // other type; when the extra is absent, nothing below runs and no page loads.
                val obj = JSONObject(it as Map<String, Any>)
                url = obj.getString("url")
                titleStr = obj.getString("title")
                findViewById<TextView>(R.id.toolbar_title).text = titleStr
                findViewById<WebView>(R.id.webView).loadUrl(url)

                /** webView 默认设置支持JS交互等  */
                val ws = findViewById<WebView>(R.id.webView).settings
                ws.domStorageEnabled = true
                ws.javaScriptEnabled = true
                ws.useWideViewPort = true
                // With LOAD_NO_CACHE, every load goes to the network instead of reusing cached
                // responses.
                ws.cacheMode = WebSettings.LOAD_NO_CACHE
                ws.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                /** 开启硬件加速  */
                findViewById<WebView>(R.id.webView).setLayerType(View.LAYER_TYPE_HARDWARE, null)
                ws.loadWithOverviewMode = true
                /** 设置User Agent  */
                ws.userAgentString = UAUtil.getUA()
                /** 设置WebChromeClient用于监听页面加载状态,以及上传文件 */
                findViewById<WebView>(R.id.webView).webChromeClient = ObteViaWebChromeClient()
                /** 设置WebViewClient用于处理页面加载等待事件 */
                findViewById<WebView>(R.id.webView).webViewClient = ObteViaWebViewClient()
                //支持下载
                findViewById<WebView>(R.id.webView).setDownloadListener { downloadUrl, _, _, _, _ ->

                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(downloadUrl)
                    startActivity(intent)
                }
            }
        }
    }
    private inner class ObteViaWebViewClient() : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            try {
                // A scheme other than http or https, for example tel:, is opened by the system;
                // returning true below means the WebView does not try that link itself. If
                // startActivity throws, for instance because no app handles the link, false is
                // returned and the WebView loads it.
                if (!url.startsWith("http:")&&!url.startsWith("https:")){
                    val intent = Intent(Intent.ACTION_VIEW,Uri.parse(url))
                    startActivity(intent)
                }
                else{
                    view.loadUrl(url)
                }
            } catch (e: Exception) {
                return false
            }
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {

            // Only on the two chat hosts, the injected scripts remove the first 'hd-nav' element
            // and zero the top padding of the first 'dialogue-bar'; this branch does not call
            // super.
            if (url.contains("online-service.lawchat.example/chat")||url.contains("chatonline.k8s.lawchat.example")){
                findViewById<WebView>(R.id.webView).loadUrl("javascript:(function() { document.getElementsByClassName('hd-nav')[0].remove(); })()")
                findViewById<WebView>(R.id.webView).loadUrl("javascript:(function() { document.getElementsByClassName('dialogue-bar')[0].style.paddingTop='0px';})()")

            }else{
                super.onPageFinished(view, url)
            }

        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            // Any SSL error cancels the load, so a page with a certificate problem is never shown.
            handler.cancel()
        }


    }
    private fun getDomain(url:String):String{
        var domain = url.replace("http://","").replace("https://","")
        if (domain.contains("/")){
            domain = domain.substring(0,domain.indexOf("/"))
        }
        return domain
    }
    /**
     * Only true opens the camera, while null and false open the picker; openFileChooser always
     * passes false.
     */
    private fun selectImage(isCamera:Boolean?){
        if (isCamera == true) {
            openCamera()
        }else{
            chosePicture();
        }
    }
    private fun chosePicture() {
        // The picked image comes back to onActivityResult under REQUEST_CHOOSE, as the data URI of
        // the result intent.
        val innerIntent = Intent(Intent.ACTION_GET_CONTENT,MediaStore.Images.Media.EXTERNAL_CONTENT_URI) // "android.intent.action.GET_CONTENT"
        innerIntent.type = "image/*";
        val wrapperIntent: Intent? = Intent.createChooser(innerIntent, null)
        startActivityForResult(wrapperIntent, REQUEST_CHOOSE);
    }
    /**
     * 调用摄像头拍照
     */
    private fun openCamera() {
        // The millisecond timestamp gives each photo its own file name under ObteVia/Images.
        val path: String? = Environment.getExternalStorageDirectory().path + "/ObteVia/Images/" + System.currentTimeMillis() + ".jpg"
        val file = File(path)
        // Ends up true when the parent folder already exists or was created, or when an old file
        // with the same name was deleted.
        var usable = false
        if (!file.exists()) {
            val fileParent = file.parentFile
            if (!fileParent.exists()) {
                usable = fileParent.mkdirs()
            } else {
                usable = true
            }
        } else if (file.exists()) {
            usable = file.delete()
        }
        // When the file cannot be prepared, the pending callbacks are answered with null so the
        // page is not left waiting.
        if (!usable){
            //无法创建或清理照片文件
            if (mUploadMessage != null) {
                mUploadMessage!!.onReceiveValue(null)
                mUploadMessage = null
            }
            mUploadMessagesAboveL?.onReceiveValue(null)
            mUploadMessagesAboveL = null
            ToastDialog(this).toast("无法打开摄像头拍照")
            return
        }
        // The authority must match a FileProvider declared as "<package>.provider", and
        // getUriForFile throws if the file is outside that provider's configured paths.
        cameraUri = FileProvider.getUriForFile(this,"$packageName.provider",file);
        val takeIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        startActivityForResult(takeIntent, REQUEST_CAMERA)
    }
    private inner class ObteViaWebChromeClient : WebChromeClient(){
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // At 100 the bar is hidden; any lower value shows it again if needed and updates the
            // progress.
            if (newProgress == 100) {
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            } else {
                if (findViewById<ProgressBar>(R.id.progress).visibility == View.GONE)
                    findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progress).setProgress(newProgress)
            }
            super.onProgressChanged(view, newProgress)
        }
        override fun onReceivedTitle(view: WebView?, title: String?) {
            // The page's own title is used only when no title came with the params.
            if (titleStr.isNullOrEmpty() && !title.isNullOrEmpty()){
                setTitle(title)
            }
        }

        override fun onShowFileChooser(
                webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams?
        ): Boolean {
            // While an array callback is still pending, a new request answers the pending one with
            // null and then takes its place.
            if (mUploadMessagesAboveL != null) {
                mUploadMessagesAboveL!!.onReceiveValue(null)
            }
            mUploadMessagesAboveL = filePathCallback
            selectImage(fileChooserParams?.isCaptureEnabled)
            // Returning true tells the WebView that the callback will be answered later, in
            // onActivityResult or in openCamera's failure path.
            return true
        }

        /**
         * Single-URI form, used by older WebViews; it follows the same rule as onShowFileChooser.
         */
        fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String?) {
            if (mUploadMessage != null) {
                mUploadMessage!!.onReceiveValue(null)
            }
            mUploadMessage = uploadMsg
            selectImage(false)
        }

        /**
         * Passes an empty accept type, which the two-argument overload ignores anyway.
         */
        fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
            openFileChooser(uploadMsg, "")
        }
        /**
         * The capture argument is ignored, so requests through this form always go to the picker,
         * never the camera.
         */
        override fun openFileChooser(
                uploadMsg: ValueCallback<Uri>,
                acceptType: String,
                capture: String
        ) {
            openFileChooser(uploadMsg, acceptType)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (findViewById<WebView>(R.id.webView) != null) {
            // The page is replaced with an empty document and the history cleared before the view
            // is taken out of its parent and destroyed.
            findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            // 清空历史记录
            findViewById<WebView>(R.id.webView).clearHistory()
            val webView = findViewById<WebView>(R.id.webView)
            (webView.parent as ViewGroup).removeView(webView)
            webView.destroy()
        }
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var returnVal = true
        // Any toolbar item steps back through the WebView history first; only on the first page
        // does it fall through to the base handling.
        if (findViewById<WebView>(R.id.webView).canGoBack()) {
            findViewById<WebView>(R.id.webView).goBack()
        } else {
            returnVal = super.onOptionsItemSelected(item)
        }
        return returnVal
    }
    override fun onResume() {
        super.onResume()
        // Page tracking for "/web" begins in onResume and is ended by the matching call in
        // onPause.
        MobclickAgent.onPageStart("/web")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("/web")
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // results stays null unless the camera or the picker returned RESULT_OK; a null answer
        // tells the page that nothing was chosen.
        var results:Array<Uri>? = null
        //上传图片成功，并返回结果
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            // With EXTRA_OUTPUT the camera returns no data URI, so the result is the URI prepared
            // in openCamera.
            results = arrayOf(cameraUri!!)
            /***** 5.0 以下的回调  */
            if (mUploadMessage != null) {
                mUploadMessage!!.onReceiveValue(cameraUri)
                mUploadMessage = null
            }
        }
        if (requestCode == REQUEST_CHOOSE && resultCode == Activity.RESULT_OK && data != null) {
            // dataString is the picked content URI as text; when it is null, results stays null
            // and the single-URI callback is answered below with null.
            val sPath = data.dataString
            if (sPath != null) {
                results = arrayOf(Uri.parse(sPath))
                /***** 5.0 以下的回调  */
                if (mUploadMessage != null) {
                    mUploadMessage!!.onReceiveValue(Uri.parse(sPath))
                    mUploadMessage = null
                }
            }
        }
        // Both callbacks are always answered here, with null when cancelled or nothing was
        // picked. The WebView expects every chooser request to be completed.
        if (mUploadMessagesAboveL != null) {
            mUploadMessagesAboveL!!.onReceiveValue(results);
            mUploadMessagesAboveL = null;
        }
        // Reaching this line with mUploadMessage still set means no image was returned, so that
        // callback gets null.
        mUploadMessage?.onReceiveValue(null)
        mUploadMessage = null
    }

    override fun onClick(v: View) {
    }

}
