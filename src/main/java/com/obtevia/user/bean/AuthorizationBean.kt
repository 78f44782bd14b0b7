/*
 * Pairs a state string with a token; the custom toString prints both values in quotes.
 */
package com.obtevia.user.bean

data class AuthorizationBean(val state: String, val token: String) {
    override fun toString(): String {
        return "AuthorizationBean(" +
                "state='$state', " +
                "token='$token'" +
                ")"
    }
}
