/*
 * Maps a pair of latest message key and unread count to a mark-read request for one conversation.
 * The request also carries the team's remaining unread total once this conversation's unread count
 * is subtracted.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.network.model.request.ConversationApiRequestBody
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import io.reactivex.Observable

internal class DIMConversationServiceUpdateReadTsMarkRead(private val teamContext: TeamContext,
                                                          private val id: String): io.reactivex.functions.Function<Pair<String, Int>, Observable<BaseResponse<Any>>> {
    override fun apply(it: Pair<String, Int>): Observable<BaseResponse<Any>> {
        val latestMessageKey = it.first
        val unreadCount = it.second
        // Clamped at zero. With a team total of 5 and unreadCount 8, 5 - 8 = -3 is sent as 0.
        val totalUnreadCount = Math.max(teamContext.conversationsUnreadCount - unreadCount,
                0)
        return teamContext.conversationApi()
                .markRead(id, ConversationApiRequestBody
                        .MarkRead(latestMessageKey,
                                totalUnreadCount))
                .doOnSubscribe {
                    DIMConversationService.mLogger.i("Update conversation[$id] " +
                            "readTs for: $latestMessageKey, unreadCount: $unreadCount, " +
                            "total unreadCount: $totalUnreadCount")
                }
                .retry(3)
    }
}
