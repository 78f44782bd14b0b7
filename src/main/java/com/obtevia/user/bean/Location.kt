/*
 * Immutable pair of non-null Double coordinates, lat and lng, compared by value.
 */
package com.obtevia.user.bean

data class Location (
    val lat:Double,
    val lng:Double,
)
