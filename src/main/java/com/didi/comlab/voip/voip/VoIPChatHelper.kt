/*
 * Starts, accepts, resumes and ends one-to-one and conference VoIP calls, and keeps the shared
 * call state these steps depend on. Entry points check the network and cellular-call state, set
 * currentChatStatus, and then start the VoIP service or VoIPChatActivity with intent extras.
 * quitVoIP later reads that same status to choose whether to cancel, decline or hang up the core's
 * current call action. While a call runs, startTimer counts seconds in currentMillers and pushes
 * formatted time through callback until stopTimer clears it. Screen and phone-state receivers
 * update screenLock and the busy flag that the invite methods read.
 */
package com.didi.comlab.voip.voip

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.widget.Toast

import com.didi.comlab.quietus.java.DIMVoIPCore
import com.didi.comlab.quietus.java.action.CallAction
import com.didi.comlab.voip.R
import com.didi.comlab.voip.logger.Logger
import com.didi.comlab.voip.logger.VoIPLogger
import com.didi.comlab.voip.util.MediaConfig
import com.didi.comlab.voip.util.NetworkUtils
import com.didi.comlab.voip.util.NotificationHelper
import com.didi.comlab.voip.util.ParserHelper
import com.didi.comlab.voip.util.VoIPActivityManager
import com.didi.comlab.voip.util.safeShowDialog
import com.didi.comlab.voip.voip.ui.VoIPChatActivity
import com.didichuxing.ep.im.tracelog.trace.Trace

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

object VoIPChatHelper {

    /**
     * Holds the subscription created by startTimer; stopTimer disposes it and sets it back to
     * null.
     */
    internal var mTimerDisposable: Disposable? = null

    @JvmField
    val mVoipBroadcastReceiver = VoIPBroadcastReceiver()
    @JvmField
    val mCallPhoneStateListener = CallPhoneStateListener()

    const val TYPE_CHAT_VOICE = "audio"
    const val TYPE_CHAT_VIDEO = "video"

    const val MODE_NORMAL = 1
    const val MODE_WINDOW = 2

    const val CHAT_STATUS_INVITE = 10
    const val CHAT_STATUS_ACCEPT = 11
    const val CHAT_STATUS_INCALL = 12
    const val CHAT_STATUS_CONFERENCE_INVITE = 13
    const val CHAT_STATUS_CONFERENCE_INCALL = 14
    const val CHAT_STATUS_CONFERENCE_ACCEPT = 15


    internal var currentHost: String? = null
    internal var currentSpeaker: String? = null

    internal var conferenceTopic: String? = null

    internal var currentHostName: String? = null

    /**
     * Seconds elapsed in the current call, incremented once per timer tick and set to zero by
     * stopTimer and resetTimer.
     */
    @Volatile
    internal var currentMillers = 0

    /**
     * Every start and accept path sets this before starting the service, and quitVoIP reads it to
     * decide how to end the call; for example, CHAT_STATUS_ACCEPT leads to a decline.
     */
    @JvmField
    @Volatile
    var currentChatStatus = CHAT_STATUS_INVITE

    /**
     * Set to true when the screen turns off, and set back to false only once the user unlocks, by
     * screenBroadcaseReceiver.
     */
    @Volatile
    internal var screenLock = false

    /**
     * Receives the display name, hour, minute, second and whether the hour is nonzero on each
     * tick; while it is null, ticks still count but nothing is formatted.
     */
    internal var callback: ((String, String, String, String, Boolean) -> Unit)? = null

    internal var notificationMute = false

    internal var isDND = false

    @JvmField
    var currentUser: String? = null
    @JvmField
    var currentAvatarUrl: String? = null
    /**
     * Used as the conference host when startVoipChatIfNeed resumes a ringing conference.
     */
    internal var currentInvitor: String? = null

    internal var invitorAvatar: String? = null

    internal var currentP2PCallerName: String? = null

    /**
     * Wall-clock milliseconds of the last ringing; startVoipChatIfNeed resumes a ringing call only
     * within 60 000 ms of this time.
     */
    internal var lastRingingHappenedTimeStamp: Long = 0

    internal var mVchannelId: String? = null

    internal var mUIFinishTime: Long = 0

    internal var showingAssessmentDialog: Boolean = false

