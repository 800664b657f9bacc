/*
 * Defines the callbacks through which UACore reports login results, session key expiry, progress
 * of its current call, auth expiry and meeting changes. Call events arrive only for the call
 * UACore holds as current.
 */
package com.didi.comlab.quietus.java.signalling.core;

import com.didi.comlab.quietus.java.signalling.call.Call;
import com.didi.comlab.quietus.java.signalling.message.MeetingMember;
import com.didi.comlab.quietus.java.signalling.message.Message;

public interface UACoreListener {
    //MARK: - Login
    void loginSucceed(String userId, String userTag, String sessionKey);
    void loginFailed(int code);
    void loginTimeout();
    /**
     * Called at once when a login's key expires within 7200 seconds, otherwise later from a timer.
     */
    void sessionKeyExpiresSoon(String sessionKey);

    //MARK: - Call
    void startCall(Call call);
    void receivedCall(Call call, Message message);
    void callRinging(Call call);
    void callAccepted(Call call);
    void callDecline(Call call);
    void callBusy(Call call);
    void callCalleeNotFound(Call call);
    void callTimeout(Call call);
    void callConfirmed(Call call, Message message);
    void callCancelled(Call call);
    void callEstablised(Call call);
    void callByed(Call call, boolean isLocal);
    /**
     * After this call, UACore returns to Idle and can take a new incoming call.
     */
    void callClosed(Call call, Integer code);
    void callFailed(Call call, Integer code);

    //MARK: - Auth
    void authExpired();

    //MARK: - Meeting related
    void onMeetingMemberStatusChange(Call call, String userId, MeetingMember.Status status);
    void onMeetingHostChange(Call call, String hostId);
}
