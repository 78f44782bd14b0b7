/*
 * Uploads a local file to object storage and borrows an UploadImage for the token step and for
 * building the put request. Callers run initOssToken before asyncUpload. The only check
 * asyncUpload makes is that the local file exists.
 */
package com.obtevia.user.utils;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.obtevia.user.Http.OssTokenCall;

import java.io.File;

/**
 * 上传 PDF 到 OSS 私有仓库（不压缩）；STS 临时凭证缓存、OSS 客户端与回调设置用 UploadImage 的
 */
public class UploadPdf {
    private final UploadImage image;

    public UploadPdf(Activity activity) {
        image = new UploadImage(activity, 1);
    }

    public void initOssToken(final OssTokenCall call) {
        image.initOssToken(call);
    }

    /**
     * @param fileName  文件在服务器上的名称
     * @param localFile 本地路径（file:// 开头）
     */
    public void asyncUpload(String fileName, String localFile, OSS oss, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        String path = Uri.parse(localFile).getPath();
        if (path == null || !new File(path).exists()) {
            // A missing file fails through the same callback as a failed upload, and nothing is
            // sent.
            callback.onFailure(null, new ClientException("当前文件未找到..."), null);
            return;
        }
        oss.asyncPutObject(image.putRequest(fileName, path), callback);
    }
}
