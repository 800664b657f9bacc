/*
 * Drives the in-call screen of a multi-party voice conference: it holds the values the layout
 * shows, reacts to call-status and network-status streams, and turns button taps into conference
 * actions on the activity's VoIP service. Every public property setter calls notifyPropertyChanged
 * with its generated BR id, so assigning a value is all that is needed to refresh the bound view.
 * Setup happens in onAttach, which runs before onCreateView, so several steps guard against a
 * missing view or create objects straight away. Host status lives in mHost and in
 * VoIPChatHelper.currentHost, and it decides which leave dialog hang-up opens. onDetach disposes
 * both subscriptions and drops the host-transfer callback.
 */
package com.didi.comlab.voip.voip.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.didi.comlab.quietus.java.DIMVoIPCore
import com.didi.comlab.quietus.java.action.CallAction
import com.didi.comlab.quietus.java.media.Speaker
import com.didi.comlab.quietus.java.signalling.message.MeetingMember
import com.didi.comlab.voip.BR
import com.didi.comlab.voip.R
import com.didi.comlab.voip.databinding.HorcruxVoipFragmentConferenceIncallBinding
import com.didi.comlab.voip.logger.Logger
import com.didi.comlab.voip.network.ApiClient
import com.didi.comlab.voip.statistic.StatisticUtil
import com.didi.comlab.voip.util.DensityUtil
import com.didi.comlab.voip.util.HorcruxPreference
import com.didi.comlab.voip.util.MediaConfig
import com.didi.comlab.voip.util.MultiClickListener
import com.didi.comlab.voip.util.ParserHelper
import com.didi.comlab.voip.util.SystemUtil
import com.didi.comlab.voip.util.VoIPLanguageManager
import com.didi.comlab.voip.util.safeShowDialog
import com.didi.comlab.voip.voip.VoIPCallStatusManager
import com.didi.comlab.voip.voip.VoIPChatHelper
import com.didi.comlab.voip.voip.view.CommonBottomSheet
import com.didi.comlab.voip.voip.view.CommonTipPopupWindow
import com.didi.comlab.voip.voip.view.ConferenceMembersFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.Locale

class ConferenceIncallFragment : HorcruxBaseFragment<HorcruxVoipFragmentConferenceIncallBinding, ConferenceIncallViewModel>() {


