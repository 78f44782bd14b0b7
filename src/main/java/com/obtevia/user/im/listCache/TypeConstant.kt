/*
 * Defines six integer category constants whose values are not contiguous, so a new one must avoid
 * reusing any existing number.
 */
package com.obtevia.user.im.listCache

class TypeConstant {
    companion object {
        const val SYSTEM = 1
        const val LAWYER = 2
        const val ASK = 3
        const val LIGHTLAWYER = 6
        const val CONSTANTPUBILC = 9
        const val CONSTANT = 12
    }
}
