/*
 * Callback that receives the PutObjectRequest from the Alibaba OSS SDK after a put succeeds.
 */
package com.obtevia.user.interfac;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

public interface OSSPutObjectRequestCallback {
    void onSuccess(PutObjectRequest putObjectRequest);
}
