/*
 * Holds an optional integer type, null by default, as an event payload.
 */
package com.obtevia.user.im

class IMEventBean(var type: Int? = null)
