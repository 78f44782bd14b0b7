package com.obtevia.user.utils

import com.obtevia.global.MyApplication
import com.umeng.analytics.MobclickAgent

/**
 * 错误信息搜集
 */
class UmengLogUtils {
  companion object {
    fun sendExceptionLog(message: String, e: Throwable) {
      // Reported to Umeng analytics as an error: what failed, then the exception that tells of it.
      val context = MyApplication.context ?: return
      // Nothing is sent while the application context is null. Message and stack trace share one
      // report.
      MobclickAgent.reportError(context, message + "\n" + android.util.Log.getStackTraceString(e))
    }
  }
}
