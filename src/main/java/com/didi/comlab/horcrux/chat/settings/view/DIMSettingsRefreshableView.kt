/*
 * Lets a settings view redraw itself from an updated Conversation.
 */
package com.didi.comlab.horcrux.chat.settings.view

import com.didi.comlab.horcrux.core.data.personal.model.Conversation

interface DIMSettingsRefreshableView {

    fun onRefresh(conversation: Conversation)
}