    /**
     * Each bindable property below follows the same pattern: store the value, then notify its BR
     * id so the data-bound layout re-reads it.
     */
    var avatarUrl: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.avatarUrl)
        }
    var avatarVisible = View.VISIBLE
        set(value) {
            field = value
            notifyPropertyChanged(BR.avatarVisible)
        }
    var speakerName: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.speakerName)
        }
    var speakerState = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.speakerState)
        }
    var hostName: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.hostName)
        }
    var toastPromptText: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.toastPromptText)
        }
    var toastPromptVisible = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.toastPromptVisible)
        }
    var memberCounts: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.memberCounts)
        }
    var handFreeState: Boolean = true
        set(value) {
            field = value
            notifyPropertyChanged(BR.handFreeState)
        }
    var muteState: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.muteState)
        }
    var conferenceTopic: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.conferenceTopic)
        }
    var conferenceCountTime: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.conferenceCountTime)
        }
    var filterColor: Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.filterColor)
        }
    var cancelVisible: Int = View.VISIBLE
        set(value) {
            field = value
            notifyPropertyChanged(BR.cancelVisible)
        }
    var createdVisible: Int = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.createdVisible)
        }
    var reInviteVisible: Int = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.reInviteVisible)
        }
    /**
     * Fragment construction happens before attach, when context is null, so this starts at 28
     * until updateTextSize recomputes it.
     */
    var enTextSize: Int = context?.let { DensityUtil.dip2px(it, 14f) } ?: 28
        set(value) {
            field = value
            notifyPropertyChanged(BR.enTextSize)
        }
    private val TAG = "ConferenceIncallFragment"
    internal var mConferenceMemberFragment: ConferenceMembersFragment? = null
    private var mNetStatusDisposable: Disposable? = null
    private var mCallStatusDisposable: Disposable? = null
    /**
     * Volatile because it is written from status callbacks, the transfer result and the hang-up
     * path, and read when choosing a leave dialog.
     */
    @Volatile
    internal var mHost: Boolean = false
    private var mMembers: ArrayList<String>? = arrayListOf()
    private var mCore: DIMVoIPCore = DIMVoIPCore.get()
    /**
     * Captured when the fragment is constructed; updateHostState refreshes it from the core before
     * the values are read.
     */
    internal var mCallAction: CallAction? = mCore?.currentCallAction
    private var mBinding: HorcruxVoipFragmentConferenceIncallBinding? = null
    private var mActivity: Activity? = null
    private var mHostName: String? = null

    /**
     * Inflates the data-binding layout, keeps the binding for the tip-position lookups in
     * onResume, and hands the binding and view model to the base class.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<HorcruxVoipFragmentConferenceIncallBinding>(inflater, R.layout.horcrux_voip_fragment_conference_incall, container, false)
        mBinding = binding
        bindingVariable(binding, ViewModelProviders.of(this).get(ConferenceIncallViewModel::class.java))
        return binding.root
    }

    /**
     * Order matters: checkState may finish the activity at once if the call already ended, and
     * initView must run before the subscriptions so host and topic values exist when the first
     * status arrives.
     */
    override fun onAttach(context: Context) {
        Logger.i("onAttach")
        super.onAttach(context)
        checkState()
        initView(context)
        observableCallStatus()
        observableNetStatus()
        mActivity = activity
    }

    /**
     * Shows the channel tip at most once per install, and only when VoIPChatHelper.mVchannelId is
     * set; either popup callback stores the flag.
     */
    override fun onResume() {
        super.onResume()
        activity?.let {
            val preference = HorcruxPreference(it)
            if (!preference.getBoolean("key_had_show_vchannel", false)) {
                if (!VoIPChatHelper.mVchannelId.isNullOrEmpty()) {
                    if (isDetached) return
                    // The 1500 ms delay lets the layout settle so the members icon has a real
                    // window position. Example: icon top 1000 px, tip height 204 px, status bar 72
                    // px, offset 39 px gives tipsY = 1000 - 204 + 72 + 39 = 907.
                    view?.postDelayed({
                        val activity = activity ?: return@postDelayed
                        val popupWindow = CommonTipPopupWindow(activity)
                        val message = getString(R.string.horcrux_voip_vchannel_tips)
                        val pos = IntArray(2)
                        mBinding?.ivConferenceMembers?.getLocationInWindow(pos)
                        val tipsViewHeight: Int = DensityUtil.dip2px(activity, 68f)
                        val yOffset: Float = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 13f else 29f
                        val statusBarHeight = SystemUtil.getStatusBarHeight(activity)
                        val realYOffset = DensityUtil.dip2px(activity, yOffset)
                        val tipsY: Int = pos[1] - tipsViewHeight + statusBarHeight + realYOffset
                        Logger.i("onResume ${pos[1]} ${mBinding?.ivConferenceMembers?.measuredHeight} $statusBarHeight $tipsViewHeight $yOffset $realYOffset $tipsY")
                        val rootView = activity.findViewById<View>(R.id.voip_activity) ?: return@postDelayed
                        popupWindow.showByRootView(message, rootView, false, 0.87f, tipsY, {
                            if (!isDetached) preference.putBoolean("key_had_show_vchannel", true)
                        }, {
                            if (!isDetached) preference.putBoolean("key_had_show_vchannel", true)
                        }, 1.0f)
                    }, 1500)
                }
            }
        }
    }

    /**
     * Disposing both streams stops callbacks from touching a detached fragment, and nulling
     * transferHostCallback means a later transConferenceHostAndLeave sends no transfer request.
     */
    override fun onDetach() {
        Logger.i("onDetach")
        super.onDetach()
        if (mCallStatusDisposable?.isDisposed == false) {
            mCallStatusDisposable?.dispose()
        }
        if (mNetStatusDisposable?.isDisposed == false) {
            mNetStatusDisposable?.dispose()
        }
        VoIPCallStatusManager.removeConferenceChangeCallback()
        transferHostCallback = null
    }

    /**
     * Closes the screen and unregisters conference callbacks when the shared status is already
     * TERMINATE or IDLE. This check also runs again after a TERMINATE event.
     */
    private fun checkState() {
        if (VoIPCallStatusManager.callStatus.get() == VoIPCallStatusManager.CallStatus.TERMINATE
                || VoIPCallStatusManager.callStatus.get() == VoIPCallStatusManager.CallStatus.IDLE) {
            closeView()
            VoIPCallStatusManager.unRegisterConferenceCallback(context)
        }
    }


    /**
     * One-time invite tip. The vertical offset is the status bar height plus 41 dp, or 85 dp when
     * the status bar height is reported as 0. Both dismiss paths set the flag, so the tip is not
     * shown again.
     */
    private fun checkShowInviteTip() {
        activity?.let {
            val preference = HorcruxPreference(it)
            if (!preference.getBoolean("key_had_show_invite_tips", false)) {
                activity?.let {
                    val popupWindow = CommonTipPopupWindow(it)
                    val message = getString(R.string.horcrux_voip_invite_tips)
                    val statusBarHeight = SystemUtil.getStatusBarHeight(activity ?: return)
                    val yOffset: Float = if (statusBarHeight == 0) 85f else 41f
                    val offset: Int = statusBarHeight + DensityUtil.dip2px(activity?.applicationContext ?: return, yOffset)
                    Logger.i("checkShowInviteTip $offset")
                    val rootView = activity?.findViewById<View>(R.id.voip_activity) ?: return
                    popupWindow.showByRootView(
                            message,
                            rootView,
                            true,
                            0.87f,
                            offset,
                            {
                                preference.putBoolean("key_had_show_invite_tips", true)
                            },
                            {
                                preference.putBoolean("key_had_show_invite_tips", true)
                            },
                            1.0f
                    )
                }
            }
        }

    }

    /**
     * updateHostState runs first because the joining-versus-creating prompt below depends on
     * mHost. The topic comes from the "conference_topic" extra and falls back to
     * VoIPChatHelper.conferenceTopic.
     */
    private fun initView(context: Context) {
        updateHostState()
        checkShowInviteTip()
        val topic: String? = activity?.intent?.getStringExtra("conference_topic") ?: VoIPChatHelper.conferenceTopic
        updateTopic(topic)
        toastPromptVisible = View.VISIBLE
        toastPromptText = if (!mHost) {
            context.getString(R.string.horcrux_voip_conference_joining)
        } else {
            context.getString(R.string.horcrux_voip_conference_creating)
        }
        // The "conference_host" extra is the uid used for the avatar and stored as mHostName.
        val speakerUid: String? = activity?.intent?.getStringExtra("conference_host")
        val hostState: String? = speakerUid
        Logger.i("hostState " + hostState + " topic " + activity?.intent?.getStringExtra("conference_topic"))
        filterColor = ContextCompat.getColor(context, R.color.horcrux_voip_black2)
        updateAvatar(speakerUid)
        // The audio toggles take the live call's values only when call info exists; otherwise the
        // property defaults stay in place.
        if (mCallAction != null && mCallAction?.callInfo != null) {
            muteState = mCallAction?.isEnableMic() ?: MediaConfig.enableMic
            handFreeState = mCallAction?.isEnableSpeakerphone() ?: MediaConfig.enableSpeakerPhone
        }
        if (VoIPCallStatusManager.CallStatus.CONFERENCE == VoIPCallStatusManager.callStatus.get()) {
            avatarVisible = View.VISIBLE
        }
        // Registers the callback that forwards later conference changes to this fragment; onDetach
        // removes it.
        VoIPCallStatusManager.addConferenceChangeCallback(InitViewStateCallback(this, context, topic ?: ""))
        Logger.i("hostname " + ParserHelper.getAvatarByUid(speakerUid) + " host " + ParserHelper.getAvatarByName(speakerUid) + " topic " + ParserHelper.getNameByUid(speakerUid))
        mHostName = speakerUid
        updateMembers()
        Logger.i("hostname " + avatarUrl + " host " + speakerUid + " topic " + conferenceTopic)
    }

    /**
     * mHost first takes the "invite" extra. If the call has members, it is then recomputed inside
     * the loop as currentUser == currentHost. When there are no members the extra's value stands.
     */
    internal fun updateHostState() {
        activity?.intent?.let {
            mHost = it.getBooleanExtra("invite", false)
            Logger.i("isHost $mHost selfUid ${VoIPChatHelper.currentUser}")
            mCallAction = DIMVoIPCore.get()?.currentCallAction
            if (mCallAction != null && mCallAction?.callInfo != null) {
                val signalmembers: MutableList<MeetingMember>? = mCallAction?.callInfo?.meetingMembers
                // Every iteration recomputes mHost, the avatar and the host label from
                // VoIPChatHelper.currentHost. The final values therefore reflect the last
                // "host"-role member, or the earlier currentHost if no member has that role.
                signalmembers?.forEach {
                    if (it.role == "host") {
                        VoIPChatHelper.currentHost = it.uri
                        if (VoIPCallStatusManager.CallStatus.CONFERENCE == VoIPCallStatusManager.callStatus.get()) {
                            cancelVisible = View.GONE
                            createdVisible = View.VISIBLE
                        }
                    }
                    mHost = VoIPChatHelper.currentUser == VoIPChatHelper.currentHost
                    if (avatarUrl.isNullOrEmpty()) {
                        avatarUrl = ParserHelper.getAvatarByUid(VoIPChatHelper.currentHost)
                    }
                    // The label shows the "me" string when the current user is the host, and
                    // otherwise the host's name looked up by uid.
                    val hostName = if (VoIPChatHelper.currentUser.equals(VoIPChatHelper.currentHost)) context?.getString(R.string.horcrux_voip_conference_me) else ParserHelper.getNameByUid(VoIPChatHelper.currentHost)
                    activity?.getString(R.string.horcrux_voip_conference_host)?.let { this.hostName = String.format(it, hostName) }
                    VoIPChatHelper.currentHostName = hostName
                }
            }
        }
    }

    /**
     * Builds the header text: the topic cut to 10 code points plus "...", followed by joined/total
     * counts. Example: a 12-letter topic keeps its first 10 letters plus "...", and 5 members with
     * 3 JOINED format as (3, 5).
     */
    internal fun updateTopic(topic: String?) {
        var topic = topic
        Logger.i("avatarUrl $avatarUrl host ${VoIPChatHelper.currentHost} topic $conferenceTopic")

        // With no topic passed and no stored topic, the method returns and leaves the header
        // unchanged.
        if (topic.isNullOrEmpty()) topic = VoIPChatHelper.conferenceTopic ?: return

        // Counting code points, not chars, keeps a surrogate pair such as an emoji from being
        // split by the cut.
        if (topic.codePointCount(0, topic.length) > 10) {
            topic = topic.replaceRange(topic.offsetByCodePoints(0, 10), topic.length, "...")
        }
        val sb = StringBuilder()
        sb.append(topic)
        val signalmembers = mCallAction?.callInfo?.meetingMembers
        if (signalmembers != null) {
            val totals = signalmembers.size
            var joins = 0
            // Members with a null status are skipped; only JOINED counts as joined, while totals
            // counts every member.
            signalmembers.filter {
                it.status != null
            }
                    .forEach {
                        if (it.status == MeetingMember.Status.JOINED) joins++
                    }
            val participants = activity?.getString(R.string.horcrux_voip_topic_members)
            participants?.let {
                sb.append(String.format(it, joins, totals))
            }
        }
        conferenceTopic = sb.toString()
    }

    /**
     * activity!! throws if the fragment is not attached, so callers must run this only while it is
     * attached.
     */
    internal fun updateMembers() {

        val userCount = activity!!.getString(R.string.horcrux_voip_members, mCallAction?.callInfo?.meetingMembers?.size)
        memberCounts = userCount

        val users: MutableList<MeetingMember>? = mCallAction?.callInfo?.meetingMembers

        val uids: ArrayList<String> = arrayListOf()
        // Also records the "host"-role member's uri as VoIPChatHelper.currentHost while collecting
        // uids.
        users?.forEach {
            uids.add(it.uri)
            if (it.role == "host") VoIPChatHelper.currentHost = it.uri
        }
        // The "user_ids" intent extra takes priority over the uids from the live call info.
        mMembers = activity?.intent?.getStringArrayListExtra("user_ids") ?: uids
        // During onAttach there is no view yet, so the members sheet is created at once; once a
        // view exists the new instance is created on the next main-loop pass.
        if (view == null) mConferenceMemberFragment = ConferenceMembersFragment()
        view?.post {
            mConferenceMemberFragment = ConferenceMembersFragment()
        }
    }

    /**
     * Shows a transfer toast naming the new host, or the "you" string when it is the current user,
     * then refreshes the avatar and host label. The avatar uses VoIPChatHelper.currentHost, while
     * the label uses uid.
     */
    internal fun updateHostAfterChange(uid: String?) {
        uid?.let {
            val topic = activity?.getString(R.string.horcrux_voip_conference_host_transfer) ?: return
            val hostUid = if (it == VoIPChatHelper.currentUser) activity?.getString(R.string.horcrux_voip_conference_you)
                    ?: return else ParserHelper.getNameByUid(it)
            toastPromptText = String.format(topic, hostUid)
            toastPromptVisible = View.VISIBLE
            avatarUrl = ParserHelper.getAvatarByUid(VoIPChatHelper.currentHost)
            val hostName = if (VoIPChatHelper.currentUser.equals(it)) context?.getString(R.string.horcrux_voip_conference_me) else ParserHelper.getNameByUid(it)
            activity?.getString(R.string.horcrux_voip_conference_host)?.let { format -> this.hostName = String.format(format, hostName) }

        }
        // Only gaining host is handled here; mHost is not cleared when the uid belongs to someone
        // else.
        if (uid != null && uid == VoIPChatHelper.currentUser) {
            mHost = true
            Logger.i("updateHost $mHost")
        }
        // The toast is cleared after 2000 ms unless the fragment has been detached by then.
        view?.postDelayed({
            if (isDetached) return@postDelayed
            toastPromptVisible = View.GONE
            toastPromptText = ""
        }, 2000)
    }

    /**
     * Opens the member chooser through the helper callback. When it returns, ReInviteMembersAction
     * invites the chosen members, departments and channels, and the members sheet is dismissed.
     */
    internal fun reInviteMembers(selectedMembers: ArrayList<String>, inviteType: String) {
        VoIPChatHelper.mChooseMemberFoReInviteCallback?.openChooseMemberViewModel(activity as Activity, inviteType, selectedMembers) { members, deptIds, channelIds ->
            ReInviteMembersAction(this).invoke(members, deptIds, channelIds)
            mConferenceMemberFragment?.dismiss()
        }
    }


    /**
     * Receives member list, member status, host and speaker changes from the conference layer.
     */
    interface ConferenceStateChangeCallback {
        fun updateMemberList(uid: String?, type: Int?, state: Boolean?)

        fun updateMemberState(uid: String?, status: MeetingMember.Status?)

        fun updateHost(uid: String?)

        fun updateSpeaker(speakers: ArrayList<Speaker>?)

    }

    /**
     * Setting CANCELED before cancelling lets the status observer's fallback branch hide the
     * cancel, created and re-invite controls and the avatar.
     */
    val cancelOnClickListener: View.OnClickListener = View.OnClickListener {
        VoIPCallStatusManager.callStatus.set(VoIPCallStatusManager.CallStatus.CANCELED)
        toastPromptText = activity?.getString(R.string.horcrux_voip_handup_invite)
        (activity as? VoIPChatActivity)?.voipService?.cancelConference()
        closeView()
    }

    /**
     * Shows the meeting UUID in a dialog that can only be closed with the confirm button.
     */
    public val avatarDebugClick = MultiClickListener(10) {
        val callId = this.mCallAction?.getCallInfo()?.meetingUUID
        val dialog = AlertDialog.Builder(activity)
                .setMessage(callId ?: "callId is null")
                .setPositiveButton(R.string.horcrux_voip_sure, null)
                .setCancelable(false)
                .create()
        dialog.safeShowDialog()
    }

    /**
     * Collects members to preselect in the re-invite chooser. Members still INVITING or RINGING
     * are skipped, and so is the transfer-host uid unless it is the current user. Example: self
     * JOINED, B RINGING, transfer host C gives {self}. A null uri becomes "".
     */
    public val reInviteClickListener: View.OnClickListener = View.OnClickListener {
        val remoteUidSet: MutableSet<String> = mutableSetOf()
        val uid = ParserHelper.getTransHost()
        DIMVoIPCore.get()?.currentCallAction?.getCallInfo()?.meetingMembers?.forEach {
            var value = true
            if (it.status == MeetingMember.Status.INVITING) value = false
            if (it.status == MeetingMember.Status.RINGING) value = false
            if ((uid != it.uri || uid == VoIPChatHelper.currentUser) && value) {
                remoteUidSet.add(it.uri ?: "")
            }
        }
        // The channel id, or "" when none is set, is passed as the invite type.
        activity?.let {
            reInviteMembers(ArrayList(remoteUidSet), VoIPChatHelper.mVchannelId ?: "")
        }
    }

    /**
     * Flips the mute flag, hides the speaker indicator and forwards the new flag to the service.
     * The event logs "mute" as 0 when muteState is true and 1 when it is false.
     */
    val muteOnClickListener: View.OnClickListener = View.OnClickListener {
        muteState = !muteState
        speakerState = View.GONE
        (activity as? VoIPChatActivity)?.voipService?.toggleConferenceMute(muteState)
        val meetingId = DIMVoIPCore.get()?.currentCallAction?.callInfo?.meetingUUID ?: ""
        StatisticUtil.traceEvent("pub_voip_mute_ck", mapOf("meeting_id" to meetingId, "mute" to if (muteState) 0 else 1))
    }

    val memberOnClickListener: View.OnClickListener = View.OnClickListener {
        Logger.i("mConferenceMemberFragment ${mConferenceMemberFragment == null} ${activity == null}")
        // The isAdded check keeps a second tap from showing the members sheet while it is already
        // shown.
        if (activity != null && mConferenceMemberFragment != null) {
            if (mConferenceMemberFragment?.isAdded == true) return@OnClickListener
            mConferenceMemberFragment?.show(activity!!)
        }

        val meetingId = DIMVoIPCore.get()?.currentCallAction?.callInfo?.meetingUUID ?: ""
        StatisticUtil.traceEvent("pub_voicemeeting_memberlist_ck", mapOf("meeting_id" to meetingId))
    }

    /**
     * Flips hands-free and forwards it to the service. The event logs "speaker" as 1 when
     * handFreeState is true.
     */
    val speakerOnClickListener: View.OnClickListener = View.OnClickListener {
        handFreeState = !handFreeState
        (activity as? VoIPChatActivity)?.voipService?.toggleConferenceSpeaker(handFreeState)
        val meetingId = DIMVoIPCore.get()?.currentCallAction?.callInfo?.meetingUUID ?: ""
        StatisticUtil.traceEvent("pub_voip_speaker_ck", mapOf("meeting_id" to meetingId, "speaker" to if (handFreeState) 1 else 0))
    }

    /**
     * mHangup is set before any branch, so the activity knows the user chose to leave. A lone
     * member, or a single accepted or joined one, gets the owner-leave sheet. Example: JOINED,
     * RINGING, INVITING counts 1.
     */
    val handUpOnClickListener: View.OnClickListener = View.OnClickListener {
        Logger.i("conference ${VoIPCallStatusManager.callStatus.get()}meetingMember size ${mCallAction?.getCallInfo()?.meetingMembers?.size}")
        (activity as? VoIPChatActivity)?.mHangup = true
        mCallAction?.getCallInfo()?.meetingMembers?.let {
            if (it.size == 1) {
                handleOwnerLeaveConference()
                return@OnClickListener
            }
            var isAccepted = false
            var accepted = 0
            // return@forEach only skips to the next element, so counting continues. Once the count
            // passes 1, isAccepted stays true and the branch below falls through.
            it.forEach {
                if (it.status == MeetingMember.Status.ACCEPTED || it.status == MeetingMember.Status.JOINED) {
                    accepted += 1
                    if (accepted > 1) {
                        isAccepted = true
                        return@forEach
                    }
                }
            }
            // exactly one member accepted or joined: the caller leaves as owner
            if (!isAccepted && accepted == 1) {
                handleOwnerLeaveConference()
                return@OnClickListener
            }
        }
        // While the conference is still CREATING, hang-up cancels it outright. Otherwise both
        // handlers are called, but each checks mHost the opposite way, so only one sheet opens.
        if (VoIPCallStatusManager.CallStatus.CREATING == VoIPCallStatusManager.callStatus.get()) {
            VoIPCallStatusManager.callStatus.set(VoIPCallStatusManager.CallStatus.CANCELED)
            toastPromptText = activity?.getString(R.string.horcrux_voip_handup_invite)
            (activity as? VoIPChatActivity)?.voipService?.cancelConference()
            closeView()
        } else {
            handleExitConference()
            handleLeaveConference()
        }
    }

    /**
     * Handles the outcome of a host transfer requested by transConferenceHostAndLeave. On success,
     * a user on several devices whose transfer did not succeed exits the conference, and host
     * status is dropped. On failure, a tip is posted. Both paths schedule the toast to hide and
     * close the screen.
     */
    private var transferHostCallback: ConferenceIncallFragment.TransferHost? = object : ConferenceIncallFragment.TransferHost {
        override fun transferResult(result: Boolean, transSuccess: Boolean) {
            if (result) {
                if (ParserHelper.getUserHasMultiDevice() && !transSuccess) {
                    (activity as? VoIPChatActivity)?.voipService?.exitConference()
                }
                mHost = false
            } else {
                view?.post {
                    toastPromptText = getString(R.string.horcrux_voip_conference_nonhost_leave_fail_tips)
                }
            }
            view?.postDelayed({
                toastPromptVisible = View.GONE
            }, 2000)
            closeView()
        }

    }

    /**
     * Bottom sheet whose first item is the tip text. Only index 1 (quit) acts: it sets HANGUP,
     * hangs up, logs isHost 0 and closes.
     */
    private fun handleOwnerLeaveConference() {
        CommonBottomSheet.StringBuilder(activity!!)
                .items(listOf(activity!!.getString(R.string.horcrux_voip_conference_nonhost_owner_leave_tips), activity!!.getString(R.string.horcrux_voip_conference_quit)), R.layout.horcrux_voip_view_bottom_sheet_item_default, OwnerLeaveItemStyler)
                .cancelView()
                .cancelable(true)
                .listener { index, _ ->
                    if (index == 1) {
                        VoIPCallStatusManager.callStatus.set(VoIPCallStatusManager.CallStatus.HANGUP)
                        toastPromptText = activity?.getString(R.string.horcrux_voip_conference_leave)
                        (activity as? VoIPChatActivity)?.voipService?.hangupConference()
                        val meetingId = DIMVoIPCore.get()?.currentCallAction?.callInfo?.meetingUUID ?: ""
                        StatisticUtil.traceEvent("pub_voip_hangup_ck", mapOf("meeting_id" to meetingId, "isHost" to 0))
                        closeView()
                    }
                }
                .build().show()
    }

    /**
     * Non-host leave sheet. The parameter defaults to mHost, so a host returns at once. Index 1
     * sets HANGUP before hanging up and closing; index 0 is the tip row and does nothing.
     */
    private fun handleLeaveConference(it: Boolean = mHost) {
        if (it) return
        CommonBottomSheet.StringBuilder(activity!!)
                .items(listOf(activity!!.getString(R.string.horcrux_voip_conference_nonhost_leave_tips), activity!!.getString(R.string.horcrux_voip_conference_leave)), R.layout.horcrux_voip_view_bottom_sheet_item_default, LeaveItemStyler)
                .cancelView()
                .cancelable(true)
                .listener { index, _ ->
                    if (index == 1) {
                        VoIPCallStatusManager.callStatus.set(VoIPCallStatusManager.CallStatus.HANGUP)
                        toastPromptText = activity?.getString(R.string.horcrux_voip_conference_leave)
                        (activity as? VoIPChatActivity)?.voipService?.hangupConference()
                        val meetingId = DIMVoIPCore.get()?.currentCallAction?.callInfo?.meetingUUID ?: ""
                        StatisticUtil.traceEvent("pub_voip_hangup_ck", mapOf("meeting_id" to meetingId, "isHost" to 0))
                        closeView()
                    }
                }
                .build().show()
    }

    /**
     * Host-only sheet with three rows: the tip, leave (index 1), which transfers host and then
     * leaves, and quit (index 2), which ends the conference via exitConference and logs isHost 1.
     */
    private fun handleExitConference() {
        if (!mHost) return
        CommonBottomSheet.StringBuilder(activity!!)
                .items(listOf(activity!!.getString(R.string.horcrux_voip_conference_leave_tips), activity!!.getString(R.string.horcrux_voip_conference_leave), activity!!.getString(R.string.horcrux_voip_conference_quit)), R.layout.horcrux_voip_view_bottom_sheet_item_default, ExitItemStyler)
                .cancelView()
                .cancelable(true)
                .listener { index, _ ->
                    if (index == 1) {
                        transConferenceHostAndLeave()
                    }
                    if (index == 2) {
                        val meetingId = DIMVoIPCore.get()?.currentCallAction?.callInfo?.meetingUUID ?: ""
                        StatisticUtil.traceEvent("pub_voip_hangup_ck", mapOf("meeting_id" to meetingId, "isHost" to 1))
                        VoIPCallStatusManager.callStatus.set(VoIPCallStatusManager.CallStatus.HANGUP)
                        toastPromptText = activity?.getString(R.string.horcrux_voip_conference_leave)
                        (activity as? VoIPChatActivity)?.voipService?.exitConference()
                        closeView()
                    }
                }
                .build().show()
    }

    /**
     * The new host is chosen by ParserHelper.getTransHost(). The result arrives through
     * transferHostCallback, and nothing is sent once onDetach has cleared it.
     */
    private fun transConferenceHostAndLeave() {
        toastPromptText = activity?.getString(R.string.horcrux_voip_conference_trans_host_tips)
        transferHostCallback?.let {
            (activity as? VoIPChatActivity)?.voipService?.transConferenceHostAndLeave(ParserHelper.getTransHost(), it)
        }
    }

    /**
     * Finishes the activity unless it is already finishing, then clears the toast so no stale
     * prompt stays bound.
     */
    internal fun closeView() {
        if (activity != null && activity?.isFinishing == false) {
            activity?.finish()
        }
        toastPromptVisible = View.GONE
        toastPromptText = null
    }

    /**
     * distinctUntilChanged stops a repeated status from re-running its branch. TERMINATE stops the
     * timer and closes. Other statuses update visibility on the view's queue, and they are skipped
     * while no view exists.
     */
    @SuppressLint("CheckResult")
    private fun observableCallStatus() {
        mCallStatusDisposable = VoIPCallStatusManager.callStatus
                .asObservable()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it == VoIPCallStatusManager.CallStatus.TERMINATE) {
                        view?.post {
                            VoIPChatHelper.stopTimer()
                        }
                        closeView()
                        // At this point the status is TERMINATE, so checkState also unregisters
                        // the conference callbacks.
                        checkState()
                    } else {
                        view?.post {
                            when (it) {
                                VoIPCallStatusManager.CallStatus.JOIN_CONFERENCE -> {
                                    reInviteVisible = View.VISIBLE
                                    cancelVisible = View.GONE
                                    createdVisible = View.GONE
                                    avatarVisible = View.VISIBLE
                                    // Only JOIN_CONFERENCE starts the timer; CONFERENCE just updates
                                    // visibility.
                                    startTimer()
                                }
                                VoIPCallStatusManager.CallStatus.CONFERENCE -> {
                                    reInviteVisible = View.VISIBLE
                                    cancelVisible = View.GONE
                                    createdVisible = View.GONE
                                    avatarVisible = View.VISIBLE
                                    toastPromptVisible = View.GONE
                                }
                                // IDLE only stops the timer; any other status not listed hides all
                                // call controls and the avatar.
                                VoIPCallStatusManager.CallStatus.IDLE -> {
                                    VoIPChatHelper.stopTimer()
                                }
                                else -> {
                                    cancelVisible = View.GONE
                                    createdVisible = View.GONE
                                    reInviteVisible = View.GONE
                                    avatarVisible = View.GONE
                                }
                            }
                        }
                    }
                }
    }

    /**
     * Network-status changes are handled by NetStatusConsumer on the main thread; the disposable
     * is released in onDetach.
     */
    @SuppressLint("CheckResult")
    private fun observableNetStatus() {
        mNetStatusDisposable = VoIPCallStatusManager.netStatus
                .asObservable()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NetStatusConsumer(this))
    }

    /**
     * The tick callback writes the clock only while the activity is alive, joining the values as
     * given with no padding. Example: minutes 5 and seconds 9 without hours gives "5:9".
     */
    internal fun startTimer() {
        VoIPChatHelper.callback = { speaker, hours, minutes, seconds, isHour ->
            if (activity != null && activity?.isFinishing == false) {
                conferenceCountTime = if (isHour) "$hours:$minutes:$seconds" else "$minutes:$seconds"
            }
        }
        // A non-zero counter means the shared timer is already running, so re-entering does not
        // restart it. Example: meetingStartTime 125000 seeds 125; values of 1000 or less leave it
        // at 0.
        if (VoIPChatHelper.currentMillers == 0) {
            Logger.i("joined ${VoIPChatHelper.currentMillers} duration ${mCallAction?.getCallInfo()?.meetingStartTime}")
            mCallAction?.callInfo?.let {
                if (it.meetingStartTime > 1000) {
                    VoIPChatHelper.currentMillers = (it.meetingStartTime / 1000).toInt()
                }
            }
            VoIPChatHelper.startTimer()
        }
    }

    /**
     * Reports the loudest speaker. Ties keep the first one seen, and any volume of 0 or more beats
     * the starting -1. A null or empty list reports -1 with the current host. If the chosen uri is
     * null, no callback runs.
     */
    internal fun getMaxSpeaker(list: ArrayList<Speaker>?, callback: (value: Int, id: String) -> Unit) {
        var id: String? = VoIPChatHelper.currentHost
        var max = -1
        list?.forEach {
            if (max < it.volume) {
                max = it.volume
                id = it.uri
            }
        }
        id?.let {
            callback.invoke(max, it)
        }
    }

    /**
     * Returns early without a context. Both branches produce 14 dp in pixels, so the locale check
     * does not change the size.
     */
    internal fun updateTextSize() {
        val flag = VoIPLanguageManager.getLanguageLocale(context ?: return) != Locale.SIMPLIFIED_CHINESE
        enTextSize = if (flag) context?.let { DensityUtil.dip2px(it, 14f) } ?: 28 else context?.let { DensityUtil.dip2px(it, 14f) } ?: 28
    }

    /**
     * Uses the locally known avatar first. Only when that is empty and uid is non-null does it
     * fetch the member remotely and set avatarUrl on the main thread. The subscription goes to the
     * base class's disposables, and errors are printed.
     */
    private fun updateAvatar(uid: String?) {
        avatarUrl = ParserHelper.getAvatarByName(uid)
        if (avatarUrl.isNullOrEmpty()) {
            val apiClient = ApiClient.getInstance()
            if (uid != null) apiClient.fetchMember(uid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        avatarUrl = it.result["avatarUrl"] as String
                    }, {
                        it.printStackTrace()
                    }).let { addToDisposables(it) }
        }
    }

    /**
     * Reports whether the transfer request completed and whether the transfer itself succeeded;
     * see transferHostCallback for how each pair is handled.
     */
    interface TransferHost {
        fun transferResult(result: Boolean, transSuccess: Boolean)
    }
}
