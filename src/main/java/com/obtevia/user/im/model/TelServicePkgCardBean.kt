package com.obtevia.user.im.model

/**
 * Payload of a phone service package card (TelServicePkgMessageContent).
 */
data class TelServicePkgCardBean(
    val title: String,
    val content: String,
    val paidInPrice: String,
    val pricePayable: String,
    val tradeId: String
)
