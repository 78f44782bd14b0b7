/*
 * Immutable banner entry: a DataX payload plus picture, page name and type strings.
 */
package com.obtevia.user.bean

data class Banner(
    val data: DataX,
    val bannerPic: String,
    val pageName: String,
    val type: String
)
