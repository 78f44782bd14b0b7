/*
 * Holds integer codes for service types, order states, question types and confirmation flags, plus
 * one string key, all as compile-time constants in a companion object.
 */
package com.obtevia.user.im

class IMConstant {

    companion object {
        /**
         * These type codes reuse the numbers 1, 2 and 4 that the state codes below also use, so a
         * bare Int does not show which group it belongs to.
         */
        const val Type_Photo = 1
        const val Type_Phone = 2
        const val Type_LightLaw = 4
        // 待支付
        const val State_Wait_Pay = 0

        // 已支付
        const val State_Paid = 1

        // 已取消
        const val State_Cancel = 2

        // 待服务
        const val State_Wait_Service = 3

        // 服务中
        const val State_Servicing = 4

        // 已服务
        const val State_Serviced = 5

        // 待结算
        const val State_Settlement = 6

        // 投诉中
        const val State_Complaint = 7

        // 投诉确认
        const val State_Complaint_Success = 8

        // 驳回投诉,继续处理
        const val State_Complaint_failed = 9

        // 删除
        const val State_Delete = 10

        // 已关闭
        const val State_Close= 11

        // 快速问答单问题
        const val QuestionType_Quick = 1

        // 专项问题单问题
        const val QuestionType_Specifical = 2

        // 咨询已确认
        const val SureFinish_Finish=1

        // 咨询未确认
        const val SureFinish_Start=0

        // 订单状态key
        const val OrderStateKey ="order_state"
    }
}
