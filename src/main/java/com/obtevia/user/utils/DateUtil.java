/*
 * Formats millisecond durations as clock text, either separated by colons or marked with Chinese
 * hour, minute and second units.
 */
package com.obtevia.user.utils;

public class DateUtil {


    /**
     * 毫秒为单位的时间转成 时:分:秒
     */
    public static String dealShowTimer(long time) {
        //毫秒转成小时、分钟、秒
        long hour = time / (60 * 60 * 1000);
        // Each remainder step strips the part already counted, so 3723000 ms gives hour 1, minute
        // 2 and second 3, and the result is "01:02:03".
        time %= (60 * 60 * 1000);
        long minute = time / (60 * 1000);
        time %= (60 * 1000);
        long second = time / 1000;
        StringBuilder sb = new StringBuilder();
        // Hours appear only when non-zero, so 125000 ms gives "02:05"; hours of 100 or more are
        // printed unpadded.
        if (hour>0) {
            if( hour < 10){
                sb.append(0).append(hour).append(":");
            }else {
                sb.append(hour).append(":");
            }
        }

        if (minute < 10) {
            sb.append(0).append(minute);
        } else {
            sb.append(minute);
        }

        sb.append(":");
        if (second < 10) {
            sb.append(0).append(second);
        } else {
            sb.append(second);
        }
        return sb.toString();
    }

    /**
     * 毫秒为单位的时间转成中文 时:分:秒
     */
    public static String dealShowTimerCN(long time) {
        //毫秒转成小时、分钟、秒
        long hour = time / (60 * 60 * 1000);
        time %= (60 * 60 * 1000);
        long minute = time / (60 * 1000);
        time %= (60 * 1000);
        long second = time / 1000;
        StringBuilder sb = new StringBuilder();
        // Unlike in dealShowTimer, hours are never zero-padded: 3723000 ms gives "1时02分03秒", and
        // under one hour the 时 part is left out.
        if (hour>0) {
            sb.append(hour).append("时");
        }

        if (minute < 10) {
            sb.append(0).append(minute);
        } else {
            sb.append(minute);
        }

        sb.append("分");
        if (second < 10) {
            sb.append(0).append(second);
        } else {
            sb.append(second);
        }
        return sb.append("秒").toString();
    }

}
