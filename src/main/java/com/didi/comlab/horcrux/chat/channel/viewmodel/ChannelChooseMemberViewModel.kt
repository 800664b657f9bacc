/*
 * Backs a screen for picking members of a channel and hands the picked members back to the calling
 * activity. The factory opens a personal Realm and looks up the channel, onCreate loads its
 * members from the API, and convertMembersToSection turns them into a sectioned list.
 * translateMemberList pushes that list to the adapter and side bar. Each click handler that
 * changes checks copies the adapter's selected count into mSelectMemberNum and recomputes
 * selectAll, then notifyChange refreshes the bound confirm button, counter text and colour.
 */
package com.didi.comlab.horcrux.chat.channel.viewmodel

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.channel.ChooseMemberOptions
import com.didi.comlab.horcrux.chat.channel.view.IChannelChooseMemberAdapter
import com.didi.comlab.horcrux.chat.channel.view.IChannelChooseMemberContext
import com.didi.comlab.horcrux.chat.channel.viewbean.ChooseMemberSectionEntity
import com.didi.comlab.horcrux.chat.channel.viewbean.ChooseMemberViewBean
import com.didi.comlab.horcrux.chat.view.CommonDefaultView.State
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.helper.UserHelper
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.response.SortMember
import com.didi.comlab.horcrux.core.network.model.response.isFakeUser
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.chat.util.getActivityNullable
import com.didi.comlab.horcrux.framework.extension.getColor
import com.didi.comlab.horcrux.framework.extension.getDrawable
import com.didi.comlab.horcrux.framework.extension.getString
import com.didi.comlab.horcrux.framework.extension.showErrorToast
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm

