package com.obtevia.user.im.model

/**
 * Payload of a light-law enter-service card (LightLawEnterServiceCardMessageContent).
 */
data class LightLawEnterServiceBean(
    val title: String,
    val caseType: String,
    val serviceType: String,
    val price: String,
    val groupId: String
)
