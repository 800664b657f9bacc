/*
 * A view model for a group-member list screen. It reads a vchannel id and options from the
 * launching intent, fetches the channel's members from the channel API and arranges them into
 * sections for an AtMemberRecyclerAdapter, with a letter side bar and a search box. Members load
 * when the view model is built, on retry, after an invite and whenever the channel's admin list
 * changes in Realm. Each load rebuilds sectionList before initUi passes it to the side bar. In
 * owner-selection mode the adapter's callbacks transfer ownership, and one variant then leaves the
 * channel. The Realm passed in is owned here and closed in close().
 */
package com.didi.comlab.horcrux.chat.channel

import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar.ImageSection
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar.OnTouchSectionListener
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar.Section
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupMemberListBinding
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.helper.InviteMemberHelper
import com.didi.comlab.horcrux.chat.message.input.editer.at.AtMemberRecyclerAdapter
import com.didi.comlab.horcrux.chat.message.input.editer.at.MemberListType
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.CommonDefaultView
import com.didi.comlab.horcrux.chat.view.TextWatcherHelper
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isAdmin
import com.didi.comlab.horcrux.core.data.extension.isDenyLeaveChannel
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import com.didi.comlab.horcrux.core.network.model.response.SortMember
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.realm.Realm
import io.realm.RealmObjectChangeListener

/**
 * Built only through newInstance, which opens the personal Realm and looks up the channel. The
 * class is also the side bar's touch listener.
 */
