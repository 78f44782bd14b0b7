/*
 * Records a Umeng analytics event by id against the application context, through a static
 * companion helper.
 */
package com.obtevia.user.utils

import com.obtevia.global.MyApplication
import com.umeng.analytics.MobclickAgent

class DotEventUtils {
    companion object{
        /**
         * 友盟埋点
         * */
        fun dotEvent(eventId: String){
            MobclickAgent.onEvent(MyApplication.context, eventId)
        }
    }
}
