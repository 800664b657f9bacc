/*
 * Backs the channel member list screen: newInstance looks up the channel by the "vchannel_id"
 * extra and builds the view model, whose init block sets up the toolbar, search bar and letter
 * sidebar from intent extras and then starts loadData. loadData fetches the members,
 * convertMembersToSection turns them into a list with the owner first and a header row before each
 * new head letter, and initUi hands that list to the adapter and the sidebar. sectionList is
 * shared by those two steps: it is rebuilt during conversion and read afterwards by initUi. The
 * state property drives the loading, error and empty views.
 */
package com.didi.comlab.horcrux.chat.channel

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar.ImageSection
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar.OnTouchSectionListener
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar.Section
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMemberBinding
import com.didi.comlab.horcrux.chat.helper.InviteMemberHelper
import com.didi.comlab.horcrux.chat.message.input.editer.at.AtMemberRecyclerAdapter
import com.didi.comlab.horcrux.chat.message.input.editer.at.MemberListType
import com.didi.comlab.horcrux.chat.view.CommonDefaultView.State
import com.didi.comlab.horcrux.chat.view.TextWatcherHelper
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import com.didi.comlab.horcrux.core.network.model.response.SortMember
import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The constructor is private; instances come from newInstance, which returns null when the channel
 * cannot be resolved.
 */
