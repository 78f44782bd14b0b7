/*
 * Immutable record holding one non-null adcode string.
 */
package com.obtevia.user.bean

data class AdInfo(
    val adcode: String
)
