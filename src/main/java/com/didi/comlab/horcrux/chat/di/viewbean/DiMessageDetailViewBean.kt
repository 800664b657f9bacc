/*
 * Carries one message's display fields for a detail view.
 */
package com.didi.comlab.horcrux.chat.di.viewbean

import com.didi.comlab.horcrux.core.data.personal.model.Message

/**
 * Defaults are empty strings, or null for message; source also accepts null.
 */
data class DiMessageDetailViewBean(
        val content: CharSequence = "",
        val author: String = "",
        val dateTime: String = "",
        val vchannelId: String = "",
        val source: String? = "",
        val messageKey: String = "",
        val message: Message? = null)
