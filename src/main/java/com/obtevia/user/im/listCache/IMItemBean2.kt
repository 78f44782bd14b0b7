package com.obtevia.user.im.listCache

import org.litepal.crud.LitePalSupport

/**
 * One row of the message page's list, as the server sends it (/api/userMsg/homeMsg1034) and as
 * UpdateMsg keeps it in its LitePal table. type is one of TypeConstant; rows of type 1 are one
 * row, the others are keyed by imGroupId.
 */
class IMItemBean2 : LitePalSupport() {
    /**
     * LitePal maps each var to a column of the table, so renaming or retyping one changes the
     * stored table.
     */
    var type: Int = 0
    var imGroupId: String? = null
    var des: String? = null

    // seconds
    var time: Long = 0
    var num: Int = 0
    var lawyerId: Long = 0
    var stickyOnTopMsgStatus: Int = 0

    // Message.fromUserType of the message shown
    var direction: Int = 0
}
