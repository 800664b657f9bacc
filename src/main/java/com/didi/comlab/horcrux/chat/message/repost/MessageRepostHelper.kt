/*
 * Builds the network requests that forward messages and files to another virtual channel,
 * returning each call as an Observable for the caller to subscribe to. repost chooses between
 * forwarding one message by key and sending several keys as one combined message; repostFile picks
 * the single-file or multi-file endpoint by how many ids it gets.
 */
package com.didi.comlab.horcrux.chat.message.repost

import android.app.Activity

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.network.model.request.CombineMessageRequestBody
import com.didi.comlab.horcrux.core.network.model.request.MultiRepostFileRequestBody
import com.didi.comlab.horcrux.core.network.model.request.ShareMessagesRequestBody
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse

import io.reactivex.Observable
import io.realm.Realm

object MessageRepostHelper {

    fun repost(activity: Activity, teamContext: TeamContext, realm: Realm,
               messageKeys: List<String>, firstMessage: Message, targetVchannelId: String,
               combine: Boolean): Observable<BaseResponse<Any>> {
        return if (!combine) {
            // Prefers the locally stored copy of the message, detached from Realm, so its key and
            // source channel come from the stored record; falls back to firstMessage when nothing
            // is stored under that key.
            val realmMessage = MessageHelper.fetchByKey(realm, firstMessage.key)
            val message = if (realmMessage != null) {
                realm.copyFromRealm(realmMessage) ?: firstMessage
            } else {
                firstMessage
            }
            repostByHttp(teamContext, message.key, message.vchannelId, targetVchannelId)
        } else {
            // In combined mode firstMessage supplies only the source channel, and the messageKeys
            // list is passed to the request as given.
            repostCombineMessage(teamContext, messageKeys, firstMessage.vchannelId, targetVchannelId)
        }
    }

    fun repostFile(teamContext: TeamContext, targetVchannelId: String, fileIds: List<String>): Observable<BaseResponse<Any>> {
        // Exactly one id uses the single-share call; any other count, including zero, goes into
        // the batch body with the target wrapped in a one-element list.
        return if (fileIds.size == 1) {
            teamContext.filesApi().shareFile(fileIds.first(), targetVchannelId)
        } else {
            teamContext.filesApi().shareMultiFiles(MultiRepostFileRequestBody(fileIds, listOf(targetVchannelId)))
        }
    }

    private fun repostByHttp(context: TeamContext, key: String, vchannelId: String, targetVchannelId: String): Observable<BaseResponse<Any>> {
        return context.conversationApi().repostMessages(ShareMessagesRequestBody(vchannelId, listOf(key), listOf(targetVchannelId)))
    }

    private fun repostCombineMessage(context: TeamContext, messageKeys: List<String>,
                                     vchannelId: String, targetVchannelId: String): Observable<BaseResponse<Any>> {
        val combineMessageRequestBody = CombineMessageRequestBody(vchannelId, targetVchannelId, messageKeys)
        return context.conversationApi().repostCombineMessage(combineMessageRequestBody)
    }
}
