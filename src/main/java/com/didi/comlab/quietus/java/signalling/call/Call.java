/*
 * Models one placed or received call for the Java signalling layer. Each constructor fills a
 * CallInfo and starts its own InviteDialog, so the dialog is running as soon as the Call exists.
 * User actions go to the dialog, and the dialog's callbacks come back here. Each callback updates
 * the status in callInfo first and then tells the CallListener, and the listener always gets this
 * Call. remoteBody holds the other side's offer or answer, and the vendor choice and media token
 * are read from it.
 */
package com.didi.comlab.quietus.java.signalling.call;

import com.didi.comlab.quietus.java.media.MediaAuth;
import com.didi.comlab.quietus.java.profile.CallProfile;
import com.didi.comlab.quietus.java.profile.CallType;
import com.didi.comlab.quietus.java.profile.MediaType;
import com.didi.comlab.quietus.java.signalling.dialog.InviteDialog;
import com.didi.comlab.quietus.java.signalling.dialog.InviteDialogListener;
import com.didi.comlab.quietus.java.signalling.message.AddressComponent;
import com.didi.comlab.quietus.java.signalling.message.Body;
import com.didi.comlab.quietus.java.signalling.message.Message;
import com.didi.comlab.quietus.java.signalling.network.SignalProvider;
import com.didi.comlab.quietus.java.signalling.transaction.CustomRequestClientListener;
import com.didi.comlab.quietus.java.utils.Constant;
import com.didichuxing.ep.im.tracelog.trace.TraceContext;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One call, placed or taken: its InviteDialog does the signalling, and the call tells its listener
 * what each step of the dialog means for the call.
 */
public class Call implements InviteDialogListener {
    /**
     * Every unsuccessful ending, whether decline, busy, timeout, cancel or bye, ends up as Ended;
     * the listener callback tells which one it was.
     */
    public enum Status {
        Calling,
        Ringing,
        Accepted,
        InCall,
        Ended
    }

    /**
     * Used whenever the other side names no vendor at all.
     */
    private static final String DEFAULT_VENDOR = "agora";

    public final InviteDialog dialog;
    public final CallInfo callInfo;
    private final CallListener listener;
    private final String localUri;
    /**
     * For an incoming call this is the INVITE's body; for a placed call it is null until a success
     * response brings one.
     */
    private Body remoteBody;

    /** A call placed to the profile's callee or meeting. */
    public Call(SignalProvider provider, CallProfile profile, AddressComponent from, AddressComponent to,
                Body localBody, CallListener listener, TraceContext traceContext) {
        this.listener = listener;
        this.localUri = from.uri;
        // One random id serves as both the dialog's call id and callInfo's id, and it becomes the
        // channel id of a call between two.
        String callId = UUID.randomUUID().toString();
        this.callInfo = new CallInfo(callId, profile.getCallType(), from.uri, to.uri, Status.Calling);
        callInfo.meetingName = profile.getMeetingName();
        callInfo.meetingUUID = profile.getMeetingUUID();
        this.dialog = new InviteDialog(provider, this, traceContext);
        // callInfo is filled before the dialog starts, so anything the dialog reports finds a
        // complete record.
        dialog.startInviteClient(callId, profile, from, to, localBody);
    }

    /** A call that came in with the INVITE given. */
    public Call(SignalProvider provider, CallListener listener, Message invite, TraceContext traceContext) {
        this.listener = listener;
        // Here the local user is the INVITE's target.
        this.localUri = invite.toUri;
        this.remoteBody = invite.body;
        // A meeting UUID in the INVITE marks a meeting call; without one the call is between two.
        CallType type = invite.meetingUUID != null ? CallType.MEETING : CallType.P2P;
        // An incoming call starts at Ringing, because the INVITE has already arrived.
        this.callInfo = new CallInfo(invite.callId, type, invite.fromUri, invite.toUri, Status.Ringing);
        callInfo.meetingName = invite.meetingName;
        callInfo.meetingUUID = invite.meetingUUID;
        callInfo.updateMeetingMembers(invite.meetingMembers);
        this.dialog = new InviteDialog(provider, this, traceContext);
        dialog.startInviteServer(invite);
    }

    public String getCallId() {
        return callInfo.callId;
    }

    public void ringing() {
        // Sends ringing through the dialog; the status is already Ringing.
        dialog.ringing();
    }

    /** Accepts with the media asked for, on the vendor that the caller prefers or offers first. */
    public void accept(MediaType mediaType) {
        List<String> vendors = remoteBody == null ? null : remoteBody.vendorList;
        // Returns the caller's vendor list with the chosen vendor.
        dialog.accept(new Body(vendors, getPreferedVendor(), mediaType.getType()));
        // Set as soon as the answer is handed to the dialog, without waiting for its ACK.
        callInfo.setStatus(Status.Accepted);
    }

    public void decline() {
        dialog.decline();
        // decline and busy end the call at once and do not call the listener; cancel and bye below
        // leave the status to the dialog's callbacks.
        callInfo.setStatus(Status.Ended);
    }

