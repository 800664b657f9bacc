/*
 * Decides whether the current user should see an announcement pinned or highlighted, and saves
 * announcement JSON onto a channel and its conversation.
 */
package com.didi.comlab.horcrux.core.data.helper

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.ChannelAnnouncementModel
import io.realm.Realm

object AnnouncementHelper {

    fun needShowSticky(model: ChannelAnnouncementModel?): Boolean {
        // False for a null model or no current TeamContext; for example, updateTs 200 with readTs
        // 150 counts as unread, but equal values do not.
        return model?.run {  sticky && TeamContext.current()?.let { it.selfUid != uid } == true && updateTs > readTs } ?: false
    }

    fun needHighlight(model: ChannelAnnouncementModel?): Boolean {
        return model?.run { TeamContext.current()?.let { it.selfUid != uid } == true && updateTs > readTs } ?: false
    }

    /**
     * Writes the same JSON to both records and skips any that are missing.
     */
    fun updateByChannelId(realm: Realm, channelId: String, announcementJson: String?) {
        val channel = ChannelHelper.fetchById(realm, channelId)
        val conversation = ConversationHelper.fetchByVid(realm, channelId)
        if (realm.isInTransaction) {
            channel?.announcement = announcementJson
            conversation?.announcement = announcementJson
        } else {
            realm.executeTransaction {
                channel?.announcement = announcementJson
                conversation?.announcement = announcementJson
            }
        }
    }
}
