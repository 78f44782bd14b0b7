/*
 * Immutable record of a province or city entry; every field is nullable, so readers must handle
 * missing values, and equality compares all seventeen fields.
 */
package com.obtevia.user.bean

data class ProvinceCityBean(
    val areaCode: String?,
    val cityId: Int?,
    val cityOrProvinceName: String?,
    val ename: String?,
    val id: Int?,
    val isshow: Int?,
    val latitude: Double?,
    val longitude: Double?,
    val mfindLawyerAloneShow: Int?,
    val orders: Int?,
    val ownerId: Int?,
    val ownerQQ: String?,
    val pingYing: String?,
    val provinceId: Int?,
    val provinceMark: Int?,
    val quid: Int?,
    val versions: Int?
)
