/*
 * Scans OrderTypeEnum for the constant whose typeInt equals the value and returns its name;
 * unknown values return an empty string.
 */
package com.obtevia.lawyer.enums

class OrderType {
    companion object {
        fun getNameByValue(value: Int): String {
            for (ote in OrderTypeEnum.values()) {
                if (ote.typeInt == value) {
                    return ote.name
                }
            }
            return ""
        }
    }
}
