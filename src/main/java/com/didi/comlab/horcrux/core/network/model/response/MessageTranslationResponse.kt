/*
 * Holds source, target and translation strings, each an empty string by default.
 */
package com.didi.comlab.horcrux.core.network.model.response

data class MessageTranslationResponse(
        val source: String = "",
        val target: String = "",
        val translation: String = ""
)
