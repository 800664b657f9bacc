/*
 * Receives the Call's reports of what its dialog did, one method per outcome, so each ending has
 * its own method and its own arguments.
 */
package com.didi.comlab.quietus.java.signalling.call;

import com.didi.comlab.quietus.java.signalling.message.Body;
import com.didi.comlab.quietus.java.signalling.message.MeetingMember;
import com.didi.comlab.quietus.java.signalling.message.Message;

/**
 * Hears what happens to a call, from ringing to its end.
 */
public interface CallListener {
    /**
     * Comes only for a ringing provisional response; other provisional codes give no callback.
     */
    void onCallRinging(Call call, Message message);

    void onCallAccepted(Call call, Body body, Message message);

    void onCallDecline(Call call, Message message);

    void onCallBusy(Call call, Message message);

    void onCallNotFoundCallee(Call call, Message message);

    /**
     * A timeout response and a dialog timeout both end here.
     */
    void onCallTimeout(Call call);

    void onCallConfirmed(Call call, Message message);

    void onCallCancelled(Call call);

    void onCallEstablised(Call call);

    void onCallBye(Call call, boolean isLocal);

    /**
     * The code is null when the dialog closed without an error.
     */
    void onCallClosed(Call call, Integer code);

    void onCallFailed(Call call, Integer code);

    void onCallLifetimeEnded(Call call);

    void onAuthExpired();

    void onMeetingMemberStatusChange(Call call, String userId, MeetingMember.Status status);

    void onMeetingHostChange(Call call, String userId);
}
