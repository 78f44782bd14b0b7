/*
 * Mutable holder for modal settings, with a toString that quotes the three string fields.
 */
package com.obtevia.user.bean

class ModalBean {

    var delay: Double = 0.0
    var type: String = ""
    var text: String? = ""
    var detailText: String? = ""

    override fun toString(): String {
        return "ModalBean(delay=$delay, type='$type', text='$text', detailText='$detailText')"
    }
}
