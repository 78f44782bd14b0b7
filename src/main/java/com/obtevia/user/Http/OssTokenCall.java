package com.obtevia.user.Http;

import com.alibaba.sdk.android.oss.OSS;

/**
 * 获取 OSS 临时凭证的结果：可用的 OSS 客户端，或错误信息
 */
public interface OssTokenCall {
    /**
     * Receives an OSS client already set up with the temporary credentials.
     */
    void OnSuccess(OSS oss);

    void OnFail(String msg);
}
