/*
 * Fetches one conversation from the current team's personal Realm as a detached copy, or null if
 * the team, Realm or match is missing.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

object ConversationService {

    @JvmStatic
    fun getById(id: String): Conversation? {
        return TeamContext.current()?.personalRealm()?.use {
            val conversation = ConversationHelper.fetchByVid(it, id)
            conversation?.let { c -> it.copyFromRealm(c) }
        }
    }
}
