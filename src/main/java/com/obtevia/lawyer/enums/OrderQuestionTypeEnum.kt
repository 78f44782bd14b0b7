/*
 * Two order question kinds, each pairing an integer code with a label.
 */
package com.obtevia.lawyer.enums

enum class OrderQuestionTypeEnum(val typeInt: Int, val content: String) {
    //快问
    GENERAL_QUESTION(1, "快问"),

    //专问
    SPECIAL_QUESTION(2, "专问")

    ;
}
