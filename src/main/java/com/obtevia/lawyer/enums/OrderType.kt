package com.obtevia.lawyer.enums

class OrderType {
    companion object {
        /**
         * Matches on typeInt. The values skip 8 and 11, so those numbers give an empty string.
         */
        fun getNameByValue(values: Int): String {
            for (ote in OrderTypeEnum.values()) {
                if (ote.typeInt == values) {
                    return ote.name
                }
            }
            return ""
        }
    }
}
