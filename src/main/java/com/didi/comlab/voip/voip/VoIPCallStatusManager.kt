/*
 * Keeps the process-wide call and network state for one-to-one calls and conferences, driven by
 * two listeners attached to DIMVoIPCore. A caller registers the P2P or the conference listener
 * before a call. Each listener turns engine callbacks into callStatus and netStatus values and
 * posts a HorcruxEmptyEvent on EventBus for most state changes. The conference listener also
 * forwards member, host and speaker changes to the single ConferenceStateChangeCallback held in
 * mCallback. Both listeners write shared VoIPChatHelper fields, and an END event from either path
 * resets state and unregisters that listener itself, so a new call needs a fresh register call.
 */
package com.didi.comlab.voip.voip

import android.app.Activity
import android.content.Context

import com.didi.comlab.quietus.java.DIMVoIPCore
import com.didi.comlab.quietus.java.event.MeetingEvent
import com.didi.comlab.quietus.java.event.MeetingEventListener
import com.didi.comlab.quietus.java.event.P2PEvent
import com.didi.comlab.quietus.java.event.P2PEventListener
import com.didi.comlab.quietus.java.media.Speaker
import com.didi.comlab.quietus.java.notification.MeetingNotification
import com.didi.comlab.voip.eventbus.HorcruxEmptyEvent
import com.didi.comlab.voip.eventbus.HorcruxEventConstants
import com.didi.comlab.voip.logger.Logger
import com.didi.comlab.voip.logger.VoIPLogger
import com.didi.comlab.voip.util.CountHelper
import com.didi.comlab.voip.util.HorcruxPreference
import com.didi.comlab.voip.util.ParserHelper
import com.didi.comlab.voip.util.Variable
import com.didi.comlab.voip.voip.ui.ConferenceIncallFragment
import com.didichuxing.ep.im.tracelog.trace.Trace

import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus

/**
 * VoIP related status manager which will update to ui layer instantly
 */
object VoIPCallStatusManager {

    @JvmField
    var callStatus = Variable(CallStatus.IDLE)

    /**
     * Reset to UNKNOWN only by the P2P END event; the conference listener's timer task can also
     * set it 20 seconds after each lost connection.
     */
    @JvmField
    var netStatus = Variable(NetStatus.UNKNOWN)

    /**
     * Holds a single conference UI listener: adding a second one replaces the first, and every
     * conference handler tolerates it being null.
     */
    private var mCallback: ConferenceIncallFragment.ConferenceStateChangeCallback? = null
    /**
     * Stored by addOpenChooseMemberForReInviteCallBack, which also accepts null to clear it.
     */
    private var mChooseMemberCallback: ChooseMemberFoReInviteCallback? = null
    /**
     * Pending 20-second check started by onConnectionLost; unRegisterConferenceCallback cancels it
     * and drops the reference.
     */
    private var mConnectionCheckTimer: Timer? = null
    /**
     * Volatile because listener callbacks write it and the Timer's own background thread reads it.
     * It holds the isLocal flag of the last join or leave callback, and that flag decides which
     * status the timer task reports.
     */
    @Volatile private var mCanceled = false


    /**
     * Resets the VoIPChatHelper timer, then attaches the shared P2P listener;
     * unRegisterP2PCallback undoes this, and the listener calls it itself on END.
     */
    @JvmStatic
    fun registerP2PCallback() {
        Logger.i("registerP2PCallback")
        VoIPChatHelper.resetTimer()
        DIMVoIPCore.get().addCallEventListener(mP2PCallEventListener)
    }

    /**
     * Detaches the listener, clears the caller name kept for the P2P call and stops the
     * VoIPChatHelper timer; it runs from inside onP2PCallEvent on END as well as from outside
     * callers.
     */
    @JvmStatic
    fun unRegisterP2PCallback() {
        Logger.i("unregisterP2PCallback")
        DIMVoIPCore.get().removeCallEventListener(mP2PCallEventListener)
        VoIPChatHelper.currentP2PCallerName = null
        VoIPChatHelper.stopTimer()
    }

