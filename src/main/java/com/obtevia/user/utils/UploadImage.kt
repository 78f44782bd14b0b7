/*
 * Uploads local images to an OSS bucket using temporary STS credentials. The constructor picks the
 * bucket from type and builds the client configuration. initOssToken reuses credentials cached in
 * SharedPreferences until their stored expiry, otherwise fetches fresh ones from the server, and
 * hands an OSSClient to its caller. That client is then passed to asyncUpload, which compresses
 * the file in a coroutine, builds the put request (with a server callback when one is stored) and
 * starts the asynchronous put. The cached keys accessKeyId, accessKeySecret, securityToken and
 * overdue are shared through preferences.
 */
package com.obtevia.user.utils

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.CountDownTimer
import android.text.TextUtils
import app.jaltero.framework.extend.module.utilcode.util.ToastUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obtevia.global.Config
import com.obtevia.user.Http.HttpBean
import com.obtevia.user.Http.OssTokenCall
import com.obtevia.user.Http.WebHttp
import com.obtevia.user.bean.OSSFederationTokenBean
import com.obtevia.user.interfac.HttpResultCall
import com.obtevia.user.interfac.OSSPutObjectRequestCallback
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.default
import java.io.File
import java.util.HashMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * type 1 selects the private bucket; any other value keeps the default bucket.
 */
class UploadImage(private val activity: Activity, private val type: Int) {

    //0==公开仓库，1==私有仓库
    private val endpoint = Config.getOssEndpoint()
    private var bucket: String = "upload-66law-cn"
    /**
     * Rewritten by every putRequest call that finds a stored callback address, so it only holds
     * the latest one.
     */
    private var callbackUrl: String? = null// 文件上传成功后的回调地址

// 使用sts）请向存储设置的获取STS服务端发请求获取ststoken
    private var provider: OSSCredentialProvider? = null
    private var conf: ClientConfiguration? = null
    var  timerMap  = HashMap<String,CountDownTimer>()

    init {
        if (type == 1) {//私有仓库
            bucket = "obtevia-private"
        }

        // Must run here so that conf exists before either token path builds an OSSClient with it.
        initOSS()
    }

    /**
     * Allows 15 s for the connection and for the socket, at most 5 requests at once and 2 retries
     * after a failure.
     */
    private fun initOSS() {
        conf = ClientConfiguration()
        conf?.setConnectionTimeout(15 * 1000) // 连接超时

        conf?.setSocketTimeout(15 * 1000) // socket超时

        conf?.setMaxConcurrentRequest(5) // 最大并发请求数

        conf?.setMaxErrorRetry(2) // 失败后最大重试次数

        // An endpoint given as an IP address (a local server) is reached with its own Host header.
        conf?.setIpWithHeader(Uri.parse(endpoint).authority)
    }

    fun initOssToken(call: OssTokenCall) {
        val overdue = SharedPreferencesUtil.Obtain("overdue", 0L) as Long
        // A new token is fetched when no key id is cached or the current time is past overdue.
        // Because overdue defaults to 0, a first run always fetches.
        if (TextUtils.isEmpty(SharedPreferencesUtil.Obtain("accessKeyId", "").toString()) || System.currentTimeMillis() - overdue > 0) {
            getOssToken(call)
        } else {
            val id = SharedPreferencesUtil.Obtain("accessKeyId", "").toString()
            val secret = SharedPreferencesUtil.Obtain("accessKeySecret", "").toString()
            val token = SharedPreferencesUtil.Obtain("securityToken", "").toString()

            // Cached credentials are still valid here, so the client is built without a network
            // call.
            provider = OSSStsTokenCredentialProvider(id, secret, token)
            call.OnSuccess(OSSClient(activity, endpoint, provider, conf))
        }
    }

    /**
     * 创建文件上传请求
     * @param fileName 文件服务器存放的文件名称
     * @param uriStr 待上传文件本地的路径
     */
    private fun initRequest(
        fileName: String,
        uriStr: String,
        ossPutObjectRequestCallback: OSSPutObjectRequestCallback?
    ) {
        // Compression runs in a coroutine, and the result reaches the caller through the callback
        // rather than a return value.
        GlobalScope.launch {
            val uri = Uri.parse(uriStr)
            var path = uri.path
            val file = File(path)
            if (!file.exists()) {
                // A missing file answers with a null request, which asyncUpload turns into
                // onFailure.
                ToastUtils.showLong("当前文件未找到...")
                ossPutObjectRequestCallback?.onSuccess(null)
                return@launch
            }
            try {
                // The image is scaled to width 1080 and saved as PNG. If compression throws, path
                // keeps the original file, so the upload still goes ahead uncompressed.
                val compressedFile = Compressor.compress(activity, file) {
                    default(width = 1080, format = Bitmap.CompressFormat.PNG)
                }
                path = compressedFile.path
            } catch (e: Exception) {
                e.printStackTrace()
            }

            ossPutObjectRequestCallback?.onSuccess(putRequest(fileName, path))
        }
    }