class GroupMemberListViewModel private constructor(activity: Activity, binding: HorcruxChatActivityGroupMemberListBinding,
                                                   private val realm: Realm,
                                                   internal val teamContext: TeamContext,
                                                   internal val channel: Channel) : HorcruxViewModel<HorcruxChatActivityGroupMemberListBinding>(activity, binding), OnTouchSectionListener {

    /**
     * Full, unfiltered section list from the last successful load. The search box puts it back
     * into the adapter when the query is blank.
     */
    var data: List<AtMemberRecyclerAdapter.AtSectionEntity>? = null

    /**
     * Handed to the adapter, which calls it when a member is picked in one of the owner-selection
     * list types.
     */
    private val chooseMemberCallback: ChooseMemberCallback

    /**
     * Kept in a field so close() can remove the same listener instance it registered.
     */
    private val mChannelChangeListener: RealmObjectChangeListener<Channel>

    val adapter: AtMemberRecyclerAdapter

    /**
     * The setter notifies the binding, so the default view switches between loading, empty, error
     * and content.
     */
    var state: CommonDefaultView.State = CommonDefaultView.State.LOADING
        set(value) {
            field = value
            notifyPropertyChanged(BR.state)
        }

    val retryListener = { loadData() }

    val onClickBack = View.OnClickListener { activity.finish() }

    /**
     * Opens the invite flow and reloads members once the helper reports back.
     */
    val onSureClick = View.OnClickListener {
        InviteMemberHelper.addChannelMember(activity, channel) { loadData() }
    }
    /**
     * Letters for the side bar, in first-seen order. convertMembersToSection clears and refills
     * it, and initUi hands it to the side bar.
     */
    private val sectionList = ArrayList<Section>()

    var title: String? = null

    /**
     * Start from the intent extras and are recomputed from the channel when its admins change.
     */
    private var mEnableRemove = false
    private var mEnableAdd = false
    /**
     * Set when the intent type is nonzero. The owner row is then left out of the list.
     */
    private var mChooseOwner = false

    init {
        chooseMemberCallback = object : ChooseMemberCallback {
            override fun transferOwnerCallback(uid: String) {
                // On success it toasts and closes the screen. Failures go to the exception
                // handler. The disposable is tracked so it can be disposed with the view model.
                teamContext.channelApi().transOwnerTo(channel.vchannelId, ChannelApiRequestBody.TransOwner(uid)).map(ResponseToResult<Any?>()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    activity.toast(R.string.horcrux_chat_channel_trans_up_success)
                    activity.finish()
                }, Consumer {
                    DIMExceptionHandler.handle(it)
                }).addToDisposables()
            }

            override fun transferOwnerAndExitCallback(uid: String) {
                // Leaving runs only after the transfer succeeds, so the channel never loses its
                // owner before a new one is set.
                teamContext.channelApi().transOwnerTo(channel.vchannelId, ChannelApiRequestBody.TransOwner(uid)).map(ResponseToResult<Any?>()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    handleExitChannel()
                }, Consumer {
                    DIMExceptionHandler.handle(it)
                }).addToDisposables()
            }

        }

        // Reacts only to changes of channelAdmins on a valid, undeleted channel. For example, if
        // leaving is not denied, the owner gets add and remove. An admin gets remove only when the
        // service config's admin.basicInfoEdit is true.
        mChannelChangeListener = RealmObjectChangeListener<Channel> { t, changeSet ->
            if (t.isValid && changeSet != null && !changeSet.isDeleted) {
                if (changeSet.isFieldChanged("channelAdmins")) {
                    mEnableAdd = !t.isDenyLeaveChannel
                    mEnableRemove = !t.isDenyLeaveChannel && (t.isOwner(teamContext.selfUid) || (t.isAdmin(teamContext.selfUid) && isAdminCanEditBasicInfo(teamContext)))
                    loadData()
                    updatePermissionState()
                }
            }
        }
        adapter = AtMemberRecyclerAdapter(activity, teamContext, channel, chooseMemberCallback)
        title = channel.name
        channel.addChangeListener(mChannelChangeListener)
        // Type 0 shows the plain member list. Any other value switches to owner selection, and 4
        // picks the transfer-and-exit variant. For example, type 4 gives ChannelMemberToUpAndExit
        // and type 1 gives ChannelMemberToUp.
        val type = activity.intent.getIntExtra("type", 0)
        mEnableRemove = activity.intent.getBooleanExtra("can_remove_member", false)
        mEnableAdd = activity.intent.getBooleanExtra("can_add_member", false)
        if (type != 0) {
            this.binding.toolbar.setTitleText(activity.getString(R.string.horcrux_chat_channel_select_new_up))
            this.binding.toolbar.setEndTextViewVisible(View.GONE)
            this.mChooseOwner = true
            adapter.setFromType(if (type == 4) MemberListType.ChannelMemberToUpAndExit else MemberListType.ChannelMemberToUp, mEnableRemove)
        } else {
            this.binding.toolbar.setEndTextViewVisible(View.VISIBLE)
            adapter.setFromType(MemberListType.ChannelMember, mEnableRemove)
        }
        this.binding.searchBar.setHintText(R.string.horcrux_chat_search_group_member)
        this.binding.searchBar.addTextChangeListener(object : TextWatcherHelper() {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(charSequence, start, before, count)
                // A query that is blank or only whitespace restores the full list; anything else
                // is filtered by the adapter.
                if (TextUtils.isEmpty(charSequence.trim())) {
                    adapter.setNewData(data)
                } else {
                    adapter.search(charSequence.toString())
                }
            }
        })
        // Applies the intent-derived permissions before the first load.
        updatePermissionState()
        this.binding.slide.setOnTouchSectionListener(this)
        loadData()
    }

    override fun onTouchLetterSection(active: Int, section: Section) {
        // Jumps to the first row whose letter matches the touched section. The adapter returns -1
        // when there is none, and the list then stays put.
        val c = section.letter.toCharArray()[0]
        val position = adapter.getFirstPositionByChar(c)
        if (position == -1) {
            return
        }
        (this.binding.rvMember.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
    }

    override fun onTouchImageSection(active: Int, section: ImageSection) {

    }

    /**
     * The toolbar's end text is shown only when adding is allowed, and the adapter is told whether
     * removal is enabled.
     */
    private fun updatePermissionState() {
        this.binding.toolbar.setEndTextViewVisible(if (mEnableAdd) View.VISIBLE else View.GONE)
        adapter.isOnlyManage = mEnableRemove
    }

    internal fun loadData() {
        // The conversion in map runs before observeOn, so sectionList is rebuilt upstream of the
        // main-thread subscriber that reads it in initUi.
        teamContext.channelApi().fetchVChannelMembers(null, channel.id)
                .doOnSubscribe(Consumer { state = CommonDefaultView.State.LOADING })
                .map(Function { convertMembersToSection(it.result) })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    // initUi may override this with EMPTY when the member list is empty.
                    state = CommonDefaultView.State.NONE
                    initUi(it)
                }, Consumer {
                    DIMExceptionHandler.handle(activity, it)
                    state = CommonDefaultView.State.ERROR
                }).addToDisposables()
    }

    private fun initUi(data: List<AtMemberRecyclerAdapter.AtSectionEntity>) {
        this.data = data
        adapter.setNewData(data)
        // The adapter gets the display list and a separate mutable copy that searches filter from.
        adapter.allData = data.toMutableList()
        this.binding.slide.setDataInSideBar(this.sectionList)
        state = if (data.isEmpty()) CommonDefaultView.State.EMPTY else CommonDefaultView.State.NONE
    }

    internal fun handleExitChannel() {
        // Returns quietly if the Realm is closed or the channel has gone, because channel fields
        // are read next.
        if (realm.isClosed || !channel.isValid) {
            return
        }
        // Copied before the request so the callbacks below use plain values instead of the Realm
        // object.
        val channelName = channel.name
        val channelVid = channel.vchannelId

        teamContext.channelApi().leaveChannel(channel.id)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer {
                    state = CommonDefaultView.State.LOADING
                })
                .subscribe(Consumer {
                    state = CommonDefaultView.State.NONE
                    // The dialog can only be closed with its confirm button. Confirming deletes
                    // the local conversation, channel and messages by vid in a separately opened
                    // personal Realm, which use() closes, then raises the quit event.
                    DIMCommonAlertDialog.Builder(activity)
                            .title(String.format(activity.getString(R.string.horcrux_chat_owner_exit), channelName))
                            .rightButtonText(R.string.horcrux_chat_confirm)
                            .rightButtonClickCallback { _ ->
                                teamContext.personalRealm().use { ConversationHelper.deleteWithChannelAndMessageByVid(it, channelVid) }
                                DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_QUIT_OR_DISBAND_CHANNEL, null, context = activity)
                            }
                            .cancelable(false)
                            .cancelableOnTouchOutSize(false)
                            .build().show()
                }, Consumer {
                    state = CommonDefaultView.State.ERROR
                    DIMExceptionHandler.handle(activity, it)
                }).addToDisposables()
    }

    // Owner on top, then admins, then the rest grouped under their head letter
    private fun convertMembersToSection(members: List<SortMember>): List<AtMemberRecyclerAdapter.AtSectionEntity> {
        // Trace for members [A admin, B owner, C with head letter X, D admin]: each admin is
        // inserted at 0, which gives D, A. C adds header X and then C. The owner goes in front
        // last, giving [B, D, A, X, C]. An owner flagged as admin takes the admin branch instead.
        // Headers stay grouped only if the input is already ordered by letter.
        sectionList.clear()
        val listes = members.map {
            AtMemberRecyclerAdapter.AtMemberEntity(it.id, it.name, it.avatarUrl, it.fullname, it.nickname, it.isAdmin, it.userFlag, null, false, it.isOwner, false)
        }.toList()
        val operations = ArrayList<AtMemberRecyclerAdapter.AtSectionEntity>()
        val headerIndexes = HashSet<String>()
        var isOwner: AtMemberRecyclerAdapter.AtMemberEntity? = null
        listes.forEach {
            if (it.isAdmin) {
                operations.add(0, AtMemberRecyclerAdapter.AtSectionEntity(it))
            } else {
                var header: String? = null
                if (it.isOwner) {
                    // When picking a new owner, the current owner is skipped and never listed.
                    if (!mChooseOwner) {
                        isOwner = it
                    }
                    return@forEach
                }
                header = it.headLetter.toString()
                if (!headerIndexes.contains(header)) {
                    operations.add(AtMemberRecyclerAdapter.AtSectionEntity(true, header))
                    sectionList.add(Section(header))
                    headerIndexes.add(header)
                }
                operations.add(AtMemberRecyclerAdapter.AtSectionEntity(it))
            }
        }
        if (isOwner != null) {
            operations.add(0, AtMemberRecyclerAdapter.AtSectionEntity(isOwner!!))
        }
        return operations
    }

    /**
     * Walks the nullable service-info chain. Any missing level yields false.
     */
    private fun isAdminCanEditBasicInfo(teamContext: TeamContext): Boolean {
        var isAdminCanEdit = false
        val info = teamContext.serviceInfo
        if (info != null) {
            val channelConfig = info.channelConfig
            if (channelConfig != null) {
                val admin = channelConfig.admin
                if (admin != null) {
                    isAdminCanEdit = admin.basicInfoEdit
                }
            }
        }
        return isAdminCanEdit
    }

    override fun close() {
        // The listener is removed while the Realm is still open, and only then is the Realm
        // closed.
        channel.removeChangeListener(mChannelChangeListener)
        realm.close()
        super.close()
    }

    interface ChooseMemberCallback {
        fun transferOwnerCallback(uid: String)
        fun transferOwnerAndExitCallback(uid: String)
    }

    companion object {

        /**
         * Returns null if the intent has no vchannel_id, there is no current TeamContext, or the
         * channel is not found. In the last case it closes the Realm it opened.
         */
        fun newInstance(activity: Activity, binding: HorcruxChatActivityGroupMemberListBinding): GroupMemberListViewModel? {
            val vChannelId = activity.intent.getStringExtra("vchannel_id") ?: return null
            val teamContext = TeamContext.current() ?: return null
            val realm = teamContext.personalRealm()
            val channel = ChannelHelper.fetchByVid(realm, vChannelId) ?: run {
                realm.close()
                return null
            }
            return GroupMemberListViewModel(activity, binding, realm, teamContext, channel)
        }
    }
}
