/*
 * Wraps a single lawyerId integer, which Banner carries as its data payload.
 */
package com.obtevia.user.bean

data class DataX(
    val lawyerId: Int//律师id
)
