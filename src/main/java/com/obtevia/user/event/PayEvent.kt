/*
 * Wraps one mutable integer state in a data class used as an event payload.
 */
package com.obtevia.user.event

data class PayEvent(var state: Int)
