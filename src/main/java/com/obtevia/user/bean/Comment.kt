/*
 * Immutable comment record with content, a Double grade, a reply and identifiers; createTime is a
 * Long, stored beside a separate time string.
 */
package com.obtevia.user.bean

data class Comment(val appellation: String,
                   val content: String,
                   val createTime: Long,
                   val grade: Double,
                   val lawyer: String,
                   val lawyerId: Int,
                   val phone: String,
                   val reply: String,
                   val time: String,
                   val tradeId: String) {
}
