/*
 * Immutable record holding address components and a location, plus level, deviation, reliability
 * and similarity values.
 */
package com.obtevia.user.bean

data class Result(
    val ad_info: AdInfo,
    val address_components: AddressComponents,
    val deviation: Int,
    val level: Int,
    val location: Location,
    val reliability: Int,
    val similarity: Double,
    val title: String
)
