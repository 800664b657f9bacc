/*
 * Base broadcast receiver for incoming call invites. It accepts only the INVITE_RECEIVER_ACTION
 * intent, reads the call type and participant ids from its extras, and passes them to one of two
 * subclass hooks, one for one-to-one calls and one for meetings. Subclasses supply both handlers.
 */
package com.didi.comlab.quietus.java.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.didi.comlab.quietus.java.profile.CallType;
import com.didi.comlab.quietus.java.utils.log.DIMVoIPLogger;

public abstract class InviteReceiver extends BroadcastReceiver {
    /**
     * These are the extra keys, and a sender must put its values under these exact names.
     */
    public static String INVITE_RECEIVER_ACTION = "com.didi.comlab.quietus.java.action.RECEIVE_INVITE";
    public static String CALL_TYPE = "call_type";
    public static String CALLER_ID = "caller_id";
    public static String CALLEE_ID = "callee_id";
    public static String MEETING_NAME = "meeting_name";
    public static String MEETING_INVITOR_NAME = "meeting_invitor_name";
    public static String MEETING_INVITOR_AVATAR = "meeting_invitor_avatar";

    @Override
    public void onReceive(Context context, Intent intent) {
        DIMVoIPLogger.i("VoIPBroadcastReceiver onReceive Call Broadcast");
        if (context == null || intent == null) {
            DIMVoIPLogger.e("VoIPBroadcastReceiver intent is null");
            return;
        }

        if (INVITE_RECEIVER_ACTION.equals(intent.getAction())) {
            String callType = intent.getStringExtra(CALL_TYPE);
            String callerId = intent.getStringExtra(CALLER_ID);
            String calleeId = intent.getStringExtra(CALLEE_ID);

            // Both ids are required even for meeting invites, whose handler does not receive them.
            if (callerId == null || calleeId == null) {
                DIMVoIPLogger.e("VoIPBroadcastReceiver callerId or calleeId is null");
                return;
            }

            // Only an exact match to the P2P type string takes the one-to-one path. Any other
            // value, or a missing call type, is treated as a meeting.
            if (CallType.P2P.getType().equals(callType)) {
                handlerP2PInvite(context, callerId, calleeId);
            } else {
                // Meeting extras are not checked and may reach the handler as null.
                String meetingName = intent.getStringExtra(MEETING_NAME);
                String meetingInvitorName = intent.getStringExtra(MEETING_INVITOR_NAME);
                String meetingInvitorAvatar = intent.getStringExtra(MEETING_INVITOR_AVATAR);
                handlerMeetingInvite(context, meetingInvitorName, meetingInvitorAvatar, meetingName);
            }
        }
    }

    public abstract void handlerP2PInvite(Context context, String callerId, String calleeId);

    public abstract void handlerMeetingInvite(Context context,
            String invitorName, String invitorAvatar, String meetingName);
}
