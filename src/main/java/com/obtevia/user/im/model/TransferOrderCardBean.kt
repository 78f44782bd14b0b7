package com.obtevia.user.im.model

/**
 * Payload of a transfer order card (TransferOrderCardMessageContent); imGroupId names the chat the
 * order moved to.
 */
data class TransferOrderCardBean(
    val title: String,
    val content: String,
    val city: String,
    val category: String,
    val money: String,
    val imGroupId: String
)
