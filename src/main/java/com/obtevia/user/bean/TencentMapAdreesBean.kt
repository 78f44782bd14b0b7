/*
 * Response wrapper pairing a status code and message with one Result.
 */
package com.obtevia.user.bean

data class TencentMapAdreesBean(
    val message: String,
    val result: Result,
    val status: Int
)
