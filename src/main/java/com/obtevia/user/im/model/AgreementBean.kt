package com.obtevia.user.im.model

/**
 * Data of /api/lawyer/getAgreement: a title and its HTML content.
 */
data class AgreementBean(
    val title: String,
    val content: String
)
