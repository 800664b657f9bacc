/*
 * Holds an interactive message header's title and background keyword, and maps that keyword to a
 * fixed hex color, falling back to white.
 */
package com.didi.comlab.horcrux.chat.message.interactive.action

import com.google.gson.annotations.SerializedName

class InteractiveHeader(var title: Title? = null,
                        var background: String = "",
                        var color: String = "") {

    data class Title(var text: String = "", @SerializedName("sub_text") var subText: String = "", var reverse: Boolean = false)

    fun getBackgroundColor(): String {
        return when (background) {
            "disabled" -> "#A5ADBA"
            "danger" -> "#F34C42"
            "normal" -> "#5494FF"
            "warning" -> "#FD7D4B"
            "success" -> "#42CEAA"
            else -> "#FFFFFF"
        }
    }

    /**
     * True for any keyword outside the five known ones, including the empty default.
     */
    fun isDefaultBackgroundColor() = getBackgroundColor() == "#FFFFFF"
}