    internal var mHomeCheck: Boolean = false

    internal var finishTag: Boolean = false

    /**
     * quitVoIP refreshes this from the core each time it runs, so a stale value is never used to
     * end a call.
     */
    private var mCallAction: CallAction? = null

    internal var mChooseMemberFoReInviteCallback: VoIPCallStatusManager.ChooseMemberFoReInviteCallback? = null

    /**
     * Opens VoIPChatActivity for a one-to-one call; a null userId throws RuntimeException instead
     * of opening anything.
     */
    fun startVoipChat(context: Context, userId: String?, invite: Boolean = true, traceId: String? = null, spanId: String? = null) {
        Trace.i("dchat_voip", VoIPLogger.convertToMap("VoIPChatHelper startVoipChat"))
        userId?.let {
            val intent = Intent(context, VoIPChatActivity::class.java)
            intent.putExtra("user_id", userId)
            intent.putExtra("invite", invite)
            intent.putExtra("conference", false)
            intent.putExtra("trace_id", traceId)
            intent.putExtra("span_id", spanId)
            // Needed because context may not be an activity; for example, startVoipChatIfNeed may
            // pass the service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } ?: throw RuntimeException("startVoipChat: userId can't be null")
    }

    /**
     * Opens VoIPChatActivity in conference mode. A null list, code or uuid leaves that extra out
     * entirely, so the activity finds the extra absent rather than null.
     */
    fun startVoipConference(context: Context, topic: String?, host: String, list: ArrayList<String>? = null, code: String? = null, uuid: String? = null, invite: Boolean, traceId: String? = null, spanId: String? = null) {
        val intent = Intent(context, VoIPChatActivity::class.java)
        intent.putExtra("conference_topic", topic)
        intent.putExtra("conference_host", host)
        list?.let {
            intent.putStringArrayListExtra("user_ids", it)
        }
        uuid?.let {
            intent.putExtra("conference_uuid", it)
        }
        code?.let {
            intent.putExtra("conference_code", it)
        }
        intent.putExtra("conference", true)
        intent.putExtra("invite", invite)
        intent.putExtra("trace_id", traceId)
        intent.putExtra("span_id", spanId)
        intent.putExtra("host_state", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 0 with FLAG_UPDATE_CURRENT means that if the system already holds a
        // matching pending intent, its extras are replaced instead of a new one being created. If
        // the intent has been cancelled, the exception is only logged.
        val pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        try {
            pi.send()
        } catch (e: PendingIntent.CanceledException) {
            Logger.e(e)
        }
    }

    /**
     * Returns true when a ringing call was handed to the chat UI, or the UI was already showing,
     * and was marked accepted; otherwise returns false.
     */
    fun startVoipChatIfNeed(context: Context):Boolean {
        // An idle call state means a still running VoIPService is stale: stopSelf is tried, and
        // for any other context, such as an activity, it is stopped through stopService. The
        // method still goes on to the ringing check below.
        if (VoIPCallStatusManager.callStatus.get() == VoIPCallStatusManager.CallStatus.IDLE) {
            Logger.i("startVoipChatIfNeed stop voipservice ")
            try {
                (context as VoIPService).stopSelf()
            } catch (e: Exception) {
                context.stopService(Intent(context, VoIPService::class.java))
            }
        }
        // Only resume a ringing call that started within the last minute
        var isRinging = System.currentTimeMillis() - lastRingingHappenedTimeStamp < 60 * 1000
        // Example: ringing that started 30 s ago gives isRinging true; ringing from 90 s ago gives
        // false, and the method returns false. The method also does nothing here while the float
        // window is showing.
        if (VoIPCallStatusManager.callStatus.get() == VoIPCallStatusManager.CallStatus.RINGING && !FloatWindowManager.isShowing() && isRinging) {
            var callId: String? = null
            // callId is the other party: the callee when the current user placed the call,
            // otherwise the caller.
            if (DIMVoIPCore.get().currentCallAction?.callInfo?.callerId == VoIPChatHelper.currentUser) {
                callId = DIMVoIPCore.get().currentCallAction?.callInfo?.calleeId
            } else {
                callId = DIMVoIPCore.get().currentCallAction?.callInfo?.callerId
            }
            Logger.i("startVoipChatIfNeed callId ${callId} ")
            var topic = DIMVoIPCore.get().currentCallAction?.callInfo?.meetingName
            var members = arrayListOf<String>()
            // Members are read from the same current call action used for topic and callId.
            DIMVoIPCore.get().currentCallAction?.callInfo?.meetingMembers?.forEach {
                members.add(it.uri)
            }
            Logger.i("startVoipChatIfNeed ${topic} member ${members.size}")
            // A non-empty meeting name marks the call as a conference; otherwise the one-to-one
            // branch below handles it.
            if (!topic.isNullOrEmpty()) {
                // The chat activity is already in front, so only the status and the notification
                // change.
                if (VoIPActivityManager.getCurrentActivity() is VoIPChatActivity) {
                    currentChatStatus = VoIPChatHelper.CHAT_STATUS_CONFERENCE_ACCEPT
                    NotificationHelper.clearNotification(context)
                    return true
                }
                // If no invitor is known to act as host, the conference branch is skipped and the
                // code falls through to the one-to-one check on callId.
                val host = currentInvitor
                host?.let {
                    startVoipConference(context, topic, host, members, invite = false)
                    currentChatStatus = VoIPChatHelper.CHAT_STATUS_CONFERENCE_ACCEPT
                    NotificationHelper.clearNotification(context)
                    return true
                }
            }

            if (callId != null) {
                if (VoIPActivityManager.getCurrentActivity() !is VoIPChatActivity) {
                    // invite is true when the current user is the caller, so the activity resumes
                    // on the calling side.
                    val invite = DIMVoIPCore.get().currentCallAction?.callInfo?.callerId == VoIPChatHelper.currentUser
                    startVoipChat(context, callId, invite)
                }
                currentChatStatus = VoIPChatHelper.CHAT_STATUS_ACCEPT
                NotificationHelper.clearNotification(context)
                return true
            }

        }
        return false
    }

    /**
     * Shows a dialog when offline and a toast when a cellular call is active. Otherwise it marks
     * the status as invite, so a later quitVoIP cancels, and starts the service on the caller
     * side.
     */
    fun inviteVoiceCall(context: Context, userId: String?, channelId: String?, traceId: String? = null, spanId: String? = null) {
        if (!NetworkUtils.isNetworkAvalible(context)) {
            showNetworkUnavalibleDialog(context)
            return
        }
        if (mCallPhoneStateListener.phoneIncall) {
            Toast.makeText(context, context.getText(R.string.horcrux_voip_not_available), Toast.LENGTH_SHORT).show()
            return
        }
        currentChatStatus = CHAT_STATUS_INVITE
        ServiceHelper.startVoipService(context, userId, channelId, true, traceId, spanId)

    }

    /**
     * Uses the same guards as inviteVoiceCall. It stores the channel id and the mic and speaker
     * choices in shared state before the service starts.
     */
    fun inviteConferenceCall(context: Context, topic: String, host: String, userMembers: ArrayList<String>, mVchannelId: String? = null, enableMic: Boolean, enableSpeakerPhone: Boolean, traceId: String? = null, spanId: String? = null) {
        if (!NetworkUtils.isNetworkAvalible(context)) {
            showNetworkUnavalibleDialog(context)
            return
        }
        if (mCallPhoneStateListener.phoneIncall) {
            Toast.makeText(context, context.getText(R.string.horcrux_voip_not_available), Toast.LENGTH_SHORT).show()
            return
        }
        Trace.i("dchat_voip", VoIPLogger.convertToMap("VoIPChatHelper inviteConferenceCall"))
        currentChatStatus = CHAT_STATUS_CONFERENCE_INVITE
        VoIPChatHelper.mVchannelId = mVchannelId
        MediaConfig.enableMic = enableMic
        MediaConfig.enableSpeakerPhone = enableSpeakerPhone
        ServiceHelper.startVoipConferenceService(context, topic, host, userMembers, true, traceId, spanId)
    }

    /**
     * Joins an existing conference by code and uuid with the mic off and the speakerphone on, and
     * sets the invite status so a later quitVoIP cancels.
     */
    fun joinConferenceCall(context: Context, topic: String, host: String, code: String, uuid: String, traceId: String? = null, spanId: String? = null) {
        if (!NetworkUtils.isNetworkAvalible(context)) {
            showNetworkUnavalibleDialog(context)
            return
        }
        if (mCallPhoneStateListener.phoneIncall) {
            Toast.makeText(context, context.getText(R.string.horcrux_voip_not_available), Toast.LENGTH_SHORT).show()
            return
        }
        Trace.i("dchat_voip", VoIPLogger.convertToMap("VoIPChatHelper inviteConferenceCall"))
        currentChatStatus = CHAT_STATUS_CONFERENCE_INVITE
        MediaConfig.enableMic = false
        MediaConfig.enableSpeakerPhone = true
        ServiceHelper.startJoinConference(context, topic, host, code, uuid, null, null)
    }

    fun addOpenChooseMemberViewModelCallback(reInvitecallback: VoIPCallStatusManager.ChooseMemberFoReInviteCallback) {
        this.mChooseMemberFoReInviteCallback = reInvitecallback
    }

    /**
     * Marks the status as accepted and starts the service on the callee side, with invite false,
     * no channel id, and the chosen mic and speaker settings.
     */
    internal fun acceptVoiceCall(context: Context, userId: String?, enableMic: Boolean, enableSpeakerPhone: Boolean) {
        Trace.i("dchat_voip", VoIPLogger.convertToMap("receive voip call"))
        currentChatStatus = VoIPChatHelper.CHAT_STATUS_ACCEPT
        ServiceHelper.startVoipService(context, userId, null, false, null, null, enableMic, enableSpeakerPhone)

    }

    /**
     * Marks the status as conference accepted, then starts the conference service with invite
     * false and no member list.
     */
    internal fun acceptConferenceCall(context: Context, enableMic: Boolean, enableSpeakerPhone: Boolean, topic: String, host: String) {
        Trace.i("dchat_voip", VoIPLogger.convertToMap("receive voip meeting"))
        currentChatStatus = VoIPChatHelper.CHAT_STATUS_CONFERENCE_ACCEPT
        ServiceHelper.startVoipConferenceService(context, topic, host, null, false, null, null, enableMic, enableSpeakerPhone)
    }


    private fun showNetworkUnavalibleDialog(context: Context) {
        val alert = AlertDialog.Builder(context)
                .setMessage(R.string.horcrux_voip_network_avalible)
                .setPositiveButton(R.string.horcrux_voip_sure, null)
                .create()
        alert.safeShowDialog()
    }

    /**
     * Ends the call through the core first, then stops the service.
     */
    fun releaseVoIP(context: Context) {
        Logger.d("releaseVoIP")
        quitVoIP()
        ServiceHelper.stopVoipService(context)
    }

    fun quitVoIP() {
        // mCallAction is refreshed here.
        mCallAction = DIMVoIPCore.get()?.currentCallAction
        // Invite statuses cancel, accept statuses decline, and in-call statuses hang up with bye.
        // Any other value does nothing, and a null call action skips the call.
        when (currentChatStatus) {
            VoIPChatHelper.CHAT_STATUS_INVITE -> mCallAction?.cancelCurrentCall()
            VoIPChatHelper.CHAT_STATUS_ACCEPT -> mCallAction?.declineCurrentCall()
            VoIPChatHelper.CHAT_STATUS_INCALL -> mCallAction?.byeCurrentCall()
            VoIPChatHelper.CHAT_STATUS_CONFERENCE_INVITE -> mCallAction?.cancelCurrentCall()
            VoIPChatHelper.CHAT_STATUS_CONFERENCE_INCALL -> mCallAction?.byeCurrentCall()
            VoIPChatHelper.CHAT_STATUS_CONFERENCE_ACCEPT -> mCallAction?.declineCurrentCall()
        }
    }


    fun updateNotificationMute(notificationMute: Boolean) {
        this.notificationMute = notificationMute
    }

    fun updateDND(isDND: Boolean) {
        this.isDND = isDND
    }


    /**
     * Emits first after 300 ms and then every second on the main thread; each tick adds one second
     * and formats through callback if it is set. The disposable from each new subscription
     * replaces mTimerDisposable.
     */
    @SuppressLint("CheckResult")
    @Synchronized
    internal fun startTimer() {
        Logger.i("startTimer")
        Observable.interval(300, 1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(disposable: Disposable) {
                        mTimerDisposable = disposable
                    }

                    override fun onNext(aLong: Long) {
                        currentMillers++
                        callback?.let { formatIncallTimber(it) }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Splits the seconds in currentMillers into zero-padded fields. Example 3725: hour 1,
     * remainder 125 s, so minute 2 and second 5, giving "01", "02", "05" and true. Example 75:
     * "00", "01", "15" and false. The name is currentSpeaker, otherwise the host's name looked up
     * by uid, otherwise empty.
     */
    internal fun formatIncallTimber(callback: (String, String, String, String, Boolean) -> Unit) {
        val hour = currentMillers / 3600
        val seconds = if (hour == 0) currentMillers else currentMillers % 3600
        val minutes = seconds / 60
        val sec = currentMillers % 60
        val formatSecond = if (sec < 10) "0$sec" else "$sec"
        val formatMinute = if (minutes < 10) "0$minutes" else "$minutes"
        val formatHour = if (hour < 10) "0$hour" else "$hour"
        callback.invoke(currentSpeaker
                ?: ParserHelper.getNameByUid(currentHost)
                ?: "", formatHour, formatMinute, formatSecond, hour != 0)
    }

    /**
     * Clears callback before disposing so that no tick formats after the stop, resets the count,
     * and hides the float window if it is showing.
     */
    internal fun stopTimer() {
        Logger.i("stopTimer")
        callback = null
        mTimerDisposable?.dispose()
        mTimerDisposable = null
        currentMillers = 0
        checkFloatWindow()
    }

    private fun checkFloatWindow() {
        if (FloatWindowManager.isShowing()) {
            FloatWindowManager.hideFloatWindow()
        }
    }

    /**
     * Sets the count to zero while the callback and the timer keep running, so the next tick shows
     * one second.
     */
    internal fun resetTimer() {
        Logger.i("resetTimer")
        val callback = this.callback
        this.callback = null
        this.callback = callback
        currentMillers = 0
    }


    /**
     * Registers only the screen broadcast receiver.
     */
    fun registerReceiver(context: Context) {
        registerScreenBroadcast(context)
    }

    fun updateNotificationMuteAndDND(muted: Boolean, dnd: Boolean) {
        updateNotificationMute(muted)
        updateDND(dnd)
    }

    @JvmStatic
    private fun registerVoipReceiver(context: Context) {
        Logger.d("registerVoipReceiver")
        Logger.i("HorcruxVoIP", "registerVoipReceiver")
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.didi.comlab.quietus.java.action.RECEIVE_INVITE")
        context.registerReceiver(mVoipBroadcastReceiver, intentFilter)
    }

    @JvmStatic
    private fun unregisterVoipReceiver(context: Context) {
        Logger.d("unregisterVoipReceiver")
    }

    @JvmStatic
    fun registerPhoneStateReceiver(context: Context) {
        Logger.d("registerPhoneStateReceiver")
        // The as? cast means a missing telephony service skips registration instead of throwing.
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        tm?.listen(mCallPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    @JvmStatic
    fun unregisterPhoneStateReceiver(context: Context) {
        Logger.d("unregisterPhoneStateReceiver")
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // LISTEN_NONE stops call-state updates to the listener.
        tm?.listen(mCallPhoneStateListener, PhoneStateListener.LISTEN_NONE)
    }

    @JvmStatic
    fun registerScreenBroadcast(context: Context) {
        Logger.d("registerScreenBroadcast")
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        intentFilter.addAction(Intent.ACTION_USER_PRESENT)
        context.registerReceiver(screenBroadcaseReceiver, intentFilter)
    }

    @JvmStatic
    fun unregisterScreenBroadcase(context: Context) {
        Logger.d("unregisterScreenBroadcase")
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; because any exception is ignored here, a repeated call does not fail.
            context.unregisterReceiver(screenBroadcaseReceiver)
        } catch (e: Exception) {
        }
    }

    /**
     * USER_PRESENT fires after unlock, not when the screen turns on, so screenLock stays true
     * while the lock screen is showing.
     */
    private val screenBroadcaseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.d("VoIPChatHelper received screen change broadcast: " + intent.action)
            val action = intent.action ?: return
            when (action) {
                Intent.ACTION_SCREEN_OFF -> {
                    screenLock = true
                }
                Intent.ACTION_USER_PRESENT -> screenLock = false
            }
        }
    }
}
