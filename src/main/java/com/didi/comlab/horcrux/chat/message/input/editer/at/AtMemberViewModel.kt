/*
 * Backs the screen for picking channel members to mention, either everyone at once or a set of
 * chosen members, and hands the choice back to the calling activity as JSON under "key_at_result".
 * newInstance resolves the channel from the "vchannel_id" extra and opens a personal Realm that
 * the view model owns until close. Construction wires the search bar, side bar and buttons, then
 * loadData fetches members, turns them into header and member rows on the main thread, and initUi
 * feeds them to the adapter and side bar. The adapter reports the selection count back through
 * checkNum, which enables or disables the confirm button.
 */
package com.didi.comlab.horcrux.chat.message.input.editer.at

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityAtMemberBinding
import com.didi.comlab.horcrux.chat.message.input.editer.at.AtMemberRecyclerAdapter.AtMemberEntity
import com.didi.comlab.horcrux.chat.message.input.editer.at.AtMemberRecyclerAdapter.AtSectionEntity
import com.didi.comlab.horcrux.chat.message.view.ChoosePopwindow
import com.didi.comlab.horcrux.chat.view.TextWatcherHelper
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isOwnerOrAdmin
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.helper.UserHelper
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.core.data.json.MessageMentionModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import com.didi.comlab.horcrux.core.network.model.response.Application
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.core.network.model.response.SortMember
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.realm.Realm

/**
 * Also acts as listener for the adapter's checked count, the popup's notify callback and the side
 * bar's section touches.
 */
