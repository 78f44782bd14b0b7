package com.obtevia.user.im.model

/**
 * @ClassName: TradeEntrance
 * @Description: 交易入口
 **/
data class TradeEntrance(
    val openRecieveTelTrade: Boolean,
    val openRecieveTextTrade: Boolean,
    val telPrice: String,
    val telTime: String,
    val textPrice: String,
    val textTime: String
)
