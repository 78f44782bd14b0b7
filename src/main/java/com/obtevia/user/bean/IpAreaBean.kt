/*
 * Data class holding an ip string plus five nullable values.
 */
package com.obtevia.user.bean

data class IpAreaBean(
    val c: String?,
    val cid: Int?,
    val ip: String?,
    val p: String?,
    val pid: Int?,
    val s: Int?
)