class AtMemberViewModel private constructor (
    activity: Activity,
    binding: HorcruxChatActivityAtMemberBinding,
    private val realm: Realm,
    private val teamContext: TeamContext,
    private val channel: Channel
): HorcruxViewModel<HorcruxChatActivityAtMemberBinding>(activity, binding), AtMemberRecyclerAdapter.CheckPeople, ChoosePopwindow.NotififyOut, AdvancedSideBar.OnTouchSectionListener {

    /**
     * Full sectioned list from the last load; the search listener puts it back into the adapter
     * when the query becomes blank.
     */
    var data: List<AtMemberRecyclerAdapter.AtSectionEntity>? = null
    /**
     * Number of non-header rows, recounted from zero in each initUi.
     */
    var memberNum: Int = 0
    val title = channel.name
    val adapter = AtMemberRecyclerAdapter(activity, teamContext, channel)
    var mPopWindow = ChoosePopwindow(activity)
    /**
     * Letters that already have a header row, so each letter gets one header even if its members
     * are not contiguous; it is never cleared, so it assumes a single load.
     */
    private val indexList = ArrayList<String>()
    val onClickCancel: View.OnClickListener = View.OnClickListener {
        activity.finish()
    }
    val onClickBottom: View.OnClickListener = View.OnClickListener {
        // dim the page while the popup is shown
        setBackgroundAlpha(0.5f)
        // The dismiss listener undoes the dimming however the popup is closed.
        mPopWindow.setOnDismissListener { setBackgroundAlpha(1f) }
        mPopWindow.showAtLocation(binding.root, Gravity.BOTTOM, 0, 0)
    }
    /**
     * Switches the adapter into multi-select mode, swaps the toolbar add item and the at-all row
     * for the bottom bar, then rebinds every row so checkboxes appear.
     */
    val onClickConfirm : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            adapter.type = MemberListType.MultAtMember
            binding.toolbarItemAdd.visibility  =View.GONE
            binding.bottomWrapper.visibility = View.VISIBLE
            binding.llPeople.visibility = View.GONE
            adapter.notifyDataSetChanged()
        }
    }

    init {
        binding.apply {
            searchBar.addTextChangeListener(object : TextWatcherHelper() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    super.onTextChanged(s, start, before, count)
                    // A blank or whitespace-only query restores the full list instead of searching
                    // for spaces.
                    if (TextUtils.isEmpty(s.trim())) {
                        adapter.setNewData(data)
                    } else {
                        adapter.search(s.toString())
                    }
                }
            })
            slide.setOnTouchSectionListener(this@AtMemberViewModel)
            // Mention-everyone row: returns a single MessageMentionModel built with true,
            // bypassing the per-member selection.
            llPeople.setOnClickListener {
                val intent = Intent()
                val atAll = MessageMentionModel(true)
                intent.putExtra("key_at_result", Gson().toJson(listOf(atAll)))
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
            btnConfirm.setOnClickListener {
                with(adapter.getCheckModels()) {
                    if (isEmpty()) {
                        Toast.makeText(activity, "选项不能为空", Toast.LENGTH_SHORT).show()
                    } else {
                        // Header rows can sit in the checked list, so they are dropped before
                        // building mentions; robots are tagged "Robot", everyone else "User".
                        val results = this.filter {
                            !it.isHeader
                        }.map {
                            MessageMentionModel(false, it.t.id, it.t.name, it.t.nickname, it.t.fullname, false, if (it.t.isRobot) "Robot" else "User")
                        }
                        val intent = Intent()
                        intent.putExtra("key_at_result", GsonSingleton.get().toJson(results))
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    }
                }
            }
            adapter.setCheckNumListener(this@AtMemberViewModel)
        }
        loadData()
        // Starts the counter, colours and confirm button in the empty, disabled state before any
        // row is checked.
        checkNum(0)
    }

    /**
     * Hides the at-all row only when the channel mode says admins-only at-all and the current user
     * is neither owner nor admin; if the mode cannot be parsed or the flag is null it stays
     * visible.
     */
    fun getAtAllVisibility() : Int {
        return ChannelModeModel.parse(channel)?.adminAtAllOnly?.let {
            if (it && !channel.isOwnerOrAdmin(teamContext.selfUid)) View.GONE else View.VISIBLE
        } ?: View.VISIBLE
    }

    /**
     * Changes the alpha of the whole window, so 0.5 dims everything behind the popup and 1
     * restores it.
     */
    private fun setBackgroundAlpha(alpha: Float) {
        val lp = activity.window.attributes
        lp.alpha = alpha
        activity.window.attributes = lp
    }

    /**
     * Called by the adapter with the number checked; zero gives grey text, a grey button and
     * disables confirm, any other value gives orange and enables it.
     */
    override fun checkNum(num: Int) {
        binding.tvSelectedCount.apply {
            setTextColor(activity.resources.getColor(if (num == 0) R.color.horcrux_chat_grey5 else R.color.horcrux_chat_orange1))
            text = activity.getString(R.string.horcrux_chat_selected_people, num)
        }
        binding.btnConfirm.apply {
            isEnabled = num != 0
            setBackgroundResource(if (num == 0) R.drawable.horcrux_chat_bg_round_grey_solid else R.drawable.horcrux_chat_bg_round_orange_solid)
        }
    }

    private fun loadData() {
        // The member source depends on the business type; the progress bar shows on subscribe and
        // hides on completion or error, and errors go to the shared exception handler.
        val disposable = (if (DIMCore.isRainbowBusinessType()) fetchRainbowChannelMembers() else fetchDchatChannelMembersAndApplication())
            .doOnSubscribe {
                binding.progressBar.visibility = View.VISIBLE
            }
            .observeOn(AndroidSchedulers.mainThread())
            .map(::convertMembersToSection)
            .doOnTerminate {
                binding.progressBar.visibility = View.GONE
            }
            .subscribe(::initUi) {
                DIMExceptionHandler.handle(activity, it)
            }
        disposable.addToDisposables()
    }

    private fun fetchDchatChannelMembersAndApplication(): Observable<List<SortMember>> {
        val members = ChannelApiRequestBody.Members(channelId = channel.id, full = true, start = 0, limit = 100)
        // zip emits once both calls succeed, merging at most the first 100 members with the
        // channel's applications; either call failing fails the whole load.
        return Observable.zip(teamContext.channelApi().fetchChannelMembers(members),
            teamContext.channelApi().fetchChannelApplicationList(channel.id),
            BiFunction<BaseResponse<List<SortMember>>, BaseResponse<List<Application>>, List<SortMember>> { memberResponse, appResponse ->
                //获取应用列表， 并将应用转换成群成员数据
                val apps = mutableListOf<SortMember>()
                appResponse.result.forEach { app ->
                    app.botUser?.let {
                        // Only applications that have a bot user become rows; the bot's name fills
                        // both name and full name, and the last flag marks it as an app.
                        apps.add(SortMember(it.id, it.name, "", it.name, "", false, it.avatarUrl, null, it.robotTag, false, true))
                    }
                }
                val sortMembers = ArrayList<SortMember>()
                sortMembers.addAll(memberResponse.result)
                sortMembers.addAll(apps)
                sortMembers
            })
    }

    private fun fetchRainbowChannelMembers(): Observable<List<SortMember>> {
        return teamContext.channelApi().fetchVChannelMembers(size = null, channelId = channel.id).map {
            it.result
        }
    }

    /**
     * Builds the list order: group header, owner, admins, then letter headers with their members.
     * Admins are each inserted at index 0, so they end up in reverse sorted order. Example: sorted
     * [adminX, adminY, owner O, bob, carl] gives [群, O, adminY, adminX, B, bob, C, carl]. A member
     * flagged both admin and owner takes the admin branch, and if several owners appear only the
     * last is kept.
     */
    private fun convertMembersToSection(list: List<SortMember>): List<AtMemberRecyclerAdapter.AtSectionEntity> {
        val intermediateResult = ArrayList<AtMemberEntity>()
        removeSelf(list).forEach { member ->
            intermediateResult.add(AtMemberEntity(member.id, member.name, member.avatarUrl,
                member.fullname, member.nickname, member.isAdmin, member.userFlag,
                member.robotFlag, false, member.isOwner, member.isApp))
        }
        val memberEntities = intermediateResult.sorted()
        val data = ArrayList<AtSectionEntity>()
        var owner: AtMemberEntity? = null
        // use closes this Realm once the ids are read.
        val blockUserIds = teamContext.personalRealm().use {
            UserHelper.fetchBlockUserIds(it, blockType = arrayOf("BLOCK", "MUTUAL_BLOCK"))
        }
        memberEntities.forEach { member ->
            if (blockUserIds.contains(member.name)) {
                return@forEach
            }
            if (member.isAdmin) {
                //管理员无需排序
                data.add(0, AtSectionEntity(member))
            } else if (member.isOwner) {
                owner = member
            } else {
                val head = member.headLetter.toString()
                if (!indexList.contains(head)) {
                    indexList.add(head)
                    data.add(AtSectionEntity(true, head))
                }
                data.add(AtSectionEntity(member))
            }
        }
        owner?.let {
            data.add(0, AtSectionEntity(it))
        }
        // Inserted last so the group header always sits above the owner and admins.
        data.add(0, AtSectionEntity(true, "群"))
        return data
    }

    private fun initUi(data: List<AtSectionEntity>) {
        this.data = data
        memberNum = 0 //数据加载后，人数清零重新累计
        adapter.setNewData(data)
        // The cast holds because convertMembersToSection returns an ArrayList.
        adapter.allData = data as MutableList<AtSectionEntity>
        // The filter counts member rows as a side effect while keeping headers; groupBy keys then
        // give each letter once, in first-seen order, for the side bar.
        val heads = data.filter {
            if (!it.isHeader) {
                memberNum++
            }
            it.header != null
        }.groupBy {
            it.header
        }.keys.asSequence().map {
            AdvancedSideBar.Section(it)
        }.toList()
        binding.slide.setDataInSideBar(heads)
        binding.tvMemberCount.text = String.format(activity.resources.getString(R.string.horcrux_chat_all_with_number), memberNum)
        binding.loadingView.visibility = View.GONE
    }

    /**
     * Jumps the list so the first row for the touched letter is at the top; -1 means no row starts
     * with it, so nothing scrolls.
     */
    override fun onTouchLetterSection(index: Int, letterSection: AdvancedSideBar.Section) {
        val position = adapter.getFirstPositionByChar(letterSection.letter.toCharArray()[0])
        if (position == -1) return
        (binding.rvAt.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
    }

    /**
     * Works on a copy so the caller's list is untouched, dropping the entry whose id matches the
     * current user.
     */
    private fun removeSelf(list: List<SortMember>): List<SortMember> {
        val sortMembers = ArrayList<SortMember>()
        sortMembers.addAll(list)
        val size = sortMembers.size
        for (i in 0 until size) {
            if (teamContext.selfUid == list[i].id) {
                sortMembers.removeAt(i)
            }
        }
        return sortMembers
    }

    /**
     * Popup callback that asks the adapter to refresh its rows.
     */
    override fun Notify() {
        adapter.dataNotify()
    }

    /**
     * The Realm passed in by newInstance is closed here, before the base class cleanup.
     */
    override fun close() {
        realm.close()
        super.close()
    }

    override fun onTouchImageSection(index: Int, imageSection: AdvancedSideBar.ImageSection) {
    }

    companion object {

        /**
         * Returns null when the extra is missing, there is no current team context, or no channel
         * matches the vid; in the last case the Realm is closed before returning. The found
         * channel is copied out of Realm so it can be used off the Realm thread.
         */
        fun newInstance(activity: Activity, binding: HorcruxChatActivityAtMemberBinding): AtMemberViewModel? {
            activity.intent.getStringExtra("vchannel_id")?.let { vid ->
                TeamContext.current()?.let { teamContext ->
                    val realm = teamContext.personalRealm()
                    ChannelHelper.fetchByVid(realm, vid)?.let { channel ->
                        return AtMemberViewModel(activity, binding, realm, teamContext, realm.copyFromRealm(channel))
                    }
                    realm.close()
                }
            }
            return null
        }
    }
}
