/*
 * Holds a message's translation data: an optional voice conversion and a list of text
 * translations, each carrying an update timestamp and a state Int meant to match the companion
 * constants.
 */
package com.didi.comlab.horcrux.core.data.json

import java.util.ArrayList

data class MessageTranslationModel(
    var voiceConversion: MessageVoiceConversionModel? = null,
    val textTranslatePairs: ArrayList<MessageTextTranslationPairModel> = ArrayList()
) {

    /**
     * State codes; the nested models' state fields default to 0, which is DEFAULT.
     */
    companion object {
        const val DEFAULT = 0 //未生成
        const val TRANSLATING = 1 //生成中
        const val SUCCEED = 2
        const val FAILED = 3
        const val HIDE = 4
    }

    fun getTextTranslatePair(target: String): MessageTextTranslationPairModel? {
        // Returns the first pair whose target equals the argument, or null if none matches or the
        // list is empty.
        textTranslatePairs.forEach {
            if (it.target == target) {
                return it
            }
        }
        return null
    }

    data class MessageVoiceConversionModel(
        val id: String = "",
        var updateTs: Long = 0L,
        var state: Int = 0,
        var content: String? = ""
    )

    data class MessageTextTranslationPairModel(
        var updateTs: Long = 0L,
        var state: Int = 0,
        var source: String = "zh",
        var target: String = "en",
        var content: String = ""
    )
}
