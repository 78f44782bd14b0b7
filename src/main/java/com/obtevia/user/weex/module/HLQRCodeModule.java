/*
 * Weex module that turns text into a QR code image for JS. The logo arrives as a base64 data URI
 * and is decoded to a Bitmap. That Bitmap and the text go to QRCodeUtil, and the resulting bitmap
 * is returned through the callback as a PNG data URI.
 */
package com.obtevia.user.weex.module;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.obtevia.user.utils.QRCodeUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.ByteArrayOutputStream;

/**
 * Description: 二维码生成模块
 */
public class HLQRCodeModule extends WXModule {
    @JSMethod
    public void generate(String content, String logoImgStr, JSCallback callback) {
        Bitmap logoImg = stringToBitmap(logoImgStr);
        Bitmap QRCodeBitmap = QRCodeUtil.generate(content, logoImg);
        callback.invoke(bitmapToString(QRCodeBitmap));
    }

    /**
     * Returns null instead of throwing when the input is null, has no comma or is not valid
     * base64; BitmapFactory also yields null for bytes it cannot decode.
     */
    public static Bitmap stringToBitmap(String logoImgStr) {
        Bitmap logoImg = null;
        try {
            // expects a data URI, the base64 payload follows the comma
            byte[] bitmapArray = Base64.decode(logoImgStr.split(",")[1], Base64.DEFAULT);
            logoImg = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logoImg;
    }

    public String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; Base64.DEFAULT also wraps the
        // encoded output with line breaks.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        base64 = "data:image/png;base64," + base64;
        return base64;
    }
}
