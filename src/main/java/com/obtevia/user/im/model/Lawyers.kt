/*
 * Immutable data record of a lawyer's identity and display fields, with a Long id, a vip flag and
 * a nested Images value.
 */
package com.obtevia.user.im.model

data class Lawyers(
    val addTime: String,
    val appellation: String,
    val domainNameIntroKey: String,
    val globalUserId: String,
    val lawyerHomePageUrl: String,
    val lawyerId: Long,
    val lawyerType: Int,
    val onlyName: String,
    val showName: String,
    val vip: Boolean,
    val image: Images
)
