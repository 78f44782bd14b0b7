/*
 * Immutable record of five non-null address strings, from province down to street number.
 */
package com.obtevia.user.bean

data class AddressComponents(
    val city: String,
    val district: String,
    val province: String,
    val street: String,
    val street_number: String
)
