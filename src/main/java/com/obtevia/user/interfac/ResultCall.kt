/*
 * Two-method callback telling a caller whether an operation succeeded or failed.
 */
package com.obtevia.user.interfac

interface ResultCall {
    fun success()
    fun failed()
}
