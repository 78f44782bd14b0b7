/*
 * Exposes one Weex JavaScript method that encrypts the page's string with AESCipher under the key
 * from Config and returns it to the page through its callback.
 */
package com.obtevia.user.weex.module

import com.alibaba.fastjson.JSONObject
import com.obtevia.global.Config
import com.obtevia.user.utils.AESCipher
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

class HLAESModule : WXModule() {

    /**
     * 对传入的参数进行aes加密
     * @param encrypt String
     * @param callback JSCallback
     */
    @JSMethod
    fun encrypt(encrypt: String, callback: JSCallback) {
        val json = JSONObject()
        val s: String = AESCipher.aesEncryptString(encrypt, Config.AESKEY)
        // The encrypted text is trimmed, so any leading or trailing whitespace in AESCipher's
        // output never reaches the page under the "aes" key.
        json.put("aes", s.trim())
        callback.invoke(json)
    }


}
