/*
 * Shows a persistent, swipe-dismissable explanation banner while a permission is not yet granted,
 * and hides it on request. One static alert and one flag are shared by all three methods. showTip
 * shows only while the flag is set and then clears it, showTipNo shows regardless but also clears
 * it, and dismiss hides the banner and resets the flag.
 */
package app.jaltero.framework.extend.utils;

import android.Manifest;
import android.app.Activity;

import com.tapadoo.alerter.AlerterPermission;

import permissions.dispatcher.PermissionUtils;

public class PermissionTipUtils {
    /**
     * Holds the most recently shown banner, so dismiss can hide it; each new show replaces it.
     */
    private static AlerterPermission alert;
    private static boolean isFirstGrant = true;

    public static void showTip(Activity context, String permission, String tip_title, String tip_text) {
        if (!PermissionUtils.hasSelfPermissions(context, permission)) {
            // Once cleared, the flag stays false until dismiss runs, so repeated calls show
            // nothing.
            if (isFirstGrant){
                isFirstGrant = false;
                alert = AlerterPermission.create(context);
                alert.setTitle(tip_title);
                alert.setText(tip_text);
                alert.enableInfiniteDuration(true);
                alert.enableSwipeToDismiss();
                alert.show();
            }
        }
    }

    public static void showTipNo(Activity context,String permissions) {
        String tip_title = "媒体访问权限使用说明";
        String tip_text = "用于读取和存储本地的图片、视频等资源";
        // Storage keeps the default media text, camera and record-audio get their own, and any
        // other permission also falls back to the media text.
        boolean checkOthers = ! permissions.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (checkOthers){
            if(permissions.equals(Manifest.permission.CAMERA)){
                tip_title = "相机权限使用说明";
                tip_text = "用于拍照/录制视频或扫描二维码等信息";
            }else if(permissions.equals(Manifest.permission.RECORD_AUDIO)){
                tip_title = "录音权限使用说明";
                tip_text = "用于录制视频声音或语音交互";
            }
        }
        if (!PermissionUtils.hasSelfPermissions(context, permissions)) {
            // Ignores the flag but clears it, so a later showTip stays silent until dismiss.
            isFirstGrant = false;
            alert = AlerterPermission.create(context);
            alert.setTitle(tip_title);
            alert.setText(tip_text);
            alert.enableSwipeToDismiss();
            alert.enableInfiniteDuration(true);
            alert.show();
        }
    }

    public static void dismiss(){
        // The flag is reset only when a banner exists.
        if (alert != null){
            alert.hideAlert();
            alert = null;
            isFirstGrant = true;
        }
    }

}
