package com.didi.comlab.quietus.java.action;

import com.didi.comlab.quietus.java.media.MediaEngine;
import com.didi.comlab.quietus.java.profile.MediaProfile;
import com.didi.comlab.quietus.java.signalling.call.Call;
import com.didi.comlab.quietus.java.signalling.call.CallInfo;
import com.didi.comlab.quietus.java.signalling.core.UACore;
import com.didi.comlab.quietus.java.signalling.message.MeetingMember;
import com.didi.comlab.quietus.java.signalling.transaction.CustomRequestClientListener;
import com.didi.comlab.quietus.java.utils.log.DIMVoIPLogger;

import java.util.ArrayList;

/**
 * Thin facade over UACore and MediaEngine; every signalling call first checks that UACore is
 * present and does nothing when it is null.
 */
public class CallAction {

    private UACore uaCore;
    private MediaEngine mediaEngine;

    public CallAction(UACore uaCore, MediaEngine mediaEngine) {
        this.uaCore = uaCore;
        this.mediaEngine = mediaEngine;
    }

    /**
     * Returns null when UACore is null or there is no current call.
     */
    public CallInfo getCallInfo() {
        if (!checkUserInfo()) return null;
        Call currentCall = uaCore.currentInCall;
        if (currentCall != null) {
            return currentCall.callInfo;
        }
        return null;
    }

    /**
     * Only checks that UACore is set; it logs the null case so the silent early returns in callers
     * leave a trace.
     */
    boolean checkUserInfo() {
        if (uaCore != null) {
            return true;
        }
        DIMVoIPLogger.e("DIMVoIPCore UACore is null");
        return false;
    }

    public void cancelCurrentCall() {
        if (!checkUserInfo()) return;
        uaCore.cancelCurrentCall();
    }

    public void declineCurrentCall() {
        if (!checkUserInfo()) return;
        uaCore.declineCurrentCall();
    }

    /**
     * Signalling bye goes out first, then the media channel is left, so the call ends even if
     * leaving media fails.
     */
    public void byeCurrentCall() {
        if (!checkUserInfo()) return;
        uaCore.byeCurrentCall();
        mediaEngine.leaveChannel();
    }

    public void answerBusyForCall(String callIdToAnswerBusyFor) {
        if (!checkUserInfo()) return;
        uaCore.answerBusyForCall(callIdToAnswerBusyFor);
    }

    /**
     * Only a current call in Ringing state can be accepted; any other state is logged and ignored.
     */
    public void acceptCall(MediaProfile mediaProfile) {
        if (!checkUserInfo()) return;
        Call currentCall = uaCore.currentInCall;
        if (currentCall == null || currentCall.callInfo == null) {
            DIMVoIPLogger.e("MeetingAction no call currently");
            return;
        } else if (!(currentCall.callInfo.getStatus() == Call.Status.Ringing)) {
            DIMVoIPLogger.e("MeetingAction current call status not ringing: " + currentCall.callInfo.getStatus());
            return;
        }
        // A null profile falls back to the default so the media engine always has a profile before
        // accept.
        if (mediaProfile == null) {
            mediaProfile = MediaProfile.getDefault();
        }
        // The profile must be set before accepting, because joining the channel later reads it.
        mediaEngine.setMediaProfile(mediaProfile);
        uaCore.acceptCurrentCall(mediaProfile.getMediaType());
    }

    /**
     * Has no UACore check: when there is no current call getCallInfo returns null and this throws.
     */
    public ArrayList<MeetingMember> getMeetingMembers() {
        CallInfo callInfo = this.getCallInfo();
        return callInfo.getMeetingMembers();
    }

    public void inviteMeetingMembers(ArrayList<String> userIds) {
        if (!checkUserInfo()) return;
        uaCore.inviteMeetingMembers(userIds);
    }

    public void muteAll() {

    }

    public void assignHost(String userId, CustomRequestClientListener callback) {
        if (!checkUserInfo()) return;
        uaCore.assignMeetingHost(userId, callback);
    }

    /**
     * These media toggles skip the UACore check and act on the media engine directly.
     */
    public void setEnableMic(boolean enable) {
        mediaEngine.setEnableMic(enable);
    }

    public boolean isEnableMic() {
        return mediaEngine.isEnableMic();
    }

    public void setEnableSpeakerphone(boolean enable) {
        mediaEngine.setEnableSpeaker(enable);
    }

    public boolean isEnableSpeakerphone() {
        return mediaEngine.isEnableSpeakerphone();
    }

}
