/*
 * Describes one emoticon tab: its type key, a tab icon given as a resource id or a URL, an
 * optional pack name, and flags for default and newly added.
 */
package com.didi.comlab.horcrux.chat.message.input.emoticon

data class EmoticonCategory(
        val type: String,
        val tabIconId: Int?,
        val tabIconUrl: String?,
        val packName: String? = null,
        val default: Boolean,
        var newAdded: Boolean = false) {
    companion object {
        const val DMOJI = "dmoji"
        const val SMALL_MEN = "small_men"
        const val SUN_FLOWER = "sun_flower"
        const val BEARY_GIF_STICKER = "gif_sticker"
        const val CUSTOM_STICKER = "custom_sticker"
    }
}
