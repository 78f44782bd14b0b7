package com.obtevia.user.im.model

/**
 * Data of /api/user/saveTrade: the id of the trade just created.
 */
data class SaveTradeBean(
    val tradeId: String?
)
