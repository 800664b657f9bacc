/*
 * Holds one emoji record with Gson field names and turns its hex code-point text into the
 * displayable string.
 */
package com.didi.comlab.horcrux.base.emoji

import com.google.gson.annotations.SerializedName

/**
 * @property unified unicode of emoji in hex, code points joined by "-"
 */
data class EmojiItem(
    val unified: String,
    @SerializedName("short_names") val shortNames: List<String>,
    val category: String
) {
    val unicode: String
        get() {
            // Text longer than five characters is split on dashes, e.g. "1F44D-1F3FB" gives two
            // code points joined in order.
            return if (unified.length > 5) {
                val codes = unified.split("-")
                codes.joinToString("") { convertStrTo16Str(it) }
            } else {
                convertStrTo16Str(unified)
            }
        }

    companion object {
        internal fun convertStrTo16Str(str: String): String {
            // Non-hex text throws NumberFormatException.
            val number = Integer.parseInt(str, 16)
            val chars = Character.toChars(number)
            return String(chars)
        }
    }
}
