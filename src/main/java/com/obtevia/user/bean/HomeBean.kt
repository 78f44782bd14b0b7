/*
 * Groups Banner, Comment and Mind lists with a Top value; userTradeList is untyped, as List<Any>.
 */
package com.obtevia.user.bean

data class HomeBean(
    val banner: List<Banner>,
    val comments: List<Comment>,
    val isBuyNewProduct: Int,
    val isShow: Int,
    val mind: List<Mind>,
    val top: Top,
    val userTradeList: List<Any>
)
