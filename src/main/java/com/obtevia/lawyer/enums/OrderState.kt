/*
 * Looks up OrderStateEnum constants by linear scan: the name for an ordinal, or the typeInt for a
 * name.
 */
package com.obtevia.lawyer.enums

class OrderState {
    companion object {
        fun getNameByValue(value: Int): String {
            for (ose in OrderStateEnum.values()) {
                if (ose.ordinal == value) {
                    return ose.name
                }
            }
            return ""
        }

        fun getValueByName(name: String): Int{
            for (ose in OrderStateEnum.values()) {
                if (ose.name == name) {
                    return ose.typeInt
                }
            }
            // -2 signals an unknown name; only an exact, case-sensitive match counts.
            return -2
        }

    }
}
