/*
 * Value record linking content, a Double money amount and a lawyer id.
 */
package com.obtevia.user.bean

data class Mind (
    val appellation :String,
    val content :String,
    val createTime:Long,
    val lawyerId:Int,
    val lawyerName :String,
    val money:Double,
    val phone :String
)
