package com.obtevia.user.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtevia.global.Config;
import com.obtevia.user.Http.HttpBean;
import com.obtevia.user.Http.OssTokenCall;
import com.obtevia.user.Http.WebHttp;
import com.obtevia.user.bean.OSSFederationTokenBean;
import com.obtevia.user.interfac.HttpResultCall;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传 PDF 到 OSS 私有仓库（不压缩），STS 临时凭证与 UploadImage 共用同一份缓存
 */
public class UploadPdf {
    private final String bucket = "obtevia-private";
    private final Activity activity;
    private final ClientConfiguration conf = new ClientConfiguration();

    public UploadPdf(Activity activity) {
        this.activity = activity;
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        // an endpoint given as an IP address (a local server) is reached with its own Host header
        conf.setIpWithHeader(Uri.parse(Config.getOssEndpoint()).getAuthority());
    }

    public void initOssToken(final OssTokenCall call) {
        long overdue = (Long) SharedPreferencesUtil.Obtain("overdue", 0L);
        String id = SharedPreferencesUtil.Obtain("accessKeyId", "").toString();
        if (TextUtils.isEmpty(id) || System.currentTimeMillis() - overdue > 0) {
            getOssToken(call);
        } else {
            String secret = SharedPreferencesUtil.Obtain("accessKeySecret", "").toString();
            String token = SharedPreferencesUtil.Obtain("securityToken", "").toString();
            call.OnSuccess(client(id, secret, token));
        }
    }

    private OSS client(String id, String secret, String token) {
        return new OSSClient(activity, Config.getOssEndpoint(), new OSSStsTokenCredentialProvider(id, secret, token), conf);
    }

    /**
     * @param fileName  文件在服务器上的名称
     * @param localFile 本地路径（file:// 开头）
     */
    public void asyncUpload(String fileName, String localFile, OSS oss, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        String path = Uri.parse(localFile).getPath();
        if (path == null || !new File(path).exists()) {
            callback.onFailure(null, new ClientException("当前文件未找到..."), null);
            return;
        }
        PutObjectRequest put = new PutObjectRequest(bucket, fileName, path);
        String url = SharedPreferencesUtil.Obtain("callBack", "").toString();
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> callbackMap = new HashMap<>();
            callbackMap.put("callbackUrl", url + "?filename=" + fileName);
            callbackMap.put("callbackBody", "filename=${object}");
            put.setCallbackParam(callbackMap);
        }
        oss.asyncPutObject(put, callback);
    }

    private void getOssToken(final OssTokenCall call) {
        new WebHttp().postHttp("oss", "/api/oss/obtevia/getOssToken", new JSONObject(), new HttpResultCall() {
            @Override
            public void OnSuccess(String result) {
                HttpBean<OSSFederationTokenBean> httpBean = new Gson().fromJson(result, new TypeToken<HttpBean<OSSFederationTokenBean>>() {
                }.getType());
                OSSFederationTokenBean bean = httpBean == null ? null : httpBean.getData();
                if (bean == null) {
                    call.OnFail("获取上传凭证失败");
                    return;
                }
                SharedPreferencesUtil.Save("overdue", System.currentTimeMillis() + 20 * 60 * 1000);
                SharedPreferencesUtil.Save("accessKeyId", bean.getAccessKeyId());
                SharedPreferencesUtil.Save("accessKeySecret", bean.getAccessKeySecret());
                SharedPreferencesUtil.Save("securityToken", bean.getSecurityToken());
                call.OnSuccess(client(bean.getAccessKeyId(), bean.getAccessKeySecret(), bean.getSecurityToken()));
            }

            @Override
            public void OnFail(String msg) {
                call.OnFail(msg);
            }
        });
    }
}
