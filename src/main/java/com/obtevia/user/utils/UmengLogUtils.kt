package com.obtevia.user.utils

/**
 * 错误信息搜集
 */
class UmengLogUtils {
  companion object {
    fun sendExceptionLog(obj: String, e: Throwable) {
    }
  }
}
