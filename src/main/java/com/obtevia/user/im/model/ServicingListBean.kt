package com.obtevia.user.im.model

/**
 * An order being served or finished, as ServicingOrderAdapter lists it.
 */
data class ServicingListBean(
    val type: Int,
    val questionType: Int,
    val category: String,
    val content: String,
    val city: String,
    val money: String
)
