/*
 * Maps each collection kind to a numeric value and a type string.
 */
package com.didi.comlab.horcrux.chat.util

enum class CollectionType(val value: Int, val type: String) {
    FILE(1, "file"),
    MIDEA(2, "midea"),
    CARD(3, "card"),
    LINK(4, "link")
}
