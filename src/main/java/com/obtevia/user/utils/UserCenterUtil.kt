/*
 * Login check and clearing of stored IM credentials, both through shared preferences.
 */
package com.obtevia.user.utils

import android.content.Context
import android.content.SharedPreferences
import com.obtevia.global.MyApplication

class UserCenterUtil {
    companion object {
        fun isLogin(): Boolean {
            // Any non-empty saved token counts as logged in.
            val token = SharedPreferencesUtil.Obtain("token", "") as String?
            return token != null && token.length > 0
        }

        /**
         * Empties the IM values in the default store and the id and token in the "config" file.
         */
        fun clearIMToken() {
            SharedPreferencesUtil.Save("imUserId", "")
            SharedPreferencesUtil.Save("imToken","")
            (MyApplication.context?.getSharedPreferences("config", Context.MODE_PRIVATE)
                ?.edit()
                ?.putString("id",
                    "")
                ?.putString("token", "")
                ?.apply())
        }
    }

}
