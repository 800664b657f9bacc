/*
 * Shows an incoming conference invitation, lets the user accept or decline it, and finishes the
 * host activity when the invitation ends. initView fills the bindable properties from the activity
 * intent and VoIPChatHelper, and each setter tells the layout binding to refresh. The accept and
 * decline listeners write a new state into VoIPCallStatusManager.callStatus, disable the other
 * button, and call the activity's voipService. observableCallStatus listens to that same
 * callStatus and closes the screen on CANCELED, TIMEOUT or TERMINATE. onAttach starts both
 * initView and this subscription.
 */
package com.didi.comlab.voip.voip.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders

import com.didi.comlab.quietus.java.DIMVoIPCore
import com.didi.comlab.quietus.java.action.CallAction
import com.didi.comlab.voip.BR
import com.didi.comlab.voip.R
import com.didi.comlab.voip.databinding.HorcruxVoipFragmentAcceptConferenceBinding
import com.didi.comlab.voip.logger.VoIPLogger
import com.didi.comlab.voip.statistic.StatisticUtil
import com.didi.comlab.voip.util.MultiClickListener
import com.didi.comlab.voip.util.safeShowDialog
import com.didi.comlab.voip.voip.VoIPCallStatusManager
import com.didi.comlab.voip.voip.VoIPChatHelper
import com.didichuxing.ep.im.tracelog.trace.Trace

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class AcceptConferenceFragment : HorcruxBaseFragment<HorcruxVoipFragmentAcceptConferenceBinding, AcceptConferenceViewModel>() {

    var avatarUrl: String? = null
        set(value) {
            // Each bindable setter stores the value first and then notifies the binding by its BR
            // id, so the layout reads the new value.
            field = value
            notifyPropertyChanged(BR.avatarUrl)
        }

    var displayName: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.displayName)
        }

    var filterColor = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.filterColor)
        }

    private var mCallStatusDisposable: Disposable? = null

    var toastPromptText: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.toastPromptText)
        }

    var conferenceTopic: String = ""
        set(topic) {
            field = topic
            notifyPropertyChanged(BR.conferenceTopic)
        }

    var toastPromptVisible = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.toastPromptVisible)
        }

    /**
     * These are plain flags with no notification. Each click handler clears the other flag, so
     * once the user picks one button, the other button does nothing.
     */
    var declineClickable = true
    var acceptClickable = true

    /**
     * This is read once, when the fragment object is created. The click listeners instead read
     * currentCallAction again at click time.
     */
    private var mCallAction: CallAction? = DIMVoIPCore.get().currentCallAction

    val avatarDebugClick = MultiClickListener(10) {
        // The handler shows a dialog that cannot be cancelled. It holds the current call's meeting
        // UUID, or the text callId is null when there is none.
        val callId = mCallAction?.callInfo?.meetingUUID
        val dialog = AlertDialog.Builder(activity)
            .setMessage(callId ?: "callId is null")
            .setPositiveButton(R.string.horcrux_voip_sure, null)
            .setCancelable(false).create()
        dialog.safeShowDialog()

    }

    val declineOnClickListener = View.OnClickListener {
        // This returns early after accept was tapped, because the accept handler sets
        // declineClickable to false.
        if (!declineClickable) return@OnClickListener
        val meetingId = DIMVoIPCore.get()?.currentCallAction?.callInfo?.meetingUUID ?: ""
        StatisticUtil.traceEvent(
            "pub_voicemeeting_invite_close_ck",
            mapOf("meeting_id" to meetingId)
        )
        // The observer below ignores DECLINED because it falls into the empty else branch. This
        // handler therefore closes the screen itself through closeView.
        VoIPCallStatusManager.callStatus.set(VoIPCallStatusManager.CallStatus.DECLINED)
        acceptClickable = false
        toastPromptVisible = View.VISIBLE
        toastPromptText = activity?.getString(R.string.horcrux_voip_handup_invite)
        (activity as? VoIPChatActivity)?.voipService?.declineConference()
        closeView()
    }

    val acceptOnClickListener = View.OnClickListener {
        if (!acceptClickable) return@OnClickListener
        val meetingId = DIMVoIPCore.get()?.currentCallAction?.callInfo?.meetingUUID ?: ""
        StatisticUtil.traceEvent(
            "pub_voicemeeting_invite_accept_ck",
            mapOf("meeting_id" to meetingId)
        )
        // Unlike decline, accept does not finish the activity. The activity switches to its
        // in-call conference fragment instead.
        VoIPCallStatusManager.callStatus.set(VoIPCallStatusManager.CallStatus.CONFERENCE)
        declineClickable = false
        toastPromptVisible = View.VISIBLE
        toastPromptText = activity?.getString(R.string.horcrux_voip_incall)
        (activity as? VoIPChatActivity)?.voipService?.acceptConference()
        (activity as? VoIPChatActivity)?.enterFragment(VoIPChatHelper.CHAT_STATUS_CONFERENCE_INCALL)
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        val binding = DataBindingUtil.inflate<HorcruxVoipFragmentAcceptConferenceBinding>(
            inflater, R.layout.horcrux_voip_fragment_accept_conference, group, false
        )
        // The ViewModel is scoped to this fragment. bindingVariable passes both the binding and
        // the model to the base class.
        val model = ViewModelProviders.of(this).get(AcceptConferenceViewModel::class.java)
        bindingVariable(binding, model)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initView(context)
        observableCallStatus()
    }

    override fun onDetach() {
        super.onDetach()
        mCallStatusDisposable?.apply {
            if (!isDisposed) dispose()
        }
    }

    private fun initView(context: Context) {
        // user_id takes priority over conference_host. The topic, colour, name and avatar are
        // filled only when one of them is present. Otherwise the properties keep their defaults of
        // null, 0 and "".
        val userId = activity?.intent?.getStringExtra("user_id")
            ?: activity?.intent?.getStringExtra("conference_host")
        val topic = activity?.intent?.getStringExtra("conference_topic") ?: ""
        if (userId != null) {
            updateTopic(topic)
            filterColor = ContextCompat.getColor(context, R.color.horcrux_voip_black2)
            displayName = VoIPChatHelper.currentInvitor
            avatarUrl = VoIPChatHelper.invitorAvatar;
        }
    }

    // Topics longer than 10 code points are cut and end with "..."
    private fun updateTopic(topic: String?) {
        var tempTopic: String? = topic
        // A null or empty intent topic falls back to VoIPChatHelper.conferenceTopic. If that is
        // also null, conferenceTopic keeps its current value.
        if (tempTopic.isNullOrEmpty()) {
            tempTopic = VoIPChatHelper.conferenceTopic
        }
        tempTopic?.let { name ->
            val length = 10
            // Counting code points keeps surrogate pairs whole. A topic of 12 emoji is 24 chars
            // but 12 code points, so it is cut after 20 chars and "..." is added. A topic of
            // exactly 10 code points is kept unchanged.
            conferenceTopic = if (name.codePointCount(0, name.length) > length) {
                name.substring(0, name.offsetByCodePoints(0, length)) + "..."
            } else name
        }
    }

    @SuppressLint("CheckResult")
    private fun observableCallStatus() {
        // distinctUntilChanged stops a repeated status from running the handler twice. observeOn
        // moves the handler to the main thread, because it changes bound properties and finishes
        // the activity.
        VoIPCallStatusManager.callStatus
            .asObservable()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { status ->
                Trace.i(
                    "dchat_voip",
                    VoIPLogger.convertToMap("ConferenceAcceptFragment call status change $status")
                )
                when (status) {
                    VoIPCallStatusManager.CallStatus.CANCELED -> {
                        toastPromptVisible = View.VISIBLE
                        toastPromptText = activity?.getString(R.string.horcrux_voip_handup_accept)
                        closeView()
                    }
                    VoIPCallStatusManager.CallStatus.TIMEOUT -> {
                        // TIMEOUT and TERMINATE leave the screen untouched once the fragment is
                        // detached. CANCELED runs the same steps without this check.
                        if (isDetached) return@subscribe
                        toastPromptVisible = View.VISIBLE
                        toastPromptText = activity?.getString(R.string.horcrux_voip_handup_accept)
                        closeView()
                    }
                    VoIPCallStatusManager.CallStatus.TERMINATE -> {
                        if (isDetached) return@subscribe
                        toastPromptVisible = View.VISIBLE
                        toastPromptText = activity?.getString(R.string.horcrux_voip_handup_accept)
                        closeView()
                    }
                    else -> {
                    }
                }
            }.apply {
                // The subscription is registered with the base class through addToDisposables.
                addToDisposables(this)
            }
    }

    private fun closeView() {
        // A local copy lets the null check and finish use the same activity reference.
        val activity = activity
        if (activity != null && !activity.isFinishing) activity.finish()
    }
}