    /**
     * The upload request of a local file into this bucket, with the callback settings when a
     * callback address is stored (UploadPdf builds its requests here too).
     */
    fun putRequest(fileName: String, path: String?): PutObjectRequest {
        val put = PutObjectRequest(bucket, fileName, path)
        val url = SharedPreferencesUtil.Obtain("callBack", "").toString()  // 获取回调地址
        // 上传成功后的回调只需要在回调地址中设置一下就可以了，回调的信息将会以Post回调这个地址，回调的具体信息需要查阅
        // 官方对put object的描述里的参数callbackBody和callbackBodyType

        if (!TextUtils.isEmpty(url)) {
            val callbackMap = HashMap<String, String>()
            // For a stored address A and name n.png, this gives A?filename=n.png.
            callbackUrl = "$url?filename=$fileName"
            callbackMap["callbackUrl"] = callbackUrl!!
            // The escaped dollar keeps the literal ${object} placeholder, which the storage
            // service replaces with the object key when it posts the callback.
            callbackMap["callbackBody"] = "filename=\${object}"
            put.callbackParam = callbackMap
        }
        return put
    }

    /**
     * 异步上传文件，上传并运行回调
     * @param fileName 文件名称
     * @param localFile 本地路径
     * @param oss OSS实例
     * @param ossCompletedCallback 执行回调
     */
    fun asyncUpload(
        fileName: String,//文件名称
        localFile: String,//本地路径
        oss: OSS,
        ossCompletedCallback: OSSCompletedCallback<PutObjectRequest, PutObjectResult>
    ) {
            // oss should be a client obtained from initOssToken. The upload starts only once
            // initRequest delivers a request.
            initRequest(fileName, localFile) { request ->
                request?.progressCallback = OSSProgressCallback<PutObjectRequest> { _, currentSize, totalSize ->
                    // 上传进度不做处理
                }
                when {
                    request != null -> {
                        oss.asyncPutObject(request, ossCompletedCallback)
                    }
                    else -> {
                        // No request exists here, so the failure is reported with a
                        // ClientException and no service exception.
                        ossCompletedCallback.onFailure(
                            request,
                            ClientException("PutObjectRequest == null"),
                            null
                        )
                    }
                }
            }
    }

    private fun getOssToken(call: OssTokenCall) {

        val map = JSONObject()
        // Posts an empty JSON body. The reply is expected to wrap the STS credentials in
        // HttpBean.data.
        WebHttp().postHttp("oss", "/api/oss/obtevia/getOssToken", map, object : HttpResultCall {
            override fun OnSuccess(result: String) {
                val httpBean = Gson().fromJson<HttpBean<OSSFederationTokenBean>?>(
                    result,
                    object : TypeToken<HttpBean<OSSFederationTokenBean?>?>() {}.type
                )
                val bean = httpBean?.data
                // A response with no data answers the caller with OnFail.
                if (null != bean) {
                    // Expiry is set to now plus 20 * 60 * 1000 = 1,200,000 ms, i.e. 20 minutes, once
                    // the response carries credentials.
                    SharedPreferencesUtil.Save("overdue", System.currentTimeMillis() + 20 * 60 * 1000)
                    val id = bean.accessKeyId
                    SharedPreferencesUtil.Save("accessKeyId", id)
                    val secret = bean.accessKeySecret
                    SharedPreferencesUtil.Save("accessKeySecret", secret)
                    val token = bean.securityToken
                    SharedPreferencesUtil.Save("securityToken", token)
                    provider = OSSStsTokenCredentialProvider(id, secret, token)
                    // Built with the same conf as the cached path, so both paths give identically
                    // configured clients.
                    val oss = OSSClient(activity, endpoint, provider, conf)
                    call.OnSuccess(oss)
                } else {
                    call.OnFail("获取上传凭证失败")
                }
            }

            // Transport failures pass their message straight through to the caller.
            override fun OnFail(msg: String) {
                call.OnFail(msg)
            }

        })

    }
}