class ChannelChooseMemberViewModel private constructor(
    context: IChannelChooseMemberContext,
    private val adapter: IChannelChooseMemberAdapter,
    private val teamContext: TeamContext,
    private val realm: Realm,
    private val channel: Channel?,
    private val options: ChooseMemberOptions,
    private val isFromVoIP: Boolean? = false
) : DIMBaseViewModel<IChannelChooseMemberContext>(context) {

    companion object {

        private const val MAX_MEMBER_SIZE = 1000

        /**
         * Returns null when there is no current TeamContext; the channel may be null when no
         * channel matches options.vchannelId, in which case onCreate shows only the included view
         * beans.
         */
        fun newInstance(
            context: IChannelChooseMemberContext,
            adapter: IChannelChooseMemberAdapter,
            options: ChooseMemberOptions, isFromVoIP: Boolean?
        ): ChannelChooseMemberViewModel? = TeamContext.current()?.let {
            // This Realm is owned by the view model and closed in onDestroy.
            val realm = it.personalRealm()
            val channel = ChannelHelper.fetchByVid(realm, options.vchannelId)
            ChannelChooseMemberViewModel(context, adapter, it, realm, channel, options, isFromVoIP)
        }
    }

    /**
     * Mirror of adapter.selectedCount, refreshed after every change to checks. The confirm button,
     * counter colour and counter text read it rather than the adapter.
     */
    private var mSelectMemberNum = 0
    private val mMaxMemberChooseSize: Int
    var selectAll = false
    var selectAllEnable = true
    var sectionList: List<AdvancedSideBar.Section> = ArrayList()

    var showSelectAll: Boolean = options.showSelectAll
        set(value) {
            field = value
            notifyPropertyChanged(BR.showSelectAll)
        }

    var state: State = State.NONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.state)
        }

    init {
        // A maxLimit of -1 means no caller limit, so the cap falls back to 1000; any other value,
        // including 0, is used as given.
        mMaxMemberChooseSize = if (options.maxLimit == -1) {
            MAX_MEMBER_SIZE
        } else {
            options.maxLimit
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // A row tap only re-syncs the count and the select-all flag; the adapter itself toggles
        // the check before this runs.
        adapter.setOnItemClickListener { _, _ ->
            this.mSelectMemberNum = adapter.selectedCount
            val allCount = adapter.getAllCount()
            // Requiring a count above zero keeps selectAll false when the list is empty, where 0
            // == 0 would otherwise hold.
            this.selectAll = mSelectMemberNum > 0 && mSelectMemberNum == allCount
            notifyChange()
            context.clearSearchInput(false)
        }

        channel?.let { loadMemberList(it.id) } ?: translateMemberList(convertMembersToSection(listOf()))
    }

    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }

    val confirmBackgroundResource: Drawable?
        get() = if (mSelectMemberNum == 0)
            context.getDrawable(R.drawable.horcrux_chat_bg_round_grey_solid)
        else
            context.getDrawable(R.drawable.horcrux_chat_bg_round_orange_solid)

    val isConfirmButtonEnable: Boolean
        get() = mSelectMemberNum > 0

    fun onSearchChange(key: String) {
        // Select all is offered only while the raw key is empty. A key of only spaces therefore
        // hides it, even though the trimmed check below restores the full list.
        showSelectAll = options.showSelectAll && key.isEmpty()
        if (TextUtils.isEmpty(key.trim())) {
            adapter.restoreSearch()
        } else {
            adapter.search(key)
        }
    }

    private fun chooseMemberFromContactList() {
        context.getActivity()?.let { activity ->
            if (activity is AppCompatActivity) {
                // Blocked and mutually blocked users are left out of the picker, and the current
                // checks are passed in as already chosen.
                val excludeIds = UserHelper.fetchBlockUserIds(
                    realm, arrayOf("BLOCK", "MUTUAL_BLOCK")
                )
                val selectedList = transIdepMember(adapter.getSelectedMemberList())

                HorcruxChatActivityNavigator.startCommonMemberPicker(
                    activity, excludedIds = excludeIds,
                    choosedMembers = selectedList
                ) { depts, ldaps, _ ->
                    context.getActivity()?.let { it.setResult(Activity.RESULT_OK, Intent().also {
                        it.putExtra("key_contact_members", ldaps)
                        it.putExtra("key_contact_departments", depts)
                    }) }
                    context.getActivity()?.finish()
                }
            }
        }
    }

    private fun transIdepMember(list: List<ChooseMemberViewBean>): List<Member> {
        val result = ArrayList<Member>()
        list.forEach { item ->
           result.add(item.transToContactMember())
        }
        return result
    }

    private fun loadMemberList(vChannelId: String) {
        // Conversion runs before observeOn, so it is not tied to the main thread. It opens and
        // closes its own Realm instead of using the field. Only the result handling and the state
        // changes after the first are moved to the main thread.
        val disposable = teamContext.channelApi().fetchVChannelMembers(null, vChannelId)
                .doOnSubscribe { state = State.LOADING }
                .map(ResponseToResult())
                .map { response -> convertMembersToSection(response) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    state = State.NONE
                    translateMemberList(it)
                }, { throwable ->
                    DIMExceptionHandler.handle(context.getContext(), throwable)
                    state = State.ERROR
                })

        // Registered with the base view model's disposables so the request is tied to its
        // lifecycle.
        disposable.addToDisposables()
    }

    val onBackClickListener: View.OnClickListener = View.OnClickListener {
        context.getActivity()?.let {
            it.setResult(Activity.RESULT_OK)
            it.finish()
        }

    }

    val onAddClickListener: View.OnClickListener = View.OnClickListener {
        chooseMemberFromContactList()
    }

    val onChooseAllClickListener: View.OnClickListener = View.OnClickListener {
        // Header rows and rows that are not checkable are left alone. Every other row is set to
        // the opposite of the current selectAll, so the button toggles between all and none.
        adapter.getData().filter { item-> !item.isHeader }.forEach { entity ->
            entity.let {
                if (it.checkable) {
                    it.checked = !selectAll
                }
            }
        }
        // Example: five checkable rows, all checked, so selectAll is true. The loop unchecks them,
        // the count becomes 0, and selectAll turns false.
        mSelectMemberNum = adapter.selectedCount
        val allSize = adapter.getAllCount()
        selectAll = mSelectMemberNum > 0 && mSelectMemberNum == allSize
        adapter.notifyDataSetChanged()
        notifyChange()
        context.clearSearchInput(false)
    }

    val onConfirmClickListener: View.OnClickListener = View.OnClickListener {
        val selectedMembers: ArrayList<ChooseMemberViewBean> = adapter.getSelectedMemberList()
        if (selectedMembers.isEmpty()) {
            context.showErrorToast(R.string.horcrux_chat_channel_choose_member_none)
            return@OnClickListener
        }
        // Example: with the default cap, choosing 1001 members shows the limit toast and returns
        // nothing. If the activity is gone, the toast text is empty.
        if (selectedMembers.size > mMaxMemberChooseSize) {
            context.showErrorToast(context.getActivity()?.getString(R.string.horcrux_chat_channel_choose_member_max_limit, mMaxMemberChooseSize) ?: "")
            return@OnClickListener
        }
        // VoIP callers get plain uids as strings. Other callers get the view beans themselves as
        // parcelables under the same key.
        if (isFromVoIP == true) {
            val results = ArrayList<String>()
            selectedMembers.forEach {viewBean ->
                results.add(viewBean.uid ?: return@OnClickListener)
            }
            context.getActivity()?.let {
                it.setResult(Activity.RESULT_OK, Intent().also { intent ->
                    intent.putStringArrayListExtra("key_result", results)
                })
                it.finish()
            }
        } else {
            context.getActivity()?.let {
                it.setResult(Activity.RESULT_OK, Intent().also { intent ->
                    intent.putParcelableArrayListExtra("key_result", selectedMembers)
                })
                it.finish()
            }
        }
    }

    val onSelectCountClickListener: View.OnClickListener = View.OnClickListener {
        // The preview shows only checked rows that can be changed. The callback re-syncs the count
        // after the dialog edits checks.
        val previewList = adapter.getData().filter { it.checkable && it.checked }
        context.showPreviewDialog(previewList) {
            mSelectMemberNum = adapter.selectedCount
            val allSize = adapter.getAllCount()
            selectAll = mSelectMemberNum > 0 && mSelectMemberNum == allSize
            notifyChange()
            adapter.notifyDataSetChanged()
        }
    }

    private fun translateMemberList(list: List<ChooseMemberSectionEntity>) {
        adapter.setData(list)
        // The same list becomes both the shown data and the full data that search restores to; the
        // cast relies on it being mutable.
        adapter.setAllData(list as MutableList<ChooseMemberSectionEntity>)

        // groupBy keeps first-seen order, so the side bar lists headers in the order they appear
        // in the list, each once.
        list.filterNot { it.header == null }
                .groupBy { it.header }.let { group ->
                    val sectionList = ArrayList<AdvancedSideBar.Section>()
                    group.keys.forEach {
                        sectionList.add(AdvancedSideBar.Section(it))
                    }
                    this@ChannelChooseMemberViewModel.sectionList = sectionList.toList()
                }

        val allSize = adapter.getAllCount()
        // With no rows at all, select all is disabled.
        selectAllEnable = allSize > 0
        mSelectMemberNum = adapter.selectedCount
        selectAll = mSelectMemberNum > 0 && mSelectMemberNum == allSize
        notifyChange()
    }

    val touchSectionListener = object : AdvancedSideBar.OnTouchSectionListener {
        override fun onTouchLetterSection(position: Int, letterSection: AdvancedSideBar.Section) {
            // Only the first character of the section label is used to find the first row of that
            // section. When none is found (-1), the list does not scroll.
            val sectionFirstPosition = adapter.getFirstPositionByChar(letterSection.letter.toCharArray()[0])
            if (sectionFirstPosition == -1) {
                return
            }
            context.smoothScrollToPosition(sectionFirstPosition)
        }

        override fun onTouchImageSection(position: Int, imageSection: AdvancedSideBar.ImageSection) {

        }
    }

    private fun addSelf(list: MutableList<ChooseMemberViewBean>) {
        // Self is added only when showAdmin is set, and only if no bean with the same name is
        // already present; it is added unchecked and not as admin or owner.
        if (!options.showAdmin) {
            return
        }
        val member = teamContext.self
        if (list.isEmpty() || !hasSelf(list, member.name)) {
            list.add(ChooseMemberViewBean(member.name,
                    member.avatarUrl, member.fullname, member.nickname, false, false, member.id, null, false))
        }
    }

    /**
     * Matching is by display name, not id, so another member with the same name counts as self.
     */
    private fun hasSelf(list: List<ChooseMemberViewBean>, selfName: String?): Boolean {
        list.forEach {
            if (it.name == selfName) {
                return true
            }
        }
        return false
    }

    private fun convertMembersToSection(list: List<SortMember>): List<ChooseMemberSectionEntity> {
        val localRealm = teamContext.personalRealm()
        UserHelper.fetchBlockUserIds(localRealm, arrayOf("BLOCK", "MUTUAL_BLOCK"))
        val optionExcludeMembers = options.excludeIds ?: emptyList()
        // Included beans serve two purposes. With an empty member list they are shown as is.
        // Otherwise their names mark matching members as checked.
        val includeNames = options.includeViewBeans?.map { it.name } ?: emptyList()
        val filterIds = options.filterMemberIds ?: emptyList()
        val convertList = ArrayList<ChooseMemberViewBean>()
        if (list.isEmpty()) {
            options.includeViewBeans?.let {
                if (it.isNotEmpty()) {
                    convertList.addAll(it)
                }
            }
        }

        if (options.isShowFakeUser) {
            // Self and any id in filterMemberIds are always dropped. Fake users are kept only when
            // isShowFakeUser is set.
            list.filter { it.id != teamContext.selfUid && !filterIds.contains(it.id) }.forEach {
                convertList.add(ChooseMemberViewBean(it.name, it.avatarUrl, it.fullname, it.nickname,
                    it.isAdmin, includeNames.contains(it.name), it.id, it.userFlag, it.isOwner))
            }
        } else {
            list.filter { !it.isFakeUser && it.id != teamContext.selfUid && !filterIds.contains(it.id) }.forEach {
                convertList.add(ChooseMemberViewBean(it.name, it.avatarUrl, it.fullname, it.nickname,
                    it.isAdmin, includeNames.contains(it.name), it.id, it.userFlag, it.isOwner))
            }
        }
        if (options.isShowSelf) addSelf(convertList)

        val items = convertList.toMutableList()
        val sectionList = ArrayList<ChooseMemberSectionEntity>()
        val letters = HashSet<String>()
        val accountHeader = context.getString(R.string.horcrux_chat_channel_choose_member_channel)
        // Seeding the set with the channel header means a member whose head letter equals that
        // text gets no separate header row.
        letters.add(accountHeader)
        var owner: ChooseMemberViewBean? = null
        items.forEach {
            // Each admin is inserted at index 0, so admins end up above everything in reverse of
            // their incoming order. Admins and the owner follow adminSelectable instead of the
            // exclude list.
            if (it.isAdmin) {
                sectionList.add(0, ChooseMemberSectionEntity(it).apply {
                    options.excludeIds?.let { exclude ->
                        this.checkable = options.adminSelectable
                        this.checked = it.isChecked
                    } ?: run {
                        this.checkable = options.adminSelectable
                        this.checked = it.isChecked
                    }
                })
            } else if (it.isOwner) {
                // Only one owner is kept; if several members are owners, the last one seen wins.
                owner = it
            }
            else {
                // A header row is emitted the first time a letter is seen. The grouping therefore
                // depends on members arriving ordered by letter, otherwise a later member lands
                // under whatever header precedes it.
                val headerLetter = it.headLetter.toString()
                if (!letters.contains(headerLetter)) {
                    sectionList.add(ChooseMemberSectionEntity(true, headerLetter))
                    letters.add(headerLetter)
                }
                sectionList.add(ChooseMemberSectionEntity(it).apply {
                    // Members whose uid is in excludeIds stay visible but cannot be toggled.
                    this.checkable = !optionExcludeMembers.contains(it.uid)
                    this.checked = it.isChecked
                })
            }
        }

        // the owner goes to the very top, under the channel header
        owner?.let { ownerBean ->
            sectionList.add(0, ChooseMemberSectionEntity(ownerBean).apply {
                options.excludeIds?.let { exclude ->
                    this.checkable = options.adminSelectable
                    this.checked = ownerBean.isChecked
                } ?: run {
                    this.checkable = options.adminSelectable
                    this.checked = ownerBean.isChecked
                }
            })
            // The channel header is added only when there is an owner. Example: admin A, owner B,
            // C under "L" gives [channel header, B, A, L header, C]. Without an owner, admins sit
            // at the top with no header.
            sectionList.add(0, ChooseMemberSectionEntity(true, accountHeader))
        }

        localRealm.close()
        return sectionList
    }

    val selectedNumTextColor get() = if (mSelectMemberNum == 0) context.getColor(R.color.horcrux_chat_grey5) else context.getColor(R.color.horcrux_chat_orange1)

    /**
     * Formats the selected count against the cap, for example 3 and 1000 with the default limit.
     */
    val memberNumberString get() = String.format(context.getActivity()!!.resources.getString(R.string.horcrux_chat_selected_people_tip), mSelectMemberNum, mMaxMemberChooseSize)

}
