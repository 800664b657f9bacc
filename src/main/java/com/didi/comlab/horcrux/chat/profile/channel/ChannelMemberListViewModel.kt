/*
 * Shows the members of one channel. It fetches them from the channel API, groups them into
 * sections by the first character of each name, and gives the result to the adapter. The companion
 * factory reads the team context and channel from the intent and copies the channel out of its
 * realm before building the view model. Search-bar edits go into a subject that is debounced and
 * delivered on the main thread. Subscriptions are registered with addToDisposables, and close()
 * also closes the in-memory realm opened at construction.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelMemberListBinding
import com.didi.comlab.horcrux.chat.helper.InviteMemberHelper
import com.didi.comlab.horcrux.chat.profile.channel.ChannelMemberListRecyclerAdapter.MemberEntity
import com.didi.comlab.horcrux.chat.profile.channel.ChannelMemberListRecyclerAdapter.MemberSectionEntity
import com.didi.comlab.horcrux.chat.view.TextWatcherHelper
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import com.didi.comlab.horcrux.core.network.model.response.SortMember
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import io.realm.Realm
import java.util.concurrent.TimeUnit

class ChannelMemberListViewModel private constructor(
        activity: Activity,
        binding: HorcruxChatActivityChannelMemberListBinding,
        val teamContext: TeamContext,
        val realm: Realm,
        val channel: Channel) : HorcruxViewModel<HorcruxChatActivityChannelMemberListBinding>(activity, binding) {

    val onClickCancel = View.OnClickListener { activity.finish() }
    /**
     * When the invite helper calls back, the whole member list is fetched again and replaces the
     * adapter data.
     */
    val onClickAdd = View.OnClickListener {
        InviteMemberHelper.addChannelMember(activity, channel) {
            loadData()
        }
    }
    /**
     * Opened when the object is built and released only in close(), so close() must be called once
     * the screen ends.
     */
    private val inMemoryRealm = teamContext.personalRealm(true)
    /**
     * Sorted section keys, replaced on every load by convertMembersToSection.
     */
    private var indexList = arrayListOf<String>()
    private val searchTextChangeSubject = PublishSubject.create<String>()
    val adapter = ChannelMemberListRecyclerAdapter(activity, teamContext, channel)
    var title = ""

    init {
        // A missing extra defaults to 0, which gives the member-list title; any other value gives
        // the select-new title.
        val fromType = activity.intent.getIntExtra("from_type", 0)
        title = if (fromType == 0) {
            activity.getString(R.string.horcrux_chat_channel_member_title)
        } else {
            activity.getString(R.string.horcrux_chat_channel_select_new_up)
        }
        binding.searchBar.addTextChangeListener(object : TextWatcherHelper() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                searchTextChangeSubject.onNext(s.toString())
            }
        })
        // Only the last text within a 500 ms quiet period is delivered: typing "a" then "ab"
        // quickly emits just "ab".
        searchTextChangeSubject.debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<String> { onSearchTextChanged(it) }, Consumer<Throwable> { Herodotus.e(it) }).addToDisposables()

        // 1 is the vertical orientation constant, so a divider is drawn between rows.
        binding.recyclerView.addItemDecoration(DividerItemDecoration(activity, 1))
        loadData()
    }

    private fun onSearchTextChanged(key: String) {

    }

    private fun loadData() {
        // The section grouping runs inside map, before the switch to the main thread, so only the
        // adapter and progress-bar updates happen there.
        teamContext.channelApi()
                .fetchChannelMembers(ChannelApiRequestBody.Members(channel.id, true, 0, 100))
                .doOnSubscribe(Consumer<Disposable> {
                    binding.progressBar.visibility = View.VISIBLE
                })
                .map { response ->
                    convertMembersToSection(response.result)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(Action {
                    // doFinally sits after observeOn, so the bar is hidden on the main thread
                    // after both success and error.
                    binding.progressBar.visibility = View.GONE
                })
                .subscribe(Consumer<List<MemberSectionEntity>> {
                    adapter.setNewData(it)
                }, Consumer<Throwable> {
                    DIMExceptionHandler.handle(activity, it)
                }).addToDisposables()
    }

    private fun convertMembersToSection(members: List<SortMember>): List<MemberSectionEntity> {
        val members = members.map {
            MemberEntity(it.id, it.name, it.email, it.avatarUrl, it.fullname, it.nickname)
        }
        val sectionMap = hashMapOf<String, ArrayList<MemberEntity>>()
        for (member in members) {
            // A null name gives null from the safe call, and toString turns it into the key
            // "null". An empty name also gives "null". Keys are case-sensitive, so "Bob" goes
            // under "B" and "bob" under "b".
            val prefix = member.name?.firstOrNull().toString()
            // save initials into old array or new array
            sectionMap[prefix]?.add(member)
                    ?: sectionMap.put(prefix, arrayListOf(member))
        }
        val result = arrayListOf<MemberSectionEntity>()
        // Natural String order puts uppercase keys before lowercase ones. For example, "B", "a"
        // and "null" sort as "B", "a", "null".
        indexList = ArrayList(sectionMap.keys.sorted())
        // Each section adds one header entity, followed by its members in their fetched order.
        indexList.forEach { title ->
            result.add(MemberSectionEntity(true, title))
            sectionMap[title]?.map {
                MemberSectionEntity(it)
            }?.let {
                result.addAll(it)
            }
        }

        return result
    }

    override fun close() {
        super.close()
        inMemoryRealm.close()
    }

    companion object {
        fun newInstance(activity: Activity, binding: HorcruxChatActivityChannelMemberListBinding): ChannelMemberListViewModel? {
            val teamContext = TeamContext.current()
                    ?: return null
            // Without this extra there is no channel to show, so the caller gets null.
            val vchannelId = activity.intent.getStringExtra("vchannel_id")
                    ?: return null

            val threadRealm = teamContext.personalRealm()
            // If the channel is not stored, the realm is closed before returning null so it does
            // not stay open.
            val threadChannel = ChannelHelper.fetchByVid(threadRealm, vchannelId)
                    ?: run {
                        threadRealm.close()
                        return null
                    }
            // The unmanaged copy stays readable after the realm is closed on the next line.
            val channel = threadRealm.copyFromRealm(threadChannel)
            threadRealm.close()
            return ChannelMemberListViewModel(activity, binding, teamContext, threadRealm, channel)
        }
    }
}
