/*
 * Shows the outgoing-call screen of a one-to-one VoIP call: it loads the callee's avatar and name,
 * follows the shared call status, and ends or switches the screen to match. On attach it starts a
 * member lookup, which falls back to a lookup by username, and subscribes to callStatus. Each
 * result is written to bindable properties that notify the data-binding layout. ACCEPTED hands
 * over to the in-call fragment, while DECLINED, BUSIED and TIMEOUT set a toast text and finish the
 * activity; BUSIED and TIMEOUT first cancel the call through the activity's service. Listeners
 * exposed to the layout toggle the speaker, cancel the call and show a debug dialog.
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
import com.didi.comlab.voip.databinding.HorcruxVoipFragmentInviteBinding
import com.didi.comlab.voip.logger.Logger
import com.didi.comlab.voip.logger.VoIPLogger
import com.didi.comlab.voip.network.ApiClient
import com.didi.comlab.voip.util.DensityUtil
import com.didi.comlab.voip.util.MultiClickListener
import com.didi.comlab.voip.util.safeShowDialog
import com.didi.comlab.voip.voip.VoIPCallStatusManager.CallStatus
import com.didi.comlab.voip.voip.VoIPCallStatusManager.callStatus
import com.didi.comlab.voip.voip.VoIPChatHelper
import com.didichuxing.ep.im.tracelog.trace.Trace
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class InviteFragment : HorcruxBaseFragment<HorcruxVoipFragmentInviteBinding, InviteViewModel>() {

    /**
     * Read once when the fragment is constructed, so a call action set later is not seen here.
     */
    private var mCallAction: CallAction? = DIMVoIPCore.get().currentCallAction
    private var mCallStatusDisposable: Disposable? = null

    /**
     * Each bindable property below calls notifyPropertyChanged with its BR id on assignment, so
     * values set from Rx callbacks refresh the bound layout.
     */
    var avatarBorderWidth: Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.avatarBorderWidth)
        }
    var avatarBorderColor: Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.avatarBorderColor)
        }
    var filterColor: Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.filterColor)
        }
    var avatarUrl: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.avatarUrl)
        }
    var displayName: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.displayName)
        }

    var statusPromptText: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.statusPromptText)
        }

    var toastPromptText: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.toastPromptText)
        }

    /**
     * Holds a View visibility constant; it stays GONE until a status or the cancel button reveals
     * the toast text.
     */
    var toastPromptVisible = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.toastPromptVisible)
        }

    var handFreeState = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.handFreeState)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The layout and ViewModel are handed to the base fragment's bindingVariable, which the
        // exposed properties and listeners rely on.
        val binding = DataBindingUtil.inflate<HorcruxVoipFragmentInviteBinding>(inflater,
            R.layout.horcrux_voip_fragment_invite, container, false)
        val viewModel = ViewModelProviders.of(this).get(InviteViewModel::class.java)
        bindingVariable(binding, viewModel)
        return binding.root
    }

    override fun onAttach(context: Context) {
        Logger.i("InviteFragment onAttach")
        super.onAttach(context)
        // Both the callee lookup and the status subscription start here, before onCreateView has
        // built the layout.
        initView(context)
        observableCallStatus()
    }

    override fun onDetach() {
        Logger.i("InviteFragment onDetach")
        super.onDetach()
        // Stops call-status updates from reaching the fragment after it leaves the activity.
        if (mCallStatusDisposable == null || !mCallStatusDisposable!!.isDisposed) {
            mCallStatusDisposable?.dispose()
        }
    }

    private fun initView(context: Context) {
        // The intent's user_id takes priority over the call action's calleeId; if both are null,
        // no lookup is made and the avatar and name stay null.
        val callee = activity?.intent?.getStringExtra("user_id") ?: mCallAction?.callInfo?.calleeId
        callee?.let {
            avatarBorderWidth = DensityUtil.dip2px(context, 1f)
            avatarBorderColor = ContextCompat.getColor(context, R.color.horcrux_voip_white)
            filterColor = ContextCompat.getColor(context, R.color.horcrux_voip_black2)

            val id = it
            // Handed to addToDisposables, and results are observed on the main thread so the bound
            // properties are set there.
            addToDisposables(ApiClient.getInstance().fetchMember(id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( {
                        avatarUrl = it.result["avatar_url"] as? String
                        // The name falls back from full_name to fullname; a result holding only
                        // fullname still yields a display name.
                        displayName = it.result["full_name"] as? String ?: it.result["fullname"] as? String
                        // The resolved name is also stored on VoIPChatHelper, where it stays
                        // available beyond this fragment.
                        VoIPChatHelper.currentP2PCallerName = displayName
                    }, {
                        Logger.i("inviteFragment fetchMember error $it "
                            +"and tryFetchMemberByName $id")
                        // On failure the same id is retried as a username through
                        // fetchMemberDetail.
                        tryFetchMemberByName(id)
                    }))
        }
    }

    private fun tryFetchMemberByName(username: String) {
        addToDisposables(ApiClient.getInstance().fetchMemberDetail(username)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( {
                avatarUrl = it.result["avatar_url"] as? String
                displayName = it.result["full_name"] as? String ?: it.result["fullname"] as? String
                VoIPChatHelper.currentP2PCallerName = displayName
            }, {
                // A failure here is only logged, leaving the avatar and name unset.
                Logger.i("inviteFragment fetchMemberDetail error $it "+ "")
                Logger.e(it)
            }))
    }

    @SuppressLint("CheckResult")
    private fun observableCallStatus() {
        // distinctUntilChanged drops repeats, so RINGING, RINGING, ACCEPTED runs the RINGING
        // branch once and the ACCEPTED branch once.
        mCallStatusDisposable = callStatus.asObservable()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Trace.i("dchat_voip",
                        VoIPLogger.convertToMap("InviteFragment call status change $it"))
                when (it) {
                    // The only status that keeps the call alive; the activity switches to the
                    // in-call fragment instead of finishing.
                    CallStatus.ACCEPTED//正在接听
                            -> {
                        toastPromptVisible = View.VISIBLE
                        toastPromptText = activity?.getString(R.string.horcrux_voip_incall)
                        (activity as? VoIPChatActivity)?.enterFragment(VoIPChatHelper.CHAT_STATUS_INCALL)
                    }
                    // The call is not cancelled here; the screen just closes.
                    CallStatus.DECLINED// 对方拒绝通话
                            -> {
                        toastPromptVisible = View.VISIBLE
                        toastPromptText = activity?.getString(R.string.horcrux_voip_handup_accept)
                        closeView()
                    }
                    CallStatus.CALLING//呼叫中拨打
                            -> {
                        toastPromptVisible = View.GONE
                        statusPromptText = activity?.getString(R.string.horcrux_voip_calling)
                    }
                    CallStatus.RINGING//响铃
                            -> {
                        toastPromptVisible = View.GONE
                        statusPromptText = activity?.getString(R.string.horcrux_voip_wait_voice_answer)
                    }
                    // Busy and timeout both cancel through the voip service before finishing the
                    // activity.
                    CallStatus.BUSIED// 对方占线
                            -> {
                        toastPromptVisible = View.VISIBLE
                        toastPromptText = activity?.getString(R.string.horcrux_voip_busy)
                        (activity as? VoIPChatActivity)?.voipService?.cancel()
                        closeView()
                    }
                    CallStatus.TIMEOUT//超时
                            -> {
                        toastPromptVisible = View.VISIBLE
                        toastPromptText = activity?.getString(R.string.horcrux_voip_no_answer)
                        (activity as? VoIPChatActivity)?.voipService?.cancel()
                        closeView()
                    }
                    else -> {
                    }
                }
            }
    }

    val avatarDebugClick = MultiClickListener(10) {
        // Shows the current call id, or a placeholder message when the call action or its id is
        // null.
        AlertDialog.Builder(activity).setMessage(mCallAction?.callInfo?.callId
            ?: "callId is null")
            .setPositiveButton(R.string.horcrux_voip_sure, null).setCancelable(false).create()
            .safeShowDialog()
    }

    val handFreeOnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // The state is flipped first, so the service receives the new value.
            handFreeState = !handFreeState
            (activity as? VoIPChatActivity)?.voipService?.toggleP2PSpeaker(handFreeState)
        }
    }

    val cancelOnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // CANCELED is written to the shared status before cancelling; the status subscription
            // ignores it through its else branch, so this listener sets the toast itself.
            callStatus.set(CallStatus.CANCELED)
            toastPromptVisible = View.VISIBLE
            toastPromptText = activity?.getString(R.string.horcrux_voip_handup_invite)
            (activity as? VoIPChatActivity)?.voipService?.cancel()
            closeView()
        }
    }

    private fun closeView() {
        // Comparing with false skips both a null activity and one that is already finishing.
        if (activity?.isFinishing == false) activity?.finish()
    }
}