    /**
     * Counterpart of registerP2PCallback for meetings; unRegisterConferenceCallback reverses it,
     * and the meeting END event calls that itself.
     */
    @JvmStatic
    fun registerConferenceCallback() {
        Logger.i("registerConferenceCallback")
        VoIPChatHelper.resetTimer()
        DIMVoIPCore.get().addCallEventListener(mConferenceEventListener)
    }

    @JvmStatic
    fun unRegisterConferenceCallback(context: Context? = null) {
        Logger.i("unRegisterConferenceCallback")
        DIMVoIPCore.get().removeCallEventListener(mConferenceEventListener)
        if (mCallback != null) {
            mCallback = null
        }
        if (mConnectionCheckTimer != null) {
            mCanceled = false
            mConnectionCheckTimer?.cancel()
            mConnectionCheckTimer = null
        }
        VoIPChatHelper.stopTimer()
        if (context != null) {
            HorcruxPreference(context).putBoolean("key_had_show_vchannel", false)
        }
    }

    @JvmStatic
    fun addConferenceChangeCallback(callback: ConferenceIncallFragment.ConferenceStateChangeCallback) {
        mCallback = callback
    }

    /**
     * Only clears the UI callback; the conference listener stays attached and keeps updating
     * callStatus and netStatus.
     */
    @JvmStatic
    fun removeConferenceChangeCallback() {
        if (mCallback != null) {
            mCallback = null
        }
    }

    @JvmStatic
    fun addOpenChooseMemberForReInviteCallBack(callback: ChooseMemberFoReInviteCallback?) {
        mChooseMemberCallback = callback
    }

