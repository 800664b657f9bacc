/*
 * Handles incoming call invitations. Each handler sets the shared call status in VoIPChatHelper.
 * It then weighs the mute and do-not-disturb flags, lock state, foreground state, notification
 * permission and the ringer mode to decide on waking the screen and ringing. Finally it hands the
 * call to VoIPChatHelper. The conference handler first stores caller, avatar, topic and host and
 * sends a statistics event.
 */
package com.didi.comlab.voip.voip

import android.content.Context
import android.media.AudioManager
import androidx.core.app.NotificationManagerCompat
import com.didi.comlab.quietus.java.DIMVoIPCore
import com.didi.comlab.quietus.java.utils.InviteReceiver
import com.didi.comlab.voip.logger.Logger
import com.didi.comlab.voip.logger.VoIPLogger
import com.didi.comlab.voip.statistic.StatisticUtil
import com.didi.comlab.voip.util.NotificationHelper
import com.didi.comlab.voip.util.VoIPActivityManager
import com.didichuxing.ep.im.tracelog.trace.Trace

class VoIPBroadcastReceiver : InviteReceiver() {

    companion object {
        /**
         * Action string for the incoming-invite broadcast; nothing in this class reads it.
         */
        const val VOIP_INCOMING_ACTION = "com.didi.comlab.quietus.java.action.RECEIVE_INVITE"
    }

    override fun handlerP2PInvite(context: Context?, invitorName: String?, inviteInfo: String?) {
        Trace.i("dchat_voip", VoIPLogger.convertToMap("onReceived Broadcast: $inviteInfo"))
        Logger.i("receive p2p call $invitorName $inviteInfo")
        // status of an incoming one-to-one call
        VoIPChatHelper.currentChatStatus = VoIPChatHelper.CHAT_STATUS_ACCEPT
        // The status above is set even when context is null, but then no call is accepted.
        context?.let {
            if (!VoIPChatHelper.notificationMute && !VoIPChatHelper.isDND) {
                val notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val ringerMode = audioManager.ringerMode
                // Silent and vibrate both make this false, so the ringing argument can be true
                // only when the phone would audibly ring.
                val isRingModeNormal = ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE

                // When the screen is locked, being in the foreground does not count: notifications
                // off with a normal ringer gives false, false.
                if (VoIPChatHelper.screenLock) {
                    if (notificationsEnabled){
                        NotificationHelper.screenWeakUp(context)
                    }

                    VoIPChatHelper.acceptVoiceCall(context, null, isRingModeNormal && notificationsEnabled, notificationsEnabled)
                } else {
                    // When unlocked, being in the foreground makes up for missing notification
                    // permission. Foreground with notifications off and a normal ringer gives
                    // true, true; background with notifications off gives false, false.
                    val needRingingAndVibrator = VoIPActivityManager.isRunningForeground || notificationsEnabled
                    VoIPChatHelper.acceptVoiceCall(context, null, isRingModeNormal && needRingingAndVibrator, needRingingAndVibrator)
                }
            } else {
                // Mute or do-not-disturb still accepts the call, with both flags off.
                VoIPChatHelper.acceptVoiceCall(context, null, false, false)
            }
        }
    }

    override fun handlerMeetingInvite(context: Context?, invitorName: String, invitorAvatar: String, conferenceTopic: String?) {
        VoIPChatHelper.currentInvitor = invitorName
        VoIPChatHelper.invitorAvatar = invitorAvatar
        VoIPChatHelper.conferenceTopic = conferenceTopic
        // If several members are hosts, the last one wins; if none is, currentHost keeps its
        // earlier value.
        DIMVoIPCore.get().currentCallAction?.callInfo?.meetingMembers?.forEach {member ->
            if (member.role == "host") {
                VoIPChatHelper.currentHost = member.uri
            }
        }

        // Missing call info sends an empty meeting id rather than skipping the event.
        val meetingUUId = DIMVoIPCore.get()?.currentCallAction?.callInfo?.meetingUUID ?: ""
        StatisticUtil.traceEvent("tech_voicemeeting_invite", mapOf("meeting_id" to meetingUUId))
        // status of an incoming conference call
        VoIPChatHelper.currentChatStatus = VoIPChatHelper.CHAT_STATUS_CONFERENCE_ACCEPT
        Logger.i("receive conference meeting $conferenceTopic $invitorName")
        context?.let {
            Logger.i("notificationMute ${VoIPChatHelper.notificationMute} dnd ${VoIPChatHelper.isDND}")
            if (!VoIPChatHelper.notificationMute && !VoIPChatHelper.isDND) {
                val notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val ringerMode = audioManager.ringerMode
                val isRingModeNormal = ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE
                Logger.i("screenLock ${VoIPChatHelper.screenLock}")
                if (VoIPChatHelper.screenLock) {
                    if (notificationsEnabled){
                        NotificationHelper.screenWeakUp(context)
                    }
                    val isRingAndVibrate = isRingModeNormal && notificationsEnabled
                    // A null topic means no conference call is accepted on any branch, though
                    // status and caller fields are already set.
                    conferenceTopic?.let {topic ->
                        VoIPChatHelper.acceptConferenceCall(context, isRingAndVibrate, notificationsEnabled, topic, invitorName)
                    }
                } else {
                    val isForeground = VoIPActivityManager.isRunningForeground
                    val needRingingAndVibrator = isForeground || notificationsEnabled
                    Logger.i("isForeground $isForeground needRingingAndVibrator $needRingingAndVibrator")
                    val isRingAndVibrate = isRingModeNormal && needRingingAndVibrator
                    conferenceTopic?.let {topic ->
                        VoIPChatHelper.acceptConferenceCall(context, isRingAndVibrate, needRingingAndVibrator, topic, invitorName)
                    }
                }
            } else {
                conferenceTopic?.let {topic ->
                    VoIPChatHelper.acceptConferenceCall(context, false, false, topic, invitorName)
                }
            }
        }
    }
}
