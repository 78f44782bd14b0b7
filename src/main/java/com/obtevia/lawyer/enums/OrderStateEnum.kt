package com.obtevia.lawyer.enums

/**
 * typeInt runs 0..11 with no gaps, in declaration order. OrderState.getNameByValue relies on this
 * because it compares against the ordinal.
 */
enum class OrderStateEnum(val typeInt: Int, val content: String) {

    //待支付回调
    NO_PAY(0, "待支付回调"),
    //支付成功
    PAY_SUCCESS(1, "支付成功"),
    //取消
    CANCEL(2, "取消"),
    //待服务
    WAIT_SERVICE(3, "待服务"),
    //服务中
    SERVICE_ING(4, "服务中"),
    //服务完成
    SERVICE_SUCCESS(5, "服务完成"),
    //结算
    SETTLE(6, "结算"),
    //投诉
    COMPLAINT(7, "投诉"),
    //投诉成功
    COMPLAINT_SUCCESS(8, "投诉成功"),
    //投诉失败
    COMPLAINT_FAIL(9, "投诉失败"),
    //用户删除
    DELETE(10, "用户删除"),
    //订单关闭
    CLOSE(11, "订单关闭"),

    ;
}
