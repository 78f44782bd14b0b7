package com.obtevia.user.im.model

/**
 * @ClassName: ServiceRecommendBean
 **/
data class ServiceRecommendBean(
        val cardType: String,
        val content: String,
        val imGroupId: String,
        val lawyerId: Long,
        val timeOut: Long,
        val tradeId: String,
        val userId: Long
)
