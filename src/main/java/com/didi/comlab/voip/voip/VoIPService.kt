/*
 * Runs a VoIP call as an Android service. onStartCommand copies call parameters from the start
 * intent, then uses VoIPChatHelper.currentChatStatus to pick one flow: place a one-to-one call,
 * ring for an incoming one, start a conference, or ring for a conference invitation. Call events
 * posted on the default EventBus become sounds and vibration through MediaPlayerManager. The
 * service stops itself when VoIPCallStatusManager.callStatus reports IDLE or the suicide event
 * arrives. Bound clients reach the instance through VoipServiceBinder and drive the call; each
 * control method rereads the current CallAction from DIMVoIPCore before acting, and onDestroy
 * undoes what onCreate registered.
 */
package com.didi.comlab.voip.voip

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.IBinder

import com.didi.comlab.quietus.java.DIMVoIPCore
import com.didi.comlab.quietus.java.action.CallAction
import com.didi.comlab.quietus.java.profile.MediaProfile
import com.didi.comlab.quietus.java.profile.MediaType
import com.didi.comlab.quietus.java.signalling.message.Message
import com.didi.comlab.quietus.java.signalling.transaction.CustomRequestClientListener
import com.didi.comlab.voip.R
import com.didi.comlab.voip.eventbus.HorcruxEmptyEvent
import com.didi.comlab.voip.eventbus.HorcruxEventConstants
import com.didi.comlab.voip.logger.Logger
import com.didi.comlab.voip.logger.VoIPLogger
import com.didi.comlab.voip.network.ApiClient
import com.didi.comlab.voip.statistic.StatisticUtil
import com.didi.comlab.voip.util.CountHelper
import com.didi.comlab.voip.util.HorcruxPreference
import com.didi.comlab.voip.util.NotificationHelper
import com.didi.comlab.voip.util.VoIPActivityManager
import com.didi.comlab.voip.voip.ui.ConferenceIncallFragment
import com.didi.comlab.voip.voip.ui.VoIPChatActivity
import com.didichuxing.ep.im.tracelog.trace.Trace

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoIPService : Service() {

    /**
     * Set to 1 by onBind and to 2 by onUnbind. The app-hide receiver acts only while it is 1, and
     * sets it to 2 once FloatWindowManager's permission callback runs.
     */
    var mCurrentMode = 1
    /**
     * Only a copy of the latest read: every control method overwrites it from
     * DIMVoIPCore.get().currentCallAction before using it.
     */
    private var mCallAction: CallAction? = null
    private val mBinder: VoipServiceBinder = VoipServiceBinder()
    private var mUserName: String? = null
    private var mTopic: String ?= null
    /**
     * Replaced with an empty list when the start intent lacks the extra, so it never holds null.
     */
    private var mUserMembers: ArrayList<String> = ArrayList()
    private var mHost: String ?= null

    private var mConferenceUUID: String ?= null
    private var mConferenceCode: String ?= null

    /**
     * The defaults here match the intent defaults read in onStartCommand (vibration off, ringing
     * on). Only the two accept flows read these flags.
     */
    private var mVibrator: Boolean = false
    private var mRinging: Boolean = true
    private var mMediaPlayerManager: MediaPlayerManager?= null

    private var mAppHideReceiver: BroadcastReceiver ?= null

    /**
     * Holds the callStatus subscription so onDestroy can dispose it.
     */
    private var mCallStatusDisposable: Disposable ?= null

    override fun onCreate() {
        super.onCreate()
        Logger.i("service onCreate")
        Trace.i("dchat_voip", VoIPLogger.convertToMap("VoIPService onCreate"))
        // From API 26, a service started with startForegroundService must call startForeground
        // soon or the system stops it. The notification is therefore posted at creation, before
        // any intent is read.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            startForeground(NOTIFICATION_ID, NotificationHelper.buildNotification(this))
        }
        // Runs once per service instance and pairs with the unregister in onDestroy; EventBus
        // throws if the same subscriber registers twice.
        initParamsAndListener()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Trace.i("dchat_voip", VoIPLogger.convertToMap("VoIPService onStartCommand"))
        // Audio focus is requested on every start command, even when the intent is null.
        mMediaPlayerManager?.requestAudioFocus()
        Logger.i("onStartCommand ${intent == null} ")
        // With a null intent, no fields change and no call flow starts.
        intent?.let {
            mUserName = it.getStringExtra(PARAM_USER_NAME)
            mUserMembers = it.getStringArrayListExtra(PARAM_USER_MEMBERS) ?: ArrayList()
            mHost = it.getStringExtra(PARAM_CONFERENCE_HOST)
            mTopic = it.getStringExtra(PARAM_CONFERENCE_TOPIC)
            mVibrator = it.getBooleanExtra(PARAM_VIBRATOR, false)
            mRinging = it.getBooleanExtra(PARAM_RINGING, true)
            mConferenceUUID = it.getStringExtra(PARAM_CONFERENCE_UUID)
            mConferenceCode = it.getStringExtra(PARAM_CONFERENCE_CODE)
            val userId = it.getStringExtra(PARAM_USER_ID)
            val invite = it.getBooleanExtra(PARAM_INVITE, false)
            val traceId = it.getStringExtra(PARAM_TRACE_ID)
            val spanId = it.getStringExtra(PARAM_SPAN_ID)

            // The current chat status decides which call flow is started
            when (VoIPChatHelper.currentChatStatus) {
                VoIPChatHelper.CHAT_STATUS_INVITE -> initInvite(userId, traceId, spanId)
                VoIPChatHelper.CHAT_STATUS_ACCEPT -> initAccept()
                VoIPChatHelper.CHAT_STATUS_CONFERENCE_INVITE -> initConference(traceId, spanId, invite)
                VoIPChatHelper.CHAT_STATUS_CONFERENCE_ACCEPT -> initConferenceAccept()
            }
            // Read after the chosen flow has run, so it reflects whatever action DIMVoIPCore holds
            // at that moment.
            mCallAction = DIMVoIPCore.get().currentCallAction
            Logger.i("service onStartCommand status ${VoIPChatHelper.currentChatStatus}")
        }
        // If the process is killed, the system restarts the service and redelivers this intent.
        // The same flow then runs again with the same extras.
        return START_REDELIVER_INTENT
    }

    @SuppressLint("CheckResult")
    private fun fetchUserByName(userName: String, done: (String) -> Unit) {
        ApiClient.getInstance().fetchMemberDetail(userName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    done(it.result["id"] as String)
                }, Consumer {
                    Logger.e(it)
                })
    }

    @SuppressLint("CheckResult")
    private fun fetchUserById(userId: String, done: (String) -> Unit) {
        // Tries "full_name", then "fullname", then falls back to "". Every successful response
        // therefore reaches done with a non-null name; a failed request only logs and skips done.
        ApiClient.getInstance().fetchMember(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    done(it.result["full_name"] as? String ?: it.result["fullname"] as? String ?: "")
                }, Consumer {
                    Logger.e(it)
                })
    }

    @SuppressLint("CheckResult")
    private fun fetchUserAvatarById(userId: String, done: (String) -> Unit) {
        ApiClient.getInstance().fetchMember(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    done(it.result["avatarUrl"] as? String ?: it.result["avatarUrl"] as? String ?: "")
                }, Consumer {
                    Logger.e(it)
                })
    }

    private fun initParamsAndListener() {
        // The manager is created before EventBus registration, so an event delivered afterward
        // finds it non-null.
        mMediaPlayerManager = MediaPlayerManager(applicationContext)
        EventBus.getDefault().register(this)
        observableCallStatus()
    }

    @SuppressLint("CheckResult")
    private fun observableCallStatus() {
        // Every emission is traced. Only IDLE has an effect: it calls stopSelf, which leads to
        // onDestroy, where this subscription is disposed. All other states are ignored.
        mCallStatusDisposable = VoIPCallStatusManager.callStatus
                .asObservable()
                .cache()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    Trace.i("dchat_voip", VoIPLogger.convertToMap("VoIPService call status change $it"))
                    when (it) {
                        VoIPCallStatusManager.CallStatus.IDLE -> {
                            Logger.i("VoIPService IDLE")
                            stopSelf()
                        }
                        else -> {
                        }
                    }
                }
    }

    // Plays the sound that belongs to a call event; code 255 stops the service
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HorcruxEmptyEvent) {
        // Decline, cancel, conference failure, terminate and hangup play the hangup sound; accept,
        // conference created and conference changed play the answer sound. All of these pass the
        // same second argument, 1, and cancel vibration. CALL_HANGUP is the exception: it plays
        // hangup without cancelling vibration.
        when (event.eventCode) {
            HorcruxEventConstants.CALL_DECLINE -> {
                mMediaPlayerManager?.playAudio(R.raw.hangup, 1)
                mMediaPlayerManager?.cancelVibrator()
            }

            HorcruxEventConstants.CALL_ACCEPT -> {
                mMediaPlayerManager?.playAudio(R.raw.answer, 1)
                mMediaPlayerManager?.cancelVibrator()
            }

            HorcruxEventConstants.CALL_HANGUP -> {
                mMediaPlayerManager?.playAudio(R.raw.hangup, 1)
            }

            HorcruxEventConstants.CALL_CALLING -> {
                // Passes no second argument, so MediaPlayerManager's default for that parameter
                // applies.
                mMediaPlayerManager?.playAudio(R.raw.waiting)
            }

            HorcruxEventConstants.CALL_CANCELED -> {
                mMediaPlayerManager?.playAudio(R.raw.hangup, 1)
                mMediaPlayerManager?.cancelVibrator()
            }

            HorcruxEventConstants.CALL_INCALL -> {
                // Entering a call silences any ringing or waiting tone and vibration.
                mMediaPlayerManager?.stopAudio()
                mMediaPlayerManager?.cancelVibrator()
            }

            HorcruxEventConstants.CALL_CONFERENCE -> {
                mMediaPlayerManager?.stopAudio()
                mMediaPlayerManager?.cancelVibrator()
            }

            HorcruxEventConstants.CALL_CONFERENCE_CREATED -> {
                mMediaPlayerManager?.playAudio(R.raw.answer, 1)
                mMediaPlayerManager?.cancelVibrator()
            }

            HorcruxEventConstants.CALL_CONFERENCE_FAILURE -> {
                mMediaPlayerManager?.playAudio(R.raw.hangup, 1)
                mMediaPlayerManager?.cancelVibrator()
            }

            HorcruxEventConstants.CALL_CONFERENCE_CHANGED -> {
                mMediaPlayerManager?.playAudio(R.raw.answer, 1)
                mMediaPlayerManager?.cancelVibrator()
            }

            HorcruxEventConstants.CALL_CONFERENCE_TERMINATE -> {
                mMediaPlayerManager?.playAudio(R.raw.hangup, 1)
                mMediaPlayerManager?.cancelVibrator()
            }

            HorcruxEventConstants.CALL_CONFERENCE_HANGUP -> {
                mMediaPlayerManager?.playAudio(R.raw.hangup, 1)
                mMediaPlayerManager?.cancelVibrator()
            }
            HorcruxEventConstants.VOIP_SERVICE_SUICIDE -> {
                // Stops the service the same way the IDLE status does.
                stopSelf()
            }
        }
    }

    /**
     * Every client receives the same binder instance.
     */
    override fun onBind(intent: Intent?): IBinder? {
        Trace.i("dchat_voip", VoIPLogger.convertToMap("onBind VoIPService"))
        mCurrentMode = 1
        return mBinder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Trace.i("dchat_voip", VoIPLogger.convertToMap("onUnbind VoIPService"))
        mCurrentMode = 2
        return super.onUnbind(intent)
    }

    /**
     * Destroy resets the shared flags first. The float window is hidden only when callStatus is
     * already IDLE, so a destroy during an active call leaves the window showing. EventBus
     * unregistration here balances the register in initParamsAndListener.
     */
    override fun onDestroy() {
        Trace.i("dchat_voip", VoIPLogger.convertToMap("VoIPService onDestroy"))
        HorcruxPreference(this).putBoolean("key_had_show_vchannel", false)
        VoIPCallStatusManager.netStatus.set(VoIPCallStatusManager.NetStatus.UNKNOWN)

        if (FloatWindowManager.isShowing() && VoIPCallStatusManager.callStatus.get() == VoIPCallStatusManager.CallStatus.IDLE) {
            FloatWindowManager.hideFloatWindow()
            VoIPChatHelper.stopTimer()
            VoIPLogger.convertToMap("VoIPService onDestroy FloatWindowManager hideFloatWindow")
        }
        // Disposed before the media player is released, so a late status emission cannot arrive
        // mid-teardown.
        mCallStatusDisposable?.dispose()
        VoIPChatHelper.mVchannelId = null
        mMediaPlayerManager?.cancelVibrator()
        mMediaPlayerManager?.releaseAudio()
        mMediaPlayerManager = null
        NotificationHelper.clearNotification(this)
        EventBus.getDefault().unregister(this)
        CountHelper.releaseLock()
        super.onDestroy()
        // Logs the gap since mUIFinishTime: for example, 1000 and a current time of 1350 logs 350.
        // It then resets the field to 0, so a later destroy without a new finish time logs the
        // full current epoch time.
        Trace.i("dchat_voip", VoIPLogger.convertToMap("VoIPService onDestroy proc ${System.currentTimeMillis() - VoIPChatHelper.mUIFinishTime} "))
        VoIPChatHelper.mUIFinishTime = 0
    }

    /**
     * Registers the P2P callback before choosing a target. The trailing ?: true only covers a null
     * userId, which the following check excludes anyway. "1234" and "-5" are called directly.
     * "alice", "" and "99999999999" all make toInt throw, so they fall back to mUserName.
     */
    private fun initInvite(userId: String?, traceId: String?, spanId: String?) {
        VoIPCallStatusManager.registerP2PCallback()
        // A numeric user id is called directly, anything else is resolved by user name
        val isNumeric = userId?.let {
            try {
                it.toInt()
                true
            } catch (e: Exception) {
                false
            }
        } ?: true
        if (userId != null && isNumeric) {
            Logger.i("userId Not Null, initInvite call toUri: $userId, type: audio")
            VoIPChatHelper.startVoipChat(this, userId, true, traceId, spanId)
        } else {
            Logger.i("userId is Null, initInvite call toUri: $mUserName, type: audio")
            // With no user name either, no call starts.
            mUserName?.let {
                fetchUserByName(it) {
                    Logger.d("initInvite call toUri: $it, type: audio")
                    VoIPChatHelper.startVoipChat(this, it, true, traceId, spanId)
                }
            }
        }
    }

    /**
     * A missing topic or host is passed as "", while code and UUID stay nullable.
     */
    private fun initConference(traceId: String?, spanId: String?, invite: Boolean) {
        VoIPCallStatusManager.registerConferenceCallback()
        VoIPChatHelper.startVoipConference(this, mTopic ?: "", mHost ?: "",mUserMembers, mConferenceCode, mConferenceUUID, invite, traceId, spanId)
    }

    /**
     * Marks the call RINGING as soon as a caller id exists, even if a ban activity is showing. In
     * that case it returns without ringing or registering the callback. Three outcomes follow.
     * Muted in the background: nothing beyond ringing and vibration per the flags. Unmuted with a
     * locked screen or in the background: a notification. Every other case, including muted in the
     * foreground: the chat UI opens directly.
     */
    private fun initAccept() {
        mCallAction = DIMVoIPCore.get().currentCallAction
        val id = mCallAction?.getCallInfo()?.callerId
        Logger.i("initAccept $id")
        val isBackground = !VoIPActivityManager.isRunningForeground
        val mute = VoIPChatHelper.notificationMute || VoIPChatHelper.isDND
        id?.let {
            VoIPCallStatusManager.callStatus.set(VoIPCallStatusManager.CallStatus.RINGING)
            if (VoIPActivityManager.isCurrentBanActivity()) {
                Logger.i("recived voip call when protocol update")
                // Leaves only the let block; the method then ends, since nothing follows it.
                return@let
            }
            if (mVibrator) {
                mMediaPlayerManager?.vibrator()
            }
            if (mRinging) {
                mMediaPlayerManager?.playAudio(R.raw.ringing)
            }
            Trace.i("dchat_voip", VoIPLogger.convertToMap("VoIPService initAccept mute $mute isBackground $isBackground"))
            VoIPCallStatusManager.registerP2PCallback()
            if (mute && isBackground) {
                Logger.i("initAccept mute: $mute, isRunningBackground: $isBackground")
            } else if (!mute && (VoIPChatHelper.screenLock || isBackground)) {
                // The notification is posted only after the name lookup succeeds; a failed lookup
                // posts nothing.
                fetchUserById(it) { name ->
                    val intent = Intent(this, VoIPChatActivity::class.java)
                            .also { i ->
                                i.putExtra(VoIPService.PARAM_USER_ID, id)
                                i.putExtra(VoIPService.PARAM_INVITE, false)
                            }
                    // Request code 0 with FLAG_UPDATE_CURRENT on the same activity means a newer
                    // pending intent replaces the extras of an earlier one. The conference
                    // notification uses the same pair.
                    val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                    NotificationHelper.sendNotification(applicationContext, name, pendingIntent)
                    Logger.i("sendNotification $name")
                }
            } else {
                VoIPChatHelper.startVoipChat(applicationContext, it, false)
            }
        }
    }

    /**
     * Follows the same gating as initAccept, but keys on meetingName and registers the conference
     * callback. In the notification branch, the meeting name becomes the topic extra. The direct
     * branch instead needs both mTopic and mHost from the start intent.
     */
    private fun initConferenceAccept() {
        mCallAction = DIMVoIPCore.get().currentCallAction
        val id = mCallAction?.getCallInfo()?.meetingName
        Logger.d("initAccept get callInfo fromUri: $id")
        val isBackground = !(VoIPActivityManager.isRunningForeground)
        Logger.i("initConferenceAccept $id mVibrator $mVibrator mRinging $mRinging isBackground $isBackground")
        val mute = VoIPChatHelper.notificationMute || VoIPChatHelper.isDND
        id?.let {
            VoIPCallStatusManager.callStatus.set(VoIPCallStatusManager.CallStatus.RINGING)
            if (VoIPActivityManager.isCurrentBanActivity()) {
                Logger.i("recived voip call when protocol update")
                return@let
            }
            if (mVibrator) {
                mMediaPlayerManager?.vibrator()
            }
            if (mRinging) {
                mMediaPlayerManager?.playAudio(R.raw.ringing)
            }
            VoIPCallStatusManager.registerConferenceCallback()
            if (mute && isBackground) {
                Logger.i("initAccept mute: $mute, isRunningBackground: $isBackground")
            } else if (!mute && (VoIPChatHelper.screenLock || isBackground)) {
                Logger.i("focus ${it}")
                val intent = Intent(this, VoIPChatActivity::class.java).also { i ->
                       val list = ArrayList<String>()

                    // The list stays empty if the action, its call info or its member list is
                    // null.
                    mCallAction?.let {
                        it.callInfo?.let {
                            it.meetingMembers?.let {
                                for (member in it) {
                                    list.add(member.uri)
                                }

                            }
                        }
                    }
                    // An empty user id together with PARAM_CONFERENCE set to true builds the
                    // intent that opens VoIPChatActivity for the conference.
                    i.putExtra(PARAM_USER_ID, "")
                    i.putExtra(PARAM_CONFERENCE_TOPIC, it)
                    i.putExtra(PARAM_INVITE, false)
                    i.putExtra(PARAM_CONFERENCE_HOST, mHost)
                    i.putStringArrayListExtra(PARAM_USER_MEMBERS, list)
                    i.putExtra(PARAM_CONFERENCE, true)
                }
                val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                // Falls back to the meeting name as the title when no host came with the intent.
                NotificationHelper.sendConferenceNotification(applicationContext, mHost ?: it,  pendingIntent)
                StatisticUtil.traceEvent("pub_voicemeeting_invite_sw",
                        mapOf("meeting_id" to (DIMVoIPCore.get()?.currentCallAction?.getCallInfo()?.meetingUUID ?: "")))
                Logger.i("sendConferenceNotification $it")
            } else {
                    StatisticUtil.traceEvent("pub_voicemeeting_invite_sw",
                            mapOf("meeting_id" to (DIMVoIPCore.get()?.currentCallAction?.getCallInfo()?.meetingUUID ?: "")))
                    // If either value is missing, no conference starts, although callStatus is
                    // already RINGING.
                    mTopic?.let{ tpc ->
                        mHost?.let { host ->
                            VoIPChatHelper.startVoipConference(applicationContext, tpc, host, invite = false)
                        }

                    }
            }
        }
    }

    private fun registerAppHideReceiver() {
        // Handles hide broadcasts only while mCurrentMode is 1. Once the float-window permission
        // check succeeds, mode becomes 2, and further hide broadcasts are ignored until onBind
        // sets it back to 1.
        mAppHideReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                context?.let { c ->
                    intent?.let { i ->
                        if (i.action == "action_app_show") {

                        }
                        if (i.action == "action_app_hide" && mCurrentMode == 1) {
                            FloatWindowManager.permissionCheck(this@VoIPService, {
                                mCurrentMode = 2
                            }, null)
                        }
                    }
                }
            }
        }
        // The filter admits only the hide action.
        registerReceiver(mAppHideReceiver, IntentFilter("action_app_hide"))
    }

    private fun unregisterAppHideReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that is caught and logged.
        try {
            unregisterReceiver(mAppHideReceiver)
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    /**
     * The chat status resets first, whatever follows. Unlike cancelConference, the canceled event
     * and the suicide timer happen only when call info exists.
     */
    fun cancel() {
        VoIPChatHelper.currentChatStatus = VoIPChatHelper.CHAT_STATUS_INVITE
        mCallAction = DIMVoIPCore.get().currentCallAction
        if (mCallAction?.getCallInfo() != null) {
            mCallAction?.cancelCurrentCall()
            EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_CANCELED))
            VoIPServiceSuicideHelper.startSuicideTimer()
        }
    }

    /**
     * Posts the event and starts the timer even when there is no call, then clears the shared
     * speaker and host.
     */
    fun cancelConference() {
        VoIPChatHelper.currentChatStatus = VoIPChatHelper.CHAT_STATUS_INVITE
        mCallAction = DIMVoIPCore.get().currentCallAction
        EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_CANCELED))
        VoIPServiceSuicideHelper.startSuicideTimer()
        if (mCallAction?.getCallInfo() != null) {
            mCallAction?.cancelCurrentCall()
        }
        VoIPChatHelper.currentSpeaker = null
        VoIPChatHelper.currentHost = null
    }

    /**
     * The hangup sound and the suicide timer start before the bye is sent, and they start even
     * when there is no call info.
     */
    fun hangup() {
        VoIPChatHelper.currentChatStatus = VoIPChatHelper.CHAT_STATUS_INVITE
        mCallAction = DIMVoIPCore.get().currentCallAction
        EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_HANGUP))
        VoIPServiceSuicideHelper.startSuicideTimer()
        if (mCallAction?.getCallInfo() != null) {
            mCallAction?.byeCurrentCall()
        }
    }

    /**
     * Only requests the host reassignment; it changes no chat status and sends no bye. The
     * callback gets (success, false) on a response and (false, true) on timeout. With no current
     * action, the callback is never invoked.
     */
    fun transConferenceHostAndLeave(host: String, callback: ConferenceIncallFragment.TransferHost?) {
        StatisticUtil.traceEvent("VoiceMeeting_End_ck")
        mCallAction = DIMVoIPCore.get().currentCallAction
        mCallAction?.assignHost(host, object : CustomRequestClientListener {
            override fun onResponse(success: Boolean, message: Message?) {
                Logger.i("transConferenceHostAndLeave $success")
                callback?.transferResult(success,false)
            }
            override fun onTimeout() {
                Logger.i("transConferenceHostAndLeave timeout")
                callback?.transferResult(false,true)
            }
        })
    }

    /**
     * Same steps as hangup, plus clearing the shared conference speaker and host.
     */
    fun exitConference() {
        VoIPChatHelper.currentChatStatus = VoIPChatHelper.CHAT_STATUS_INVITE
        mCallAction = DIMVoIPCore.get().currentCallAction
        EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_HANGUP))
        VoIPServiceSuicideHelper.startSuicideTimer()
        if (mCallAction?.getCallInfo() != null) {
            mCallAction?.byeCurrentCall()
        }
        VoIPChatHelper.currentSpeaker = null
        VoIPChatHelper.currentHost = null
    }

    /**
     * Identical in effect to exitConference.
     */
    fun hangupConference() {
        VoIPChatHelper.currentChatStatus = VoIPChatHelper.CHAT_STATUS_INVITE
        mCallAction = DIMVoIPCore.get().currentCallAction
        EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_HANGUP))
        VoIPServiceSuicideHelper.startSuicideTimer()
        if (mCallAction?.getCallInfo() != null) {
            mCallAction?.byeCurrentCall()
        }
        VoIPChatHelper.currentSpeaker = null
        VoIPChatHelper.currentHost = null
    }

    /**
     * Starts the suicide timer before posting the decline event, then declines only if call info
     * exists.
     */
    fun decline() {
        VoIPChatHelper.currentChatStatus = VoIPChatHelper.CHAT_STATUS_INVITE
        mCallAction = DIMVoIPCore.get().currentCallAction
        VoIPServiceSuicideHelper.startSuicideTimer()
        EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_DECLINE))
        if (mCallAction?.getCallInfo() != null) {
            mCallAction?.declineCurrentCall()
        }
    }

    /**
     * Same as decline, plus clearing the shared conference speaker and host.
     */
    fun declineConference() {
        VoIPChatHelper.currentChatStatus = VoIPChatHelper.CHAT_STATUS_INVITE
        mCallAction = DIMVoIPCore.get().currentCallAction
        VoIPServiceSuicideHelper.startSuicideTimer()
        EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_DECLINE))
        if (mCallAction?.getCallInfo() != null) {
            mCallAction?.declineCurrentCall()
        }
        VoIPChatHelper.currentSpeaker = null
        VoIPChatHelper.currentHost = null
    }

    /**
     * Leaves currentChatStatus unchanged. The accept event, and with it the answer sound, is
     * posted even when there is no call to accept. One-to-one calls start with the mic on and the
     * speaker off.
     */
    fun accept() {
        mCallAction = DIMVoIPCore.get().currentCallAction
        EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_ACCEPT))
        if (mCallAction?.getCallInfo() != null) {
            mCallAction?.acceptCall(MediaProfile.MediaProfileBuilder()
                    .setMediaType(MediaType.AUDIO)
                    .setEnableMic(true)
                    .setEnableSpeaker(false)
                    .build())
        }
    }

    /**
     * Conference joins use the opposite profile: speaker on, mic off.
     */
    fun acceptConference() {
        mCallAction = DIMVoIPCore.get().currentCallAction
        EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.CALL_ACCEPT))
        if (mCallAction?.getCallInfo() != null) {
            mCallAction?.acceptCall(MediaProfile.MediaProfileBuilder().setEnableSpeaker(true).setEnableMic(false)
                    .setMediaType(MediaType.AUDIO).build())
        }
    }

    /**
     * The call id may be null when the action has no call info; it is passed through unchanged.
     */
    fun answerBusyForCall() {
        VoIPChatHelper.currentChatStatus = VoIPChatHelper.CHAT_STATUS_INVITE
        mCallAction = DIMVoIPCore.get().currentCallAction
        mCallAction?.answerBusyForCall(mCallAction?.getCallInfo()?.callId)
    }

    fun answerBusyForConference() {
        VoIPChatHelper.currentChatStatus = VoIPChatHelper.CHAT_STATUS_INVITE
        mCallAction = DIMVoIPCore.get().currentCallAction
        mCallAction?.answerBusyForCall(mCallAction?.getCallInfo()?.callId)
    }

    /**
     * The value goes straight to setEnableMic, so true turns the mic on. Without a current action
     * this is a no-op.
     */
    fun toggleP2PMute(enabled: Boolean) {
        mCallAction = DIMVoIPCore.get()?.currentCallAction
        mCallAction?.setEnableMic(enabled)
    }

    fun toggleP2PSpeaker(enabled : Boolean) {
        mCallAction = DIMVoIPCore.get()?.currentCallAction
        mCallAction?.setEnableSpeakerphone(enabled)
    }

    fun toggleConferenceMute(enabled: Boolean) {
        mCallAction = DIMVoIPCore.get().currentCallAction
        mCallAction?.setEnableMic(enabled)
    }

    fun toggleConferenceSpeaker(enabled: Boolean) {
        mCallAction = DIMVoIPCore.get().currentCallAction
        mCallAction?.setEnableSpeakerphone(enabled)
    }

    fun toggleConferenceMuteAll(enabled: Boolean) {

    }

    /**
     * Returns the service object itself, so bound clients call its methods directly.
     */
    inner class VoipServiceBinder : Binder() {

        fun getVoipService(): VoIPService {
            return this@VoIPService
        }
    }

    /**
     * Extra keys shared by the callers that start this service and by the VoIPChatActivity intents
     * built here.
     */
    companion object {
        const val PARAM_USER_ID = "user_id"
        const val PARAM_INVITE = "invite"
        const val PARAM_VIBRATOR = "vibrator"
        const val PARAM_RINGING = "ringing"
        const val PARAM_USER_NAME = "user_name"
        const val PARAM_CALL_TYPE = "call_type"
        const val PARAM_CONFERENCE_UUID = "conference_uuid"
        const val PARAM_CONFERENCE_GROUP = "conference_group"
        const val PARAM_TRACE_ID = "trace_id"
        const val PARAM_USER_MEMBERS = "user_ids"
        const val PARAM_CONFERENCE_HOST = "conference_host"
        const val PARAM_CONFERENCE_TOPIC = "conference_topic"
        const val PARAM_HOST_STATE = "host_state"
        const val PARAM_CONFERENCE = "conference"
        const val PARAM_SPAN_ID = "span_id"
        const val PARAM_CONFERENCE_CODE = "conference_code"

        /**
         * The id under which the foreground notification is posted in onCreate.
         */
        const val NOTIFICATION_ID = 0x1000
    }
}
