/*
 * Drives the incoming-call screen. When attached, it finds the caller's user id, either from the
 * activity intent or from the current call action, fetches that member's profile and publishes the
 * avatar and name through bindable properties. The accept and decline listeners set the shared
 * call status, block the other button, show a prompt and call the activity's voip service. Decline
 * then finishes the activity, and accept switches the activity to the in-call fragment. A
 * subscription to the shared call status closes the screen once the call is CANCELED.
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
import com.didi.comlab.voip.databinding.HorcruxVoipFragmentAcceptBinding
import com.didi.comlab.voip.logger.Logger
import com.didi.comlab.voip.logger.VoIPLogger
import com.didi.comlab.voip.network.ApiClient
import com.didi.comlab.voip.util.DensityUtil
import com.didi.comlab.voip.util.MultiClickListener
import com.didi.comlab.voip.util.safeShowDialog
import com.didi.comlab.voip.voip.VoIPCallStatusManager
import com.didi.comlab.voip.voip.VoIPChatHelper
import com.didichuxing.ep.im.tracelog.trace.Trace

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class AcceptFragment : HorcruxBaseFragment<HorcruxVoipFragmentAcceptBinding, AcceptViewModel>() {

    /**
     * Each setter below stores the value and then reports the change under the matching BR id, so
     * bound views can refresh.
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

    var filterColor = 0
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

    /**
     * This is read once, when the fragment is constructed, so a call action that becomes current
     * later is not seen here.
     */
    private var mCallAction: CallAction? = DIMVoIPCore.get().currentCallAction// current call action

    private var mCallStatusDisposable: Disposable? = null

    /**
     * Each listener clears the other listener's flag and neither flag is reset, so after one
     * choice the other button does nothing.
     */
    var declineClickable = true
    var acceptClickable = true

    val declineOnClickListener = View.OnClickListener {
        if (!declineClickable) return@OnClickListener

        (activity as? VoIPChatActivity)?.mHangup = true
        // The status is set to DECLINED before the service is told. The status observer reacts
        // only to CANCELED, so this does not close the screen twice.
        VoIPCallStatusManager.callStatus.set(VoIPCallStatusManager.CallStatus.DECLINED)
        acceptClickable = false
        toastPromptVisible = View.VISIBLE
        toastPromptText = activity?.getString(R.string.horcrux_voip_handup_invite)

        (activity as? VoIPChatActivity)?.voipService?.decline()
        closeView()
    }

    // Tapping the avatar ten times shows the current call id
    val avatarDebugClick = MultiClickListener(10) {
        val callId = mCallAction?.callInfo?.callId
        val dialog = AlertDialog.Builder(activity)
                .setMessage(callId ?: "callId is null")
                .setPositiveButton(R.string.horcrux_voip_sure, null)
                .setCancelable(false)
                .create()
        dialog.safeShowDialog()
    }

    /**
     * Unlike decline, this does not finish the activity; the activity moves on to the in-call
     * fragment instead.
     */
    val acceptOnClickListener = View.OnClickListener {
        if (!acceptClickable) return@OnClickListener

        VoIPCallStatusManager.callStatus.set(VoIPCallStatusManager.CallStatus.ACCEPTED)
        declineClickable = false
        toastPromptVisible = View.VISIBLE
        toastPromptText = activity?.getString(R.string.horcrux_voip_incall)

        (activity as? VoIPChatActivity)?.voipService?.accept()
        (activity as? VoIPChatActivity)?.enterFragment(VoIPChatHelper.CHAT_STATUS_INCALL)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<HorcruxVoipFragmentAcceptBinding>(
                inflater,
                R.layout.horcrux_voip_fragment_accept,
                container,
                false
        )

        val viewModel = ViewModelProviders.of(this).get(AcceptViewModel::class.java)
        bindingVariable(binding, viewModel)
        return binding.root
    }

    override fun onAttach(context: Context) {
        Logger.i("AcceptFragment onAttach")

        super.onAttach(context)

        initView(context)
        observableCallStatus()
    }

    override fun onDetach() {
        Logger.i("AcceptFragment onDetach")

        super.onDetach()

        if (mCallStatusDisposable?.isDisposed == false) {
            mCallStatusDisposable?.dispose()
        }
    }

    private fun initView(context: Context) {
        // The intent extra takes precedence over the caller id. If both are null, nothing is
        // fetched and the border and filter colours stay 0.
        val userId = activity?.intent?.getStringExtra("user_id") ?: mCallAction?.callInfo?.callerId
        if (userId == null) return

        avatarBorderWidth = DensityUtil.dip2px(context, 1f)
        avatarBorderColor = ContextCompat.getColor(context, R.color.horcrux_voip_white)
        filterColor = ContextCompat.getColor(context, R.color.horcrux_voip_black2)

        val disposable = ApiClient.getInstance().fetchMember(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer {
                            avatarUrl = it.result["avatar_url"] as? String
                            // The name falls back from the "full_name" key to "fullname". A
                            // missing or non-string value leaves the property null.
                            displayName = (it.result["full_name"] as? String) ?: (it.result["fullname"] as? String)

                            // Stores the name in the shared helper, where code outside this
                            // fragment can read it.
                            VoIPChatHelper.currentP2PCallerName = displayName
                        },
                        Consumer {
                            // Errors are only logged, and the avatar and name keep their previous
                            // values.
                            Logger.e(it)
                        }
                )

        addToDisposables(disposable)
    }

    @SuppressLint("CheckResult")
    private fun observableCallStatus() {
        val disposable = VoIPCallStatusManager.callStatus.asObservable()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    Trace.i(
                            "dchat_voip",
                            VoIPLogger.convertToMap("AcceptFragment call status change $it")
                    )

                    // Only CANCELED is handled. ACCEPTED and DECLINED, which this fragment sets
                    // itself, are traced and otherwise ignored.
                    when (it) {
                        VoIPCallStatusManager.CallStatus.CANCELED -> {
                            toastPromptVisible = View.VISIBLE
                            toastPromptText = activity?.getString(R.string.horcrux_voip_handup_accept)
                            closeView()
                        }
                        else -> {
                        }
                    }
                })
        addToDisposables(disposable)
    }

    private fun closeView() {
        val activity = activity
        // Skipping an activity that is already finishing covers the case where decline and a
        // remote cancel both reach this method.
        if (activity != null && !activity.isFinishing) {
            activity.finish()
        }
    }
}
