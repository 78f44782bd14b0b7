/*
 * Data record for one trade, holding identifiers, location ids, content, timing strings and a
 * nested Lawyers record.
 */
package com.obtevia.user.im.model

/**
 * Only serviceState is var, so it is the one field that can change after construction, and
 * changing it also changes the equals and hashCode results.
 */
data class InstantChatBean(
    val cityId: Int,
    val content: String,
    val createTime: String,
    val imGroupId: String,
    val lawyer: Lawyers,
    val orderTakeCrowd: String,
    val parentTradeId: String,
    val provinceId: Int,
    var serviceState: Int,
    val serviceUserId: Int,
    val serviceUserType: Int,
    val timeout: String,
    val tradeId: String,
    val type: Int,
    val userId: Int,
    val userType: Int
)
