/*
 * Immutable record of four Double prices; all but fastPrice have a matching dis string.
 */
package com.obtevia.user.bean

data class Top(
    val dis: String,
    val fastPrice: Double,
    val price: Double,
    val telDis: String,
    val telPrice: Double,
    val videoDis: String,
    val videoPrice: Double
)
