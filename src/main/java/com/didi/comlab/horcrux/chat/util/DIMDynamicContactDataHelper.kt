/*
 * Supplies three ContactDynamicDataSource objects, each turning the current team's most recent
 * non-deleted conversations in the personal Realm into contact models wrapped in a Single. Every
 * query refreshes the Realm, sorts by latestTs newest first and caps at 50 rows. It copies the
 * rows into plain Member or Channel objects and closes the Realm before emitting. latestMemberData
 * alone adds a network step that drops users returned by the channel_invite_deny filter. With no
 * current team each source yields an empty list.
 */
package com.didi.comlab.horcrux.chat.util

import com.didi.comlab.dim.common.contact.core.ContactDynamicDataSource
import com.didi.comlab.dim.common.contact.data.model.BaseContactModel
import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.contact.util.ContactUtils
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import io.reactivex.Single
import io.realm.Sort

object DIMDynamicContactDataHelper {

    val latestMemberData: ContactDynamicDataSource = object : ContactDynamicDataSource {
        override fun getLatestData(): Single<List<BaseContactModel>> {
            // The team is looked up when getLatestData is called, not on subscription as in the
            // other two sources, so a Single built before a team switch still queries the old
            // team.
            TeamContext.current()?.let { teamContext ->
                val memberIds: Single<List<BaseContactModel>> = Single.create<List<Member>> {
                    val realm = teamContext.personalRealm(false)
                    // Refreshing first makes the query see writes committed since this Realm
                    // instance last updated.
                    realm.refresh()
                    // The 50-row limit applies before rows are dropped for missing users or names,
                    // so fewer than 50 members can come back; for example, 50 rows with three
                    // unnamed users give 47.
                    val members = realm.where(Conversation::class.java)
                            .equalTo("deleted", false)
                            .notEqualTo("user.id", teamContext.getSelfUid())
                            .equalTo("type", "p2p")
                            .sort("latestTs", Sort.DESCENDING)
                            .limit(50)
                            .findAll()
                            .mapNotNull {
                                // Conversations with no user, or whose user has a null or empty
                                // name, are skipped; other missing text fields become empty
                                // strings.
                                it.user?.takeIf { u -> !u.name.isNullOrEmpty() }
                                        ?.let { u ->
                                            Member(
                                                    u.name,
                                                    u.avatarUrl ?: "",
                                                    u.fullname ?: "",
                                                    u.nickname ?: "",
                                                    u.job ?: "",
                                                    u.email ?: "",
                                                    "",
                                                    u.vchannelId,
                                                    false,
                                                    false,
                                                    u.id)
                                        }
                            }
                    // Closed only after mapping, since managed rows cannot be read once the Realm
                    // is closed.
                    realm.close()
                    it.onSuccess(members)
                }.flatMap { members ->
                    val memberIdStr = ContactUtils.getIdStringFromContactModel(members)
                    // A failed request fails the whole Single instead of falling back to the
                    // unfiltered list, and singleOrError also errors if the call emits no item or
                    // more than one. If the result's names is null every member is kept; with
                    // members A, B and C and names containing B, only A and C remain.
                    teamContext.channelApi().fetchFilterUser(memberIdStr, "", "channel_invite_deny").singleOrError()
                            .map(ResponseToResult())
                            .map {
                                // Keep only users that the invite-deny filter did not return
                                members.filter { member ->
                                    it.names?.contains(member.id) != true
                                }
                            }
                }
                return memberIds
            }
            // With no current team an empty list is returned at once, and no Realm or network work
            // happens.
            return Single.just(emptyList())
        }
    }

    val latestConversationData: ContactDynamicDataSource = object : ContactDynamicDataSource {
        override fun getLatestData(): Single<List<BaseContactModel>> {
            return Single.create<List<BaseContactModel>> {
                // With no current team the Single emits an empty list.
                TeamContext.current()?.let { teamContext ->
                    val realm = teamContext.personalRealm(false)
                    realm.refresh()
                    // The group limits the OR to the two type values, so the deleted and self
                    // filters still apply to both; the cap of 50 is applied before rows with an
                    // empty vchannelId are dropped.
                    val conversations = realm.where(Conversation::class.java)
                            .equalTo("deleted", false)
                            .notEqualTo("user.id", teamContext.getSelfUid())
                            .beginGroup()
                            .equalTo("type", "p2p")
                            .or().equalTo("type", "channel")
                            .endGroup()
                            .sort("latestTs", Sort.DESCENDING)
                            .limit(50)
                            .findAll()
                            .mapNotNull {
                                if (it.vchannelId.isNullOrEmpty()) {
                                    null
                                } else {
                                    // The Channel gets the conversation's vchannelId, avatar and
                                    // name, with a null avatar or name turned into an empty string
                                    // and an empty fourth argument.
                                    Channel(it.vchannelId, it.avatarUrl ?: "", it.name ?: "", "")
                                }
                            }
                    // Closed after mapping, so the emitted Channel objects do not depend on the
                    // open Realm.
                    realm.close()
                    it.onSuccess(conversations)
                } ?: it.onSuccess(emptyList())
            }
        }
    }

    val latestChannelData: ContactDynamicDataSource = object : ContactDynamicDataSource {
        override fun getLatestData(): Single<List<BaseContactModel>> {
            return Single.create<List<BaseContactModel>> {
                // With no current team the Single emits an empty list.
                TeamContext.current()?.let { teamContext ->
                    val realm = teamContext.personalRealm(false)
                    realm.refresh()
                    // Unlike the other two queries, this one has no self-user filter and takes
                    // channel conversations only.
                    val conversations = realm.where(Conversation::class.java)
                            .equalTo("deleted", false)
                            .equalTo("type", "channel")
                            .sort("latestTs", Sort.DESCENDING)
                            .limit(50)
                            .findAll()
                            .mapNotNull { conversation ->
                                if (conversation.vchannelId.isNullOrEmpty()) {
                                    // Rows without a vchannelId are skipped, so fewer than 50
                                    // channels may be emitted.
                                    null
                                } else {
                                    Channel(conversation.vchannelId, conversation.avatarUrl ?: "", conversation.name ?: "", "")
                                }
                            }
                    realm.close()
                    it.onSuccess(conversations)
                } ?: it.onSuccess(emptyList())
            }
        }

    }

}
