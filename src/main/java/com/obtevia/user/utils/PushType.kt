package com.obtevia.user.utils

/**
 * 推送的类型
 */
class PushType {
  companion object {
    /**
     * Push type strings. dealJump acts only on USER_ASK, USER_REFUND and FORCED_OFFLINE.
     */
    const val LAWYER_ROB_TRADE = "LAWYER_ROB_TRADE" //订单被抢
    const val USER_ASK = "USER_ASK"//  用户提问
    const val USER_REFUND = "USER_REFUND" //  平台完成订单
    const val SPECIAL_NOTIFY = "SPECIAL_NOTIFY" //  特殊通知, 调用定向接口
    const val OPEN_IM = "OPEN_IM" //  直接进入聊天页面
    const val SYSTEM_MESSAGE = "SYSTEM_MESSAGE" //  系统消息
    const val FORCED_OFFLINE = "FORCED_OFFLINE" //  强制下线
  }
}