    /**
     * Maps one-to-one call events to callStatus and netStatus and posts the matching EventBus
     * events.
     */
    private val mP2PCallEventListener = object : P2PEventListener() {
        override fun onRemoteUserOffline(uid: String?, offline: Boolean) {
            super.onRemoteUserOffline(uid, offline)
            // The flag is MediaListenerImpl's "normal" (a normal leave), so only a peer that
            // dropped off sets REMOTE_OFFLINE; a normal leave ends the call through BYE instead.
            if (!offline) {
                netStatus.set(NetStatus.REMOTE_OFFLINE)
            }
        }

        override fun onNetworkState(uid: String?, isBadNetwork: Boolean, isLocal: Boolean) {
            super.onNetworkState(uid, isBadNetwork, isLocal)
            Trace.i("dchat_voip", VoIPLogger.convertToMap("QuietusClientCallback: onLocalNetwork"))
            // Unlike the conference listener, this one ignores uid and isLocal, so a network
            // report for any uid lands as LOCAL_BAD or LOCAL_OK.
            netStatus.set(if (isBadNetwork) NetStatus.LOCAL_BAD else NetStatus.LOCAL_OK)
        }

        override fun onJoinMediaChannel(uid: String?, joined: Boolean, isLocal: Boolean) {
            super.onJoinMediaChannel(uid, joined, isLocal)
            // A leave (joined false) changes nothing here; only a join moves the call to IN_CALL.
            if (joined) {
                callStatus.set(CallStatus.IN_CALL)
                EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_INCALL))
            }
        }

        override fun onP2PCallEvent(event: P2PEvent?) {
            super.onP2PCallEvent(event)
            // A null event falls to the empty else branch and is ignored.
            when (event?.event) {

                P2PEvent.Event.RINGING -> {
                    callStatus.set(CallStatus.RINGING)
                    // Records when ringing began, in epoch milliseconds, in VoIPChatHelper.
                    VoIPChatHelper.lastRingingHappenedTimeStamp = System.currentTimeMillis()
                }
                P2PEvent.Event.ACCEPTED -> {
                    callStatus.set(CallStatus.ACCEPTED)
                    EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_ACCEPT))
                }
                P2PEvent.Event.DECLINE -> {
                    callStatus.set(CallStatus.DECLINED)
                    EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_DECLINE))
                }
                P2PEvent.Event.CANCEL -> {
                    callStatus.set(CallStatus.CANCELED)
                    EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_CANCELED))

                }
                // BUSY and TIMEOUT only change callStatus and post no EventBus event, so only
                // observers of callStatus see them.
                P2PEvent.Event.BUSY -> {
                    callStatus.set(CallStatus.BUSIED)
                }
                P2PEvent.Event.START -> {
                    callStatus.set(CallStatus.CALLING)
                    EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_CALLING))
                }

                P2PEvent.Event.TIMEOUT -> {
                    callStatus.set(CallStatus.TIMEOUT)
                }
                P2PEvent.Event.BEY -> {
                    Logger.i("BYE P2P")
                    callStatus.set(CallStatus.HANGUP)
                    EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_HANGUP))
                    VoIPChatHelper.stopTimer()
                }
                P2PEvent.Event.END -> {
                    Logger.i("END P2P")
                    callStatus.set(CallStatus.IDLE)
                    netStatus.set(NetStatus.UNKNOWN)
                    // Detaches this listener from inside its own callback, so no further P2P
                    // events reach this object until registerP2PCallback runs again.
                    unRegisterP2PCallback()
                    VoIPServiceSuicideHelper.stopSuicideTimer()
                }
                // NOT_FOUND and OTHER_ERROR reach the UI exactly like CANCEL, as CANCELED plus
                // CALL_CANCELED.
                P2PEvent.Event.NOT_FOUND -> {
                    callStatus.set(CallStatus.CANCELED)
                    EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_CANCELED))

                }
                P2PEvent.Event.OTHER_ERROR -> {
                    callStatus.set(CallStatus.CANCELED)
                    EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_CANCELED))
                }
                else -> {
                }
            }
        }
    }

    /**
     * Handles conference media, member and meeting lifecycle events. Member changes go to
     * mCallback with a code as the second argument of updateMemberList: 1 from
     * onRemoteUserOffline, 0 from onJoinMediaChannel and 2 from onUserAudioChange.
     */
    private val mConferenceEventListener = object : MeetingEventListener() {
        override fun onRemoteUserOffline(uid: String?, offline: Boolean) {
            super.onRemoteUserOffline(uid, offline)
            mCallback?.updateMemberList(uid, 1, offline)
        }

        override fun onNetworkState(uid: String?, isBadNetwork: Boolean, isLocal: Boolean) {
            super.onNetworkState(uid, isBadNetwork, isLocal)

            // The third flag is MediaListenerImpl's isRemote, so only the local user's network
            // reports update netStatus here, with LOCAL_BAD and LOCAL_OK.
            if (!isLocal) {
                netStatus.set(if (isBadNetwork) NetStatus.LOCAL_BAD else NetStatus.LOCAL_OK)
                Logger.i("onNetworkState isBadNetwork $isBadNetwork")
            }
        }

        override fun onConnectionLost() {
            super.onConnectionLost()
            // A new timer is created on every lost connection; the previous one is cancelled
            // first, so only the newest timer stays alive.
            mConnectionCheckTimer?.cancel()
            mConnectionCheckTimer = Timer("com.didi.comlab.voip.connection.timer")
            mConnectionCheckTimer?.schedule(object : TimerTask() {
                override fun run() {
                    Logger.i("onConnectionLost timetask $mCanceled")
                    // Runs on the Timer thread 20 seconds later. If the last join or leave was
                    // local (mCanceled true), it sets LOCAL_BAD. Otherwise it sets LOCAL_OK and
                    // then CONNECTION_LOST at once, so CONNECTION_LOST is the value left.
                    netStatus.set(if (mCanceled) NetStatus.LOCAL_BAD else NetStatus.LOCAL_OK)
                    if (!mCanceled) {
                        netStatus.set(NetStatus.CONNECTION_LOST)

                    }
                }
            }, 20 * 1000)
        }

        override fun onAudioVolumeChange(speakers: ArrayList<Speaker>?) {
            super.onAudioVolumeChange(speakers)
            // Picks the loudest speaker. With volumes 5, 30 and 30, the first 30 wins because the
            // comparison is strict, and its uri is kept. A null or empty list leaves max at 0. A
            // peak under 10, such as 8, counts as nobody speaking: CountHelper's countdown runs
            // and clears currentSpeaker when it reports true. Otherwise the whole list goes to the
            // UI and currentSpeaker becomes the name for the loudest uri.
            var max = 0
            var uri = VoIPChatHelper.currentHost
            speakers?.forEach {
                if (max < it.volume) {
                    max = it.volume
                    uri = it.uri
                }
            }
            if (max == 0 || max < 10) {
                CountHelper.startCountSpeakCountDown {
                    if (it) {
                        VoIPChatHelper.currentSpeaker = null
                    }
                }
            } else {
                mCallback?.updateSpeaker(speakers)
                VoIPChatHelper.currentSpeaker = ParserHelper.getNameByUid(uri)
            }
        }


        override fun onJoinMediaChannel(uid: String?, joined: Boolean, isLocal: Boolean) {
            super.onJoinMediaChannel(uid, joined, isLocal)
            // A join sets CONFERENCE and posts the change, and a leave sets JOIN_CONFERENCE. The
            // UI gets the member update either way, and mCanceled takes isLocal from every call
            // for the connection timer to read later.
            if (joined) {
                callStatus.set(CallStatus.CONFERENCE)
                EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_CONFERENCE_CHANGED))
                Logger.i("onJoinMediaChannel CONFERENCE $uid")
            }
            mCallback?.updateMemberList(uid, 0, joined)
            if (!joined) {
                callStatus.set(CallStatus.JOIN_CONFERENCE)
            }
            mCanceled = isLocal
        }

        override fun onMeetingNotification(notification: MeetingNotification?) {
            super.onMeetingNotification(notification)
            val uri = notification?.uri
            val status = notification?.status
            // Only HOST_CHANGE and STATUS_CHANGE reach the UI; a null notification gives a null
            // event type and is ignored.
            when (notification?.eventType) {
                MeetingNotification.EventType.HOST_CHANGE -> {
                    Logger.i("HOST_CHANGE $uri")
                    mCallback?.updateHost(uri)
                }
                MeetingNotification.EventType.STATUS_CHANGE -> mCallback?.updateMemberState(uri, status)
                else -> {
                }
            }
        }

        override fun onUserAudioChange(uri: String?, audioEnable: Boolean, isLocal: Boolean) {
            super.onUserAudioChange(uri, audioEnable, isLocal)
            // Passes audioEnable as the state flag, as the other calls do.
            mCallback?.updateMemberList(uri, 2, audioEnable)
        }

        override fun onMeetingEvent(event: MeetingEvent?) {
            super.onMeetingEvent(event)
            when (event?.event) {
                MeetingEvent.Event.START -> {
                    callStatus.set(CallStatus.CREATING)
                    EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_CONFERENCE_CREATING))
                }
                MeetingEvent.Event.COMPLETED -> {
                    // Passes through CREATE_SUCCESS to CONFERENCE within one callback, posting
                    // CREATED before CONFERENCE, and marks VoIPChatHelper's chat status as in a
                    // conference.
                    callStatus.set(CallStatus.CREATE_SUCCESS)
                    EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_CONFERENCE_CREATED))
                    callStatus.set(CallStatus.CONFERENCE)
                    VoIPChatHelper.currentChatStatus = VoIPChatHelper.CHAT_STATUS_CONFERENCE_INCALL
                    EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_CONFERENCE))
                }
                MeetingEvent.Event.CANCEL -> {
                    Logger.i("CANCEL CONFERENCE")
                    callStatus.set(CallStatus.CANCELED)
                    EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_CANCELED))
                }
                // TIMEOUT keeps its own callStatus value but posts the same CALL_CANCELED event as
                // CANCEL.
                MeetingEvent.Event.TIMEOUT -> {
                    callStatus.set(CallStatus.TIMEOUT)
                    EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_CANCELED))
                }
                MeetingEvent.Event.BEY -> {
                    Logger.i("BYE CONFERENCE")
                    callStatus.set(CallStatus.HANGUP)
                    EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_CONFERENCE_HANGUP))
                    VoIPChatHelper.stopTimer()
                }
                MeetingEvent.Event.END -> {
                    Logger.i("END CONFERENCE")
                    // Steps through TERMINATE to IDLE, clears the host, speaker, invitor and topic
                    // kept in VoIPChatHelper, then unregisters. The TERMINATE event is posted
                    // after unRegisterConferenceCallback, so by then mCallback is null and the
                    // pending connection timer is cancelled. netStatus is not reset here, unlike
                    // on the P2P END path.
                    callStatus.set(CallStatus.TERMINATE)
                    callStatus.set(CallStatus.IDLE)

                    VoIPChatHelper.currentHost = null
                    VoIPChatHelper.currentHostName = null
                    VoIPChatHelper.currentSpeaker = null
                    VoIPChatHelper.invitorAvatar = null
                    VoIPChatHelper.currentInvitor = null
                    VoIPChatHelper.conferenceTopic = null
                    VoIPChatHelper.stopTimer()
                    unRegisterConferenceCallback()
                    EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_CONFERENCE_TERMINATE))
                    VoIPServiceSuicideHelper.stopSuicideTimer()
                }
                MeetingEvent.Event.NOT_FOUND -> {
                    // NOT_FOUND only returns callStatus to IDLE; no event is posted and the
                    // listener stays registered.
                    callStatus.set(CallStatus.IDLE)
                }
                MeetingEvent.Event.OTHER_ERROR -> {
                    // Marks conference creation as failed and posts CALL_CONFERENCE_FAILURE.
                    callStatus.set(CallStatus.CREATE_FAILURE)
                    EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_CONFERENCE_FAILURE))
                }
                else -> {
                }
            }
        }
    }

    private fun formatIncallTimber(time: Int): String {

        val hour = time / 3600
        val minute = if (hour == 0) {
            time / 60
        } else {
            (time % 3600) / 60
        }
        val second = time % 60
        val minuteStr = if (minute < 10) "0$minute" else minute.toString()
        val hourStr: String = if (hour < 10) "0$hour" else hour.toString()
        val secondStr: String = if (second < 10) "0$second" else second.toString()
        return "$hourStr:$minuteStr:$secondStr"
    }

    /**
     * P2P events set CALLING, RINGING, DECLINED, BUSIED, ACCEPTED and IN_CALL. Meeting events set
     * CREATING, the two CREATE_ results, JOIN_CONFERENCE, CONFERENCE and TERMINATE. IDLE,
     * CANCELED, TIMEOUT and HANGUP come from both.
     */
    enum class CallStatus {
        IDLE, CALLING, RINGING, CANCELED, DECLINED, BUSIED, ACCEPTED, CREATING, CREATE_SUCCESS, CREATE_FAILURE,
        JOIN_CONFERENCE, CONFERENCE, IN_CALL, TIMEOUT, HANGUP, TERMINATE
    }

    /**
     * LOCAL_BAD and LOCAL_OK come from network reports and the connection timer, REMOTE_OFFLINE
     * from the P2P listener, and CONNECTION_LOST only from the timer task.
     */
    enum class NetStatus {
        UNKNOWN, LOCAL_BAD, LOCAL_OK, REMOTE_BAD, REMOTE_OK, REMOTE_OFFLINE, CONNECTION_LOST
    }

    /**
     * Lets the UI open a member picker for re-inviting. The implementer gets the activity, the
     * team id and a list to exclude, and reports back through inviteSuccessListener with three
     * lists.
     */
    interface ChooseMemberFoReInviteCallback {
        fun openChooseMemberViewModel(activity: Activity,
                                      teamId: String, reInviteExcluded: ArrayList<String>, inviteSuccessListener: (inviteExcluded: ArrayList<String>,
                                                                                                                  inviteFailure: ArrayList<String>,
                                                                                                                  reInviteExcluded: ArrayList<String>) -> Unit)
    }
}
