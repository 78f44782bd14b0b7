/*
 * Mutable dialog settings; the button texts may be null, and showCancel starts true.
 */
package com.obtevia.user.bean

/**
 * 确认弹窗的Bean类
 */
class HLConfimAlterBean {
    var title = ""
    var content = ""
    var cancelText: String? = ""
    var confirmText: String? = ""
    var showCancel = true
}
