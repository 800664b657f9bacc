/*
 * Models one emoji entry from the JSON list and turns its hex "unified" code into the emoji's
 * actual characters.
 */
package com.didi.comlab.dim.common.parser.dmoji

import com.google.gson.annotations.SerializedName

data class DIMEmojiItem(val unified: String,
                        @SerializedName("short_names") val shortNames : List<String>,
                        val category : String) {
    // Longer codes hold several hex code points joined by "-"
    val unicode: String
           get() = if (unified.length <= 5) {
               // A code of up to five hex digits is one code point. For example, "1F600" becomes
               // two UTF-16 chars.
               convertStrTo16Str(unified)
           } else {
               // For example, "1F1E8-1F1F3" yields two code points, whose characters are joined
               // into one string.
               val splitString = unified.split("-")
               splitString.joinToString(""){ convertStrTo16Str(it) }
           }

    companion object {
        /**
         * Non-hex input throws NumberFormatException.
         */
        internal fun convertStrTo16Str(code: String): String = String(Character.toChars(Integer.parseInt(code, 16)))
    }
}
