/*
 * Loads a conversation's members once and publishes the whole list or filtered subsets of it
 * through `result` for a member search screen. `initMembersList` must run before `search`. For a
 * channel it fetches the members asynchronously and sorts them by name. For any other conversation
 * it builds a two-entry list of the other user and the current user. `search` only filters the
 * stored `oriResult` copy, and the fetch subscription is kept in `pendingRequests` so `onCleared`
 * can dispose it.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import androidx.lifecycle.MutableLiveData
import com.didi.comlab.horcrux.chat.NewBaseViewModel
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.response.SortMember
import io.reactivex.disposables.CompositeDisposable

class SearchMemberViewModel : NewBaseViewModel() {

    /**
     * Unfiltered member list that `search` reads from. It is only appended to, so each call to
     * `initMembersList` adds to whatever earlier calls stored.
     */
    private val oriResult = mutableListOf<SortMember>()
    private val pendingRequests = CompositeDisposable()
    val result = MutableLiveData<List<SortMember>>()

    fun initMembersList(vchannelId: String) {
        val conversation = ConversationHelper.fetchByVid(realm, vchannelId)
        // An unknown `vchannelId` returns without posting anything, so `result` stays unset.
        conversation ?: return
        if (conversation.isChannel()) {
            val request = teamContext.channelApi().fetchVChannelMembers(null, vchannelId)
                    .subscribe({
                        val memberList = it.result.sortedBy { m -> m.name }
                        oriResult.addAll(memberList)
                        result.value = memberList
                    }, { DIMExceptionHandler.handle(it) })
            pendingRequests.add(request)
        } else {
            val u = conversation.user

            val me = teamContext.self
            if (u == null || me == null) {
                // Posts `null` rather than an empty list, so observers must handle a `null` value.
                result.value = null
                return
            }
            val model1 = SortMember(u.id, u.name, "", u.fullname, "",
                    false, u.avatarUrl ?: "", u.userFlag)
            val model2 = SortMember(me.id, me.name, "", me.fullname, "",
                    false, me.avatarUrl ?: "", me.userFlag)
            oriResult.add(model1)
            oriResult.add(model2)
            if (oriResult.size > 1) {
                oriResult.sortBy { it.name }
            }
            result.value = oriResult
        }
    }

    fun search(keyword: String) {
        // Case-sensitive substring match on name, fullname or nickname, where a null fullname or
        // nickname counts as no match. An empty keyword matches every entry, so `search("")`
        // restores the full stored list.
        val list = oriResult.filter { it.name.contains(keyword) || it.fullname?.contains(keyword) == true || it.nickname?.contains(keyword) == true }
        result.value = list
    }

    override fun onCleared() {
        pendingRequests.dispose()
        super.onCleared()
    }

}
