/*
 * Drives the in-call screen of a one-to-one VoIP call, exposing bindable fields for the layout and
 * reacting to call-state and network-state streams. onAttach sets the initial avatar, name and
 * button states, then subscribes to VoIPCallStatusManager's call and network statuses, whose
 * handlers rewrite the same toast fields and can finish the activity. The mMediaConnecting flag,
 * set when the call reaches IN_CALL and cleared on HANGUP, gates the mute and speaker buttons.
 * Once in call, a callback on VoIPChatHelper feeds elapsed time into statusPromptText until
 * closeView clears it.
 */
package com.didi.comlab.voip.voip.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import com.didi.comlab.voip.databinding.HorcruxVoipFragmentIncallBinding
import com.didi.comlab.voip.logger.Logger
import com.didi.comlab.voip.logger.VoIPLogger
import com.didi.comlab.voip.network.ApiClient
import com.didi.comlab.voip.statistic.StatisticUtil
import com.didi.comlab.voip.statistic.StatisticUtils
import com.didi.comlab.voip.util.DensityUtil
import com.didi.comlab.voip.util.MediaConfig
import com.didi.comlab.voip.util.MultiClickListener
import com.didi.comlab.voip.util.safeShowDialog
import com.didi.comlab.voip.voip.VoIPCallStatusManager
import com.didi.comlab.voip.voip.VoIPChatHelper
import com.didichuxing.ep.im.tracelog.trace.Trace
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class IncallFragment : HorcruxBaseFragment<HorcruxVoipFragmentIncallBinding, IncallViewModel>() {

    /**
     * Read once when the fragment object is built, so later changes to DIMVoIPCore's current
     * action are not seen here.
     */
    private var mCallAction:CallAction? = DIMVoIPCore.get().currentCallAction
    private var mCallStatusDisposable:Disposable? = null
    private var mNetStatusDisposable:Disposable? = null
    /**
     * Stays false until the IN_CALL status arrives, so mute and speaker taps before media is up do
     * nothing.
     */
    private var mMediaConnecting = false

    /**
     * Every bindable field below follows one pattern: the setter stores the value, then calls
     * notifyPropertyChanged with its generated BR id so the bound layout redraws.
     */
    var avatarBorderWidth: Int = 0
        set(avatarBorderWidth) {
            field = avatarBorderWidth
            notifyPropertyChanged(BR.avatarBorderWidth)
        }
    var avatarBorderColor: Int = 0
        set(avatarBorderColor) {
            field = avatarBorderColor
            notifyPropertyChanged(BR.avatarBorderColor)
        }
    var filterColor: Int = 0
        set(filterColor) {
            field = filterColor
            notifyPropertyChanged(BR.filterColor)
        }
    var avatarUrl: String? = null
        set(avatarUrl) {
            field = avatarUrl
            notifyPropertyChanged(BR.avatarUrl)
        }
    var displayName: String? = null
        set(displayName) {
            field = displayName
            notifyPropertyChanged(BR.displayName)
        }

    var statusPromptText: String? = null
        set(statusPromptText) {
            field = statusPromptText
            notifyPropertyChanged(BR.statusPromptText)
        }
    var toastPromptText: String? = null
        set(toastPromptText) {
            field = toastPromptText
            notifyPropertyChanged(BR.toastPromptText)
        }
    /**
     * Shared by the call-status and network-status handlers; whichever status arrives last decides
     * whether the toast shows.
     */
    var toastPromptVisible: Int = View.GONE
        set(toastPromptVisible) {
            field = toastPromptVisible
            notifyPropertyChanged(BR.toastPromptVisible)
        }

    var muteState: Boolean = false
        set(muteState) {
            field = muteState
            notifyPropertyChanged(BR.muteState)
        }
    var handFreeState: Boolean = false
        set(handFreeState) {
            field = handFreeState
            notifyPropertyChanged(BR.handFreeState)
        }
    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Shows the current call id in a dialog that can only be closed with its button, or a fallback
     * text when no call id is known.
     */
    val avatarDebugClick = MultiClickListener(10) {
        val callId = mCallAction?.callInfo?.callId
        val errorDialog = AlertDialog.Builder(activity)
                .setMessage(callId?:"callId is null")
                .setPositiveButton(R.string.horcrux_voip_sure, null)
                .setCancelable(false)
                .create()
        safeShowDialog(errorDialog)

    }

    val muteOnClickListener = View.OnClickListener {
        if (!mMediaConnecting) return@OnClickListener
        // The state is flipped locally before the service is told, so the button reflects the new
        // value even if no VoIPChatActivity or service is present.
        muteState = !muteState
        StatisticUtils.getInstance().traceEvent("pub_voip_mute_ck")
        StatisticUtil.traceEvent("VoIP_Mute_ck")
        (activity as? VoIPChatActivity)?.voipService?.toggleP2PMute(muteState)
    }

    val handFreeOnClickListener = View.OnClickListener {
        if (!mMediaConnecting) return@OnClickListener
        handFreeState = !handFreeState
        StatisticUtils.getInstance().traceEvent("pub_voip_speaker_ck")
        StatisticUtil.traceEvent("VoIP_Speaker_ck")
        (activity as? VoIPChatActivity)?.voipService?.toggleP2PSpeaker(handFreeState)
    }

    /**
     * The hang-up flag is set on the activity before closeView finishes it, and the service hangup
     * is requested after that.
     */
    val handUpOnClickListener = View.OnClickListener {
        toastPromptVisible = View.VISIBLE
        toastPromptText = activity?.getString(R.string.horcrux_voip_cancel_invite)
        (activity as? VoIPChatActivity)?.mHangup = true
        closeView()
        (activity as? VoIPChatActivity)?.voipService?.hangup()
        StatisticUtils.getInstance().traceEvent("pub_voip_hangup_ck")
        StatisticUtil.traceEvent("VoIP_hangup_ck")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: HorcruxVoipFragmentIncallBinding = DataBindingUtil.inflate(inflater, R.layout.horcrux_voip_fragment_incall, container, false)
        // The ViewModel is scoped to this fragment, so it is created on first use and reused for
        // the same fragment instance.
        val viewModel: IncallViewModel = ViewModelProviders.of(this).get(IncallViewModel::class.java)
        bindingVariable(binding, viewModel)
        return binding.root
    }

    override fun onAttach(context: Context) {
        Logger.i("IncallFragment onAttach")
        super.onAttach(context)
        // Initial field values are set before the streams are subscribed, so a status delivered
        // right away overwrites the defaults rather than being overwritten by them.
        initView(context)
        observableCallStatus()
        observableNetStatus()
    }

    override fun onDetach() {
        Logger.i("IncallFragment onDetach")
        super.onDetach()
        if (mCallStatusDisposable != null && !mCallStatusDisposable!!.isDisposed) {
            mCallStatusDisposable?.dispose()
        }

        // Only the network subscription is kept in a field; the call-status subscription is handed
        // to addToDisposables instead.
        if (mNetStatusDisposable != null && !mNetStatusDisposable!!.isDisposed) {
            mNetStatusDisposable?.dispose()
        }
    }

    private fun initView(context: Context) {
        // Picks the remote party: if the current user placed the call, the callee is shown,
        // otherwise the caller. Example: callerId "a", currentUser "a", calleeId "b" gives "b".
        var callUser = if(mCallAction?.callInfo?.callerId == VoIPChatHelper.currentUser){
            mCallAction?.callInfo?.calleeId
        }else{
            mCallAction?.callInfo?.callerId
        }
        val user_id = activity?.intent?.getStringExtra("user_id")
        // A "user_id" intent extra, when present, overrides the id taken from the call info.
        if(user_id != null){
            callUser = user_id
        }
        avatarBorderWidth = DensityUtil.dip2px(context, 1f)
        avatarBorderColor = ContextCompat.getColor(context, R.color.horcrux_voip_white)
        filterColor = ContextCompat.getColor(context,R.color.horcrux_voip_black2)
        val client = ApiClient.getInstance()
        // With no remote id, nothing is fetched, and the toast and mute/speaker states keep their
        // defaults.
        if(callUser != null){
            val getMemberDis = client.fetchMember(callUser)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer{
                        avatarUrl = it.result["avatar_url"] as? String
                        // Prefers "full_name" and falls back to "fullname"; if neither is a
                        // String, displayName becomes null.
                        displayName = it.result["full_name"] as? String ?: it.result["fullname"] as? String
                        // The resolved name is also stored on VoIPChatHelper for use outside this
                        // fragment.
                        VoIPChatHelper.currentP2PCallerName = displayName
                    }, Consumer {
                        Logger.e(it)
                    })
            addToDisposables(getMemberDis)
            toastPromptVisible = View.VISIBLE
            toastPromptText = activity?.getString(R.string.horcrux_voip_incall)
            if(mCallAction?.callInfo != null){
                // The action's own mic and speaker flags win; the MediaConfig defaults apply only
                // when the action gives no value.
                muteState = mCallAction?.isEnableMic ?: MediaConfig.enableP2PMic
                handFreeState = mCallAction?.isEnableSpeakerphone ?: MediaConfig.enableP2PSpeaker
            }
        }

    }

    @SuppressLint("CheckResult")
    private fun observableCallStatus() {
        val disposable = VoIPCallStatusManager.callStatus
                .asObservable()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    Trace.i("dchat_voip", VoIPLogger.convertToMap("IncallFragment call status change $it"))
                    when (it) {
                        VoIPCallStatusManager.CallStatus.ACCEPTED -> {
                            toastPromptVisible = View.VISIBLE
                            toastPromptText = activity?.getString(R.string.horcrux_voip_incall)
                        }
                        VoIPCallStatusManager.CallStatus.CANCELED -> {
                            // Cancel text is shown only when no toast is already up, so an
                            // existing prompt such as a network warning stays on screen.
                            if(toastPromptVisible == View.GONE){
                                toastPromptVisible = View.VISIBLE
                                toastPromptText = activity?.getString(R.string.horcrux_voip_type_cancel_accept)
                            }
                            (activity as? VoIPChatActivity)?.voipService?.hangup()
                            // The service hangup is requested before the screen closes.
                            closeView()
                        }
                        VoIPCallStatusManager.CallStatus.HANGUP -> {
                            toastPromptVisible = View.VISIBLE
                            mMediaConnecting = false
                            toastPromptText = activity?.getString(R.string.horcrux_voip_cancel_accept)
                            closeView()
                        }
                        VoIPCallStatusManager.CallStatus.IN_CALL -> {
                            toastPromptVisible = View.GONE
                            mMediaConnecting = true
                            // Entering IN_CALL hides the toast, unlocks the mute and speaker
                            // buttons and starts the elapsed-time display.
                            startTimer()
                        }
                        else -> { }
                    }
                })
        addToDisposables(disposable)
    }

    @SuppressLint("CheckResult")
    private fun observableNetStatus() {
        // Kept in mNetStatusDisposable so onDetach can dispose it.
        mNetStatusDisposable = VoIPCallStatusManager.netStatus
                .asObservable()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    Trace.i("dchat_voip", VoIPLogger.convertToMap("InviteFragment net status change $it"))
                    when (it) {
                        // Both OK states hide the toast and clear its text, which also removes an
                        // "in call" prompt set earlier by the call-status handler.
                        VoIPCallStatusManager.NetStatus.LOCAL_OK -> {
                            toastPromptVisible = View.GONE
                            toastPromptText = ""
                        }
                        VoIPCallStatusManager.NetStatus.LOCAL_BAD -> {
                            toastPromptVisible = View.VISIBLE
                            toastPromptText = activity?.getString(R.string.horcrux_voip_local_bad_network)
                        }
                        VoIPCallStatusManager.NetStatus.REMOTE_OK -> {
                            toastPromptVisible = View.GONE
                            toastPromptText = ""
                        }
                        VoIPCallStatusManager.NetStatus.REMOTE_BAD -> {
                            toastPromptVisible = View.VISIBLE
                            toastPromptText = activity?.getString(R.string.horcrux_voip_remote_bad_network)
                        }
                        VoIPCallStatusManager.NetStatus.REMOTE_OFFLINE -> {
                            toastPromptVisible = View.VISIBLE
                            toastPromptText = activity?.getString(R.string.horcrux_voip_hangup_net_disconnect)
                            // The close is posted on the main looper with an 800 ms delay, leaving
                            // the disconnect message on screen before the activity finishes.
                            handler.postDelayed({
                                closeView()
                            }, 800)
                        }
                        else -> { }
                    }

                })
    }

    private fun startTimer(){
        // Each tick from VoIPChatHelper rewrites statusPromptText as the prompt string followed by
        // minutes:seconds, or hours:minutes:seconds when isShowH is true; ticks after the activity
        // starts finishing are ignored.
        VoIPChatHelper.callback = { speaker, hours, minutes, seconds, isShowH ->
            if (activity != null && !activity!!.isFinishing) {
                statusPromptText = if (isShowH) {
                    "${activity?.getString(R.string.horcrux_voip_incall_prompt)}$hours:$minutes:$seconds"
                } else {
                    "${activity?.getString(R.string.horcrux_voip_incall_prompt)}$minutes:$seconds"
                }
            }
        }

        // The helper timer starts only when currentMillers is 0; a non-zero value leaves the count
        // already running untouched, and only the display callback is replaced.
        if(VoIPChatHelper.currentMillers == 0){
            VoIPChatHelper.startTimer()
        }
    }

    private fun closeView() {
        // After finish() the activity reports isFinishing, so later calls, such as the delayed
        // close after an earlier one, do nothing.
        if(activity != null && !activity!!.isFinishing){
            // The timer callback is cleared first so ticks stop writing into this fragment once
            // the screen is closing.
            VoIPChatHelper.callback = null
            activity?.finish()
        }
    }
}
