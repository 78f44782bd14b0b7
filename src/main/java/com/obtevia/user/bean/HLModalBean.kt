/*
 * Mutable modal settings whose fields start empty or zero; toString lists all four fields,
 * printing any nulls.
 */
package com.obtevia.user.bean

class HLModalBean {
    var duration: Double = 0.0
    var icon = ""
    var title: String? = ""
    var detailText: String? = ""

    override fun toString(): String {
        return "HLModalBean(duration=$duration, icon='$icon', title=$title, detailText=$detailText)"
    }
}
