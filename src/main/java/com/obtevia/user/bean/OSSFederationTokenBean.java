/*
 * Holds the three parts of a temporary credential: the access key id, its secret and the security
 * token, with getters only.
 */
package com.obtevia.user.bean;

/**
 * OSS 的 STS 临时凭证
 */
public class OSSFederationTokenBean {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
