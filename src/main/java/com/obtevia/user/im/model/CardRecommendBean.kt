/*
 * Immutable data record of contact and display fields, with the score kept as text and the service
 * count as an integer.
 */
package com.obtevia.user.im.model

data class CardRecommendBean(
    val name: String,
    val phone: String,
    val headImg: String,
    val serviceNum: Int,
    val colligationScore: String,
    val homepageUrl: String,
    val lawofficename: String
)
