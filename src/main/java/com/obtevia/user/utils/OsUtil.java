package com.obtevia.user.utils;

import android.os.Build;

/**
 * 手机厂商对应的推送类型，上报给 IM 服务（ChatManager.setDeviceToken）
 */
public class OsUtil {
    public static final int SYSTEM_OTHER = 0;
    public static final int SYSTEM_XIAOMI = 1;
    public static final int SYSTEM_HUAWEI = 2;
    public static final int SYSTEM_MEIZU = 3;
    public static final int SYSTEM_VIVO = 4;
    public static final int SYSTEM_OPPO = 5;

    public static int getSystem() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        switch (manufacturer) {
            case "xiaomi":
            case "redmi":
                return SYSTEM_XIAOMI;
            case "huawei":
            case "honor":
                return SYSTEM_HUAWEI;
            case "meizu":
                return SYSTEM_MEIZU;
            case "vivo":
                return SYSTEM_VIVO;
            case "oppo":
                return SYSTEM_OPPO;
            default:
                return SYSTEM_OTHER;
        }
    }
}