    public void busy() {
        dialog.busy();
        callInfo.setStatus(Status.Ended);
    }

    public void cancel(String reason) {
        dialog.cancel(reason);
    }

    public void bye() {
        dialog.bye();
    }

    public void inviteMeetingMembers(ArrayList<String> userIds) {
        dialog.inviteMeetingMembers(userIds);
    }

    public void assignMeetingHost(String userId, CustomRequestClientListener listener) {
        dialog.assignMeetingHost(userId, listener);
    }

    /** The user's id in the media channel. */
    public String getMediaUid() {
        return localUri;
    }

    /** A meeting's channel is the meeting; a call between two has a channel of its own. */
    public String getChannelId() {
        // The meeting UUID can first arrive in the success response, so a placed meeting call's
        // channel id can change once it is answered.
        return callInfo.meetingUUID != null ? callInfo.meetingUUID : callInfo.callId;
    }

    /**
     * The order is: no body, then Agora; then the stated preference; then the first listed vendor;
     * then Agora. For example, a list of trtc and agora with no preference gives trtc.
     */
    public String getPreferedVendor() {
        if (remoteBody == null) {
            return DEFAULT_VENDOR;
        }
        if (remoteBody.preferedVendor != null) {
            return remoteBody.preferedVendor;
        }
        if (remoteBody.vendorList != null && !remoteBody.vendorList.isEmpty()) {
            return remoteBody.vendorList.get(0);
        }
        return DEFAULT_VENDOR;
    }

    /** Without the answer's Agora token, credentials without Agora's (the adapters read a MediaAuth's fields). */
    public MediaAuth getMediaAuth() {
        // Only the Agora token is read, whatever vendor getPreferedVendor picks.
        if (remoteBody == null || remoteBody.agoraToken == null) {
            return new MediaAuth((MediaAuth.Agora) null);
        }
        return new MediaAuth(new MediaAuth.Agora(remoteBody.agoraToken));
    }

    private void end() {
        callInfo.setStatus(Status.Ended);
    }

    @Override
    public void onDialogInviteProvisionalResponse(InviteDialog dialog, int code, Body body, Message message) {
        // Provisional codes other than ringing are ignored.
        if (code == Constant.CODE_RINGING) {
            callInfo.setStatus(Status.Ringing);
            listener.onCallRinging(this, message);
        }
    }

    @Override
    public void onDialogInviteSuccessResponse(InviteDialog dialog, int code, Body body, Message message) {
        // An empty answer keeps the earlier body for vendor and token lookups, while the listener
        // still gets the body exactly as it came in.
        if (body != null) {
            remoteBody = body;
        }
        callInfo.updateMeetingMembers(message.meetingMembers);
        if (message.meetingUUID != null) {
            callInfo.meetingUUID = message.meetingUUID;
        }
        callInfo.setStatus(Status.Accepted);
        listener.onCallAccepted(this, body, message);
    }

    @Override
    public void onDialogInviteFailureResponse(InviteDialog dialog, int code, Message message) {
        // Ended is set before the listener hears the code, so it sees the final status. Codes
        // without their own case, for example a server error, go to onCallFailed.
        end();
        switch (code) {
            case Constant.CODE_DECLINE:
                listener.onCallDecline(this, message);
                break;
            case Constant.CODE_BUSY:
                listener.onCallBusy(this, message);
                break;
            case Constant.CODE_NOT_FOUND:
                listener.onCallNotFoundCallee(this, message);
                break;
            case Constant.CODE_REQUEST_TIMEOUT:
                // A request timeout and onDialogTimeout both end up at onCallTimeout.
                listener.onCallTimeout(this);
                break;
            default:
                listener.onCallFailed(this, code);
        }
    }

    @Override
    public void onDialogAck(InviteDialog dialog, Message ack) {
        // Only passes the ACK on; the status stays where it was.
        listener.onCallConfirmed(this, ack);
    }

    @Override
    public void onDialogCall(InviteDialog dialog) {
        callInfo.setStatus(Status.InCall);
        listener.onCallEstablised(this);
    }

    @Override
    public void onDialogCancel(InviteDialog dialog) {
        end();
        listener.onCallCancelled(this);
    }

    @Override
    public void onDialogBye(InviteDialog dialog, boolean isForLocal) {
        end();
        listener.onCallBye(this, isForLocal);
    }

    @Override
    public void onDialogClose(InviteDialog dialog, Integer errorCode) {
        // errorCode can be null, and it is handed on as is.
        end();
        listener.onCallClosed(this, errorCode);
    }

    @Override
    public void onDialogTimeout(InviteDialog dialog) {
        end();
        listener.onCallTimeout(this);
    }

    @Override
    public void onDialogLifetimeEnded(InviteDialog dialog) {
        // Passed on without a status change.
        listener.onCallLifetimeEnded(this);
    }

    @Override
    public void onAuthExpired(InviteDialog dialog) {
        // The listener gets no Call here.
        listener.onAuthExpired();
    }
}