class ChannelMemberViewModel private constructor(activity: Activity, binding: HorcruxChatActivityMemberBinding, private val teamContext: TeamContext, private val channel: Channel)
    : HorcruxViewModel<HorcruxChatActivityMemberBinding>(activity, binding), OnTouchSectionListener {

    /**
     * Null until the first load finishes; holds header rows as well as members and is what the
     * adapter gets back when the search text is cleared.
     */
    var data: List<AtMemberRecyclerAdapter.AtSectionEntity>? = null

    val adapter: AtMemberRecyclerAdapter = AtMemberRecyclerAdapter(activity, teamContext, channel)

    /**
     * Notifying BR.state lets the bound default view switch between loading, error, empty and
     * content.
     */
    var state: State = State.LOADING
        set(value) {
            field = value
            notifyPropertyChanged(BR.state)
        }

    val retryListener = { loadData() }
    val onClickBack = View.OnClickListener { activity.finish() }
    val onSureClick = View.OnClickListener {
        // Header rows are excluded, so with 3 headers and 997 members the count is 997, below the
        // limit of 1000; a null list counts as 0.
        val memberCount = data?.count { !it.isHeader } ?: 0
        if (memberCount >= MAX_MEMBER_COUNT) {
            activity.toast(activity.getString(R.string.horcrux_chat_channel_member_limit, ChannelAdminModel.parse(channel)?.fullname.orEmpty()))
            return@OnClickListener
        }
        // The list is reloaded after members are added so the new members and their sections
        // appear.
        InviteMemberHelper.addChannelMember(activity, channel) { loadData() }
    }

    /**
     * Cleared and refilled by each conversion, in the same order as the header rows, then given to
     * the sidebar in initUi.
     */
    private val sectionList = arrayListOf<Section>()

    var title: String? = channel.name

    init {
        // A non-zero from_type switches the screen to picking a member, with a different title and
        // adapter mode.
        val fromType = activity.intent.getIntExtra("from_type", 0)
        val canManage = activity.intent.getBooleanExtra("can_manage", false)
        val canAddMember = activity.intent.getBooleanExtra("can_add_member", false)
        if (fromType != 0) {
            binding.toolbar.setTitleText(activity.getString(R.string.horcrux_chat_channel_select_new_up))
            binding.toolbar.setEndTextViewVisible(View.GONE)
            adapter.setFromType(MemberListType.ChannelMemberToUp, canManage)
        } else {
            adapter.setFromType(MemberListType.ChannelMember, canManage)
        }
        if (!canManage) {
            binding.toolbar.setEndTextViewVisible(View.GONE)
        }
        // This call runs unconditionally after the earlier ones, so can_add_member alone decides
        // the final visibility of the end text.
        binding.toolbar.setEndTextViewVisible(if (!canAddMember) View.GONE else View.VISIBLE)
        binding.searchBar.setHintText(R.string.horcrux_chat_search_group_member)
        binding.searchBar.addTextChangeListener(object : TextWatcherHelper() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // A blank or whitespace-only query restores the full list; any other text is
                // filtered by the adapter.
                if (TextUtils.isEmpty(s.trim())) {
                    adapter.setNewData(data)
                } else {
                    adapter.search(s.toString())
                }
            }
        })
        binding.slide.setOnTouchSectionListener(this)

        loadData()
    }

    override fun onTouchLetterSection(index: Int, section: Section) {
        // Section letters come from the head letters used for the header rows, so the first
        // character is the one to look up.
        val char = section.letter.toCharArray()[0]
        val position = adapter.getFirstPositionByChar(char)
        // -1 means no entry starts with that letter, and the list is left where it is.
        if (position == -1) {
            return
        }
        val linearLayoutManager = binding.rvMember.layoutManager as LinearLayoutManager
        // Offset 0 puts the matching row at the top of the list.
        linearLayoutManager.scrollToPositionWithOffset(position, 0)
    }

    /**
     * Image sections need no handling on this screen.
     */
    override fun onTouchImageSection(index: Int, section: ImageSection) {
    }

    @Suppress("CheckResult")
    private fun loadData() {
        // Up to MAX_MEMBER_COUNT members (offset 0) are requested, so the member count checked
        // in onSureClick can reach the limit from this request.
        val getLocalSortedMembers = teamContext.channelApi()
                .fetchChannelMembers(ChannelApiRequestBody.Members(channel.id, true, 0, MAX_MEMBER_COUNT))
                .doOnSubscribe {
                    binding.progressBar.visibility = View.VISIBLE
                }
                .map {
                    // Opens and closes the personal realm without touching it
                    teamContext.personalRealm(true).use {
                    }
                    // The response result is cast to a list of SortMember before conversion.
                    return@map convertMembersToSection(it.result as List<SortMember>)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    binding.progressBar.visibility = View.GONE
                }
        getLocalSortedMembers.subscribe({
            initUi(it)
        }, {
            ExceptionHandler.handle(activity, it)
            // The error state shows the retry view, which calls retryListener.
            state = State.ERROR
        }).addToDisposables()
    }

    private fun initUi(data: List<AtMemberRecyclerAdapter.AtSectionEntity>) {
        this.data = data
        adapter.setNewData(data)
        // The cast holds because convertMembersToSection builds its result with mutableListOf.
        adapter.allData = data as MutableList<AtMemberRecyclerAdapter.AtSectionEntity>
        binding.slide.setDataInSideBar(sectionList)
        state = if (data.isEmpty()) State.EMPTY else State.NONE
    }

    private fun convertMembersToSection(data: List<SortMember>): List<AtMemberRecyclerAdapter.AtSectionEntity> {
        sectionList.clear()
        val members = data.map {
            AtMemberRecyclerAdapter.AtMemberEntity(it.id, it.name, it.avatarUrl, it.fullname, it.nickname, it.isAdmin, it.userFlag, null, false, it.isOwner, false)
        }.sorted()
        val list = mutableListOf<AtMemberRecyclerAdapter.AtSectionEntity>()
        val letterSet = hashSetOf<String>()
        members.forEach {
            if (it.isOwner) {
                val entity = AtMemberRecyclerAdapter.AtSectionEntity(it)
                // Inserting at index 0 keeps the owner above every header; with more than one
                // owner, the last one processed ends up first.
                list.add(0, entity)
            } else {
                val headLetter = it.headLetter.toString()
                // A header is added only the first time a letter appears. For sorted members Amy,
                // Ann and Bob plus owner Carl, the result is Carl, A, Amy, Ann, B, Bob, and the
                // sections are A and B.
                if (!letterSet.contains(headLetter)) {
                    val headEntity = AtMemberRecyclerAdapter.AtSectionEntity(true, headLetter)
                    list.add(headEntity)
                    letterSet.add(headLetter)
                    val section = Section(headLetter)
                    sectionList.add(section)
                }
                val entity = AtMemberRecyclerAdapter.AtSectionEntity(it)
                list.add(entity)
            }
        }

        return list
    }

    companion object {
        /**
         * Used both as the page size of the member request and as the limit checked before
         * inviting.
         */
        private const val MAX_MEMBER_COUNT = 1000

        fun newInstance(activity: Activity, binding: HorcruxChatActivityMemberBinding): ChannelMemberViewModel? {
            // The method returns null when the extra is missing or there is no current team
            // context.
            val vid = activity.intent.getStringExtra("vchannel_id") ?: return null
            val teamContext = TeamContext.current() ?: return null
            // The realm is closed on both paths; copyFromRealm gives a detached channel that stays
            // usable after the close.
            val channel = teamContext.personalRealm().let {
                val channel = ChannelHelper.fetchByVid(it, vid)
                val cp = if (channel != null) {
                    it.copyFromRealm(channel)
                } else {
                    it.close()
                    return null
                }
                it.close()
                return@let cp
            }

            return ChannelMemberViewModel(activity, binding, teamContext, channel)
        }
    }
}
