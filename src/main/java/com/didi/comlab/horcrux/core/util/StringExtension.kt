package com.didi.comlab.horcrux.core.util

/**
 * The text without the characters that cannot be shown: control characters other than tab and
 * line breaks, and halves of surrogate pairs that stand alone.
 */
fun String.filterIllegalCharacter(): String {
    val out = StringBuilder(length)
    var i = 0
    while (i < length) {
        val c = this[i]
        when {
            Character.isHighSurrogate(c) && i + 1 < length && Character.isLowSurrogate(this[i + 1]) -> {
                out.append(c).append(this[i + 1])
                i++
            }
            Character.isSurrogate(c) -> Unit
            Character.isISOControl(c) && c != '\n' && c != '\r' && c != '\t' -> Unit
            else -> out.append(c)
        }
        i++
    }
    return out.toString()
}
