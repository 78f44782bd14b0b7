package com.obtevia.global;

import android.os.Environment;

/**
 * 全局配置：第三方平台的 key、渠道、AES 密钥、缓存目录，以及各接口服务的地址。
 * The keys and secrets here are placeholders; a build for release puts its own in.
 */
public class Config {
    /** 友盟 AppKey (placeholder) */
    public static final String UM_APP_KEY = "UMENG_APP_KEY";
    /** 渠道 */
    public static final String CHANNEL = "obtevia";
    /** 微信 (placeholders) */
    public static final String WEI_XIN_APP_ID = "wx0000000000000000";
    public static final String WEI_XIN_APP_SECRET = "WEI_XIN_APP_SECRET";
    /** QQ (placeholders) */
    public static final String QQ_APP_ID = "QQ_APP_ID";
    public static final String QQ_APP_SECRET = "QQ_APP_SECRET";
    /** 页面数据加密用的 AES 密钥，16 字节 (placeholder) */
    public static final String AESKEY = "obtevia-aes-key0";
    /** 接口网关的 AppKey / AppSecret，请求头 x-ca-key 与签名密钥 (placeholders) */
    public static final String APP_KEY = "GATEWAY_APP_KEY";
    public static final String APP_SECRET = "GATEWAY_APP_SECRET";
    /** 下载文件的缓存目录，以 "/" 结尾 */
    public static final String CACHE = Environment.getExternalStorageDirectory().getPath() + "/obtevia/cache/";

    /**
     * 接口服务地址的格式，%s 为服务名（baseinfo、userapi、tradeapi ……）。
     * Read from the system property "obtevia.hosts"; a run or test points it elsewhere,
     * e.g. "http://127.0.0.1:8080/%s" sends every service to one local server under its own path.
     */
    private static volatile String hosts = System.getProperty("obtevia.hosts", "https://%s.example");
    /** OSS 的 endpoint, system property "obtevia.oss" */
    private static volatile String ossEndpoint = System.getProperty("obtevia.oss", "https://oss-cn-beijing.aliyuncs.com");
    /** 腾讯地图地理编码接口, system property "obtevia.qqmap.geocoder" */
    private static volatile String qqMapGeocoder = System.getProperty("obtevia.qqmap.geocoder", "https://apis.map.qq.com/ws/geocoder/v1/");

    public static String getHost(String service) {
        return String.format(hosts, service);
    }

    /**
     * The field is volatile, so a pattern set on one thread is seen by requests built on any
     * thread. Requests built earlier keep their old address.
     */
    public static void setHosts(String pattern) {
        hosts = pattern;
    }

    public static String getOssEndpoint() {
        return ossEndpoint;
    }

    /**
     * Later getOssEndpoint calls return the new value. Anything already holding the old value
     * keeps it.
     */
    public static void setOssEndpoint(String endpoint) {
        ossEndpoint = endpoint;
    }

    public static String getQqMapGeocoder() {
        return qqMapGeocoder;
    }

    /**
     * Later getQqMapGeocoder calls return the new URL; it is read on every call.
     */
    public static void setQqMapGeocoder(String url) {
        qqMapGeocoder = url;
    }
}
