/*
 * Acts as a user agent that logs in over a signalling provider, starts outgoing calls and
 * meetings, takes incoming INVITE requests and passes call events to one UACoreListener. Only one
 * login TransactionClient runs at a time. A successful login stores the session key and arms an
 * expiry warning. Incoming calls stay in mCalls by call id until their lifetime ends, while
 * currentInCall marks the one call whose events reach the listener. The private Status goes from
 * Idle to OutgoingCall, IncomingCall or InCall, and back to Idle when the current call is
 * declined, cancelled, hung up or closed.
 */
package com.didi.comlab.quietus.java.signalling.core;

import com.didi.comlab.quietus.java.profile.AuthType;
import com.didi.comlab.quietus.java.profile.CallProfile;
import com.didi.comlab.quietus.java.profile.CallSubtype;
import com.didi.comlab.quietus.java.profile.MediaType;
import com.didi.comlab.quietus.java.signalling.call.Call;
import com.didi.comlab.quietus.java.signalling.call.CallListener;
import com.didi.comlab.quietus.java.signalling.identifier.MethodIdentifier;
import com.didi.comlab.quietus.java.signalling.message.AddressComponent;
import com.didi.comlab.quietus.java.signalling.message.Authentication;
import com.didi.comlab.quietus.java.signalling.message.Body;
import com.didi.comlab.quietus.java.signalling.message.MeetingMember;
import com.didi.comlab.quietus.java.signalling.message.Message;
import com.didi.comlab.quietus.java.signalling.message.MessageFactory;
import com.didi.comlab.quietus.java.signalling.message.UserInfo;
import com.didi.comlab.quietus.java.signalling.network.SignalListener;
import com.didi.comlab.quietus.java.signalling.network.SignalProvider;
import com.didi.comlab.quietus.java.signalling.timer.SIPTimer;
import com.didi.comlab.quietus.java.signalling.timer.SIPTimerManager;
import com.didi.comlab.quietus.java.signalling.transaction.CustomRequestClient;
import com.didi.comlab.quietus.java.signalling.transaction.CustomRequestClientListener;
import com.didi.comlab.quietus.java.signalling.transaction.TransactionClient;
import com.didi.comlab.quietus.java.signalling.transaction.TransactionClientListener;
import com.didi.comlab.quietus.java.utils.DeviceUtils;
import com.didi.comlab.quietus.java.utils.log.DIMVoIPLogger;
import com.didichuxing.ep.im.tracelog.trace.Trace;
import com.didichuxing.ep.im.tracelog.trace.TraceContext;
import com.didichuxing.ep.im.tracelog.trace.child.TraceChild;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

public class UACore implements CallListener, SignalListener, TransactionClientListener {

    private SignalProvider  mSignalProvider;

    /**
     * Holds incoming calls only, keyed by SIP call id. Entries are added in onReceived, including
     * calls answered busy, and removed in onCallLifetimeEnded; outgoing calls from call() are
     * never put here.
     */
    private HashMap<String, Call> mCalls = new HashMap<>();
    /**
     * Only an Idle status lets a new incoming INVITE become the current call; any other status
     * makes it answered busy.
     */
    private Status status;
    private UACoreListener mListener;
    private UserInfo mUserInfo;
    /**
     * Holds the key from the last successful login or setSessionKey call; it stays null until one
     * of them runs.
     */
    public String mSessionKey;

    /**
     * Non-null while a login is in flight, which blocks a second login; each transaction callback
     * below sets it back to null.
     */
    private TransactionClient mLoginTransactionClient;
    /**
     * Armed only when a login returns an expiry above 7200 seconds; it is replaced on each
     * successful login and cancelled by logout.
     */
    private SIPTimer mSessionKeyExpireTimer;

    /**
     * The one call whose Call events are passed on to the listener. It is set by call() or by an
     * INVITE received while Idle, and cleared only in onCallClosed.
     */
    public Call currentInCall;

    public UACore(SignalProvider provider, UserInfo userInfo, UACoreListener listener) {
        mSignalProvider = provider;
        mListener = listener;
        mUserInfo = userInfo;

        // Starting Idle lets the first incoming INVITE be taken.
        updateStatus(Status.Idle);

        MethodIdentifier identifier = new MethodIdentifier("INVITE");
        // Registers for requests matched by the INVITE method, which then arrive through
        // onReceived.
        provider.addListener(identifier, this);
    }

    public void setSessionKey(String sessionKey) {
        this.mSessionKey = sessionKey;
    }

    /**
     * Sends an auth request built from the stored user info; the outcome comes back through the
     * TransactionClientListener methods below, not as a return value.
     */
    public void login(String credential, AuthType credentialType) {
        if (mUserInfo == null) {
            DIMVoIPLogger.e("UACore login user info is null");
            return;
        }

        if (mLoginTransactionClient != null) {
            DIMVoIPLogger.e("UACore mLoginTransactionClient is not null");
            return;
        }

        Authentication authentication;
        // Any credential type other than TOKEN is sent as a session key.
        if (credentialType == AuthType.TOKEN) {
            authentication = Authentication.createByToken(mUserInfo.getUserId(), credential);
        } else {
            authentication = Authentication.createBySessionKey(mUserInfo.getUserId(), credential);
        }

        Message request = MessageFactory.createAuthRequestMessage(mUserInfo, authentication);

        // This is the only TransactionClient created here with this class as its listener, so the
        // transaction callbacks below all handle login results.
        mLoginTransactionClient = new TransactionClient("Login", mSignalProvider, request, this, null);
        mLoginTransactionClient.request();
    }

    public void logout() {
        // logout() stops a pending login transaction and any expiry timer. The session key is left
        // as it is.
        if (mLoginTransactionClient != null) {
            mLoginTransactionClient.terminate();
        }

        mLoginTransactionClient = null;
        if (mSessionKeyExpireTimer != null) {
            mSessionKeyExpireTimer.cancel();
            mSessionKeyExpireTimer = null;
        }
    }

    /**
     * Logs a trace event first, then picks the target address from the call subtype. For example,
     * CREATE_MEETING logs call_type conference and targets create_conference@meeting, while
     * JOIN_MEETING with meeting code 123 logs join_conference and targets 123@meeting.
     */
    public void call(CallProfile profile, TraceContext traceContext) {

        Trace trace = Trace.in(traceContext, "voip/sdk/ua/call");
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("media_type", profile.getMediaProfile().getMediaType().getType());
        String type;
        if (profile.getCallSubtype() == CallSubtype.CREATE_MEETING) {
            type = "conference";
        } else if (profile.getCallSubtype() == CallSubtype.JOIN_MEETING) {
            type = "join_conference";
        } else {
            type = "solo";
        }
        params.put("call_type", type);
        TraceChild child = trace.derive();
        child.log("sdk_ua_call", params);
        trace.out();

        AddressComponent fromComponent = new AddressComponent(mUserInfo.getUserId(), mUserInfo.getUserTag());
        AddressComponent toComponent;
        switch (profile.getCallSubtype()) {
            case CREATE_MEETING:
                toComponent = new AddressComponent("create_conference@meeting", null);
                break;

            case JOIN_MEETING:
                toComponent = new AddressComponent(profile.getMeetingCode() + "@meeting", null);
                break;

            case P2P_CALLER:
                toComponent = new AddressComponent(profile.getToUri(), null);
                break;

            // Any other subtype returns here after the trace is already logged, so no Call is
            // made, the listener is not told and the status stays as it was.
            default:
                return;
        }

        Body localBody = new Body(profile.getMediaProfile().getVendorList(),
                profile.getMediaProfile().getMediaType().getType());

        // The child trace context links the call's own trace to this event. The new call replaces
        // currentInCall but is not added to mCalls.
        currentInCall = new Call(this.mSignalProvider, profile, fromComponent, toComponent, localBody, this, child.nextContext());
        mListener.startCall(currentInCall);
        updateStatus(Status.OutgoingCall);
    }

    /**
     * Does nothing when there is no current call. assignMeetingHost below follows the same rule
     * and reports its result to the given listener.
     */
    public void inviteMeetingMembers(ArrayList<String> members) {
        if (currentInCall != null) {
            currentInCall.inviteMeetingMembers(members);
        }
    }

    public void assignMeetingHost(String memberId, CustomRequestClientListener listener) {
        if (currentInCall != null) {
            Call call = this.currentInCall;
            call.assignMeetingHost(memberId, listener);
        }
    }

    /**
     * Sends a standalone detect request under a fresh random call id, so it touches neither
     * currentInCall nor mCalls; the reply goes only to the given listener.
     */
    public void detectP2PCall(CallProfile profile, CustomRequestClientListener listener) {
        AddressComponent fromComponent = new AddressComponent(mUserInfo.getUserId(), mUserInfo.getUserTag());
        AddressComponent toComponent = new AddressComponent(profile.getToUri(), null);

        String callid = UUID.randomUUID().toString();
        Message message = MessageFactory.createCallDetectRequest(callid, fromComponent, toComponent);

        CustomRequestClient client = new CustomRequestClient(mSignalProvider, message, listener);
        client.request();
    }

    /**
     * Returns false and leaves the status unchanged when there is no current call.
     */
    public boolean acceptCurrentCall(MediaType mediaType) {
        if (currentInCall == null) {
            DIMVoIPLogger.e("UACore acceptCallP2P call is null");
            return false;
        } else {
            currentInCall.accept(mediaType);
            updateStatus(Status.InCall);
            return true;
        }
    }

    /**
     * Works on any given call, not only the current one, and does not change the status; a call
     * whose dialog is not early is left as it is.
     */
    public void decline(Call call) {
        if (!call.dialog.isEarly()) {
            DIMVoIPLogger.e("UACore decline dialog is early");
            return;
        }

        call.decline();
    }

    public void declineCurrentCall() {
        if (currentInCall == null) {
            DIMVoIPLogger.e("UACore currentInCall is null");
            return;
        }
        // Only an early dialog can be declined. The status goes to Idle, but currentInCall stays
        // set until onCallClosed.
        if (!currentInCall.dialog.isEarly()) {
            DIMVoIPLogger.e("UACore decline dialog is early");
            return;
        }

        currentInCall.decline();
        updateStatus(Status.Idle);
    }

    public void cancelCurrentCall() {
        if (currentInCall == null) {
            DIMVoIPLogger.e("UACore cancelCurrentCall call is null");
            return;
        }
        // Only an early dialog can be cancelled. As with declining, currentInCall stays set until
        // onCallClosed.
        if (!currentInCall.dialog.isEarly()) {
            DIMVoIPLogger.e("UACore cancelCurrentCall dialog is early");
            return;
        }

        currentInCall.cancel("manual");
        updateStatus(Status.Idle);
    }

    public void byeCurrentCall() {
        if (currentInCall == null) {
            DIMVoIPLogger.e("UACore currentInCall is null");
            return;
        }

        // Sends BYE whatever the dialog state; currentInCall is cleared later, in onCallClosed.
        currentInCall.bye();
        updateStatus(Status.Idle);
    }

    /**
     * Looks only in mCalls, so it reaches incoming calls only; an unknown id does nothing.
     */
    public void answerBusyForCall(String callId) {
        Call call = mCalls.get(callId);
        if (call != null) {
            call.busy();
        }
    }

// MARK: SignalListener methods

    @Override
    public void onReceived(Message receivedMessage, TraceContext traceContext) {
        DIMVoIPLogger.i("UACore received: " + receivedMessage.getSipImportant());
        // Responses are ignored here; only requests, and of those only INVITE, are handled.
        if (!receivedMessage.isRequest()) {
            return;
        }

        if (receivedMessage.isInvite()) {
            String callId = receivedMessage.callId;
            // An INVITE whose call id is already in mCalls is dropped, so a repeated INVITE does
            // not create a second Call.
            if (mCalls.containsKey(callId)) {
                DIMVoIPLogger.e("UACore call id is exists");
                return;
            }

            Call call = new Call(mSignalProvider, this, receivedMessage, traceContext);
            mCalls.put(callId, call);

            // The call is stored before this check, so a call answered busy stays in mCalls until
            // its lifetime ends. It becomes current only when the status is Idle and
            // DeviceUtils.isOnSystemPhone() is false.
            if (status == Status.Idle && !DeviceUtils.isOnSystemPhone()) {
                currentInCall = call;
                mListener.receivedCall(call, receivedMessage);
                updateStatus(Status.IncomingCall);
                call.ringing();
            } else {
                DIMVoIPLogger.e("UACore currently busy");
                answerBusyForCall(callId);
            }
        }
    }

// MARK: CallListener methods

    @Override
    public void onCallRinging(Call call, Message message) {
        DIMVoIPLogger.d("UACore onCallRinging");
        // Each Call callback from here on is forwarded only when its call id equals the current
        // call's. Events from other calls, such as those answered busy, are only logged.
        if (currentInCall != null && call.getCallId().equals(currentInCall.getCallId())) {
            mListener.callRinging(call);
        } else {
            DIMVoIPLogger.e("UACore onCallRinging only invoke delegate for current in call");
        }
    }

    @Override
    public void onCallAccepted(Call call, Body body, Message message) {
        DIMVoIPLogger.d("UACore onCallAccepted");
        if (currentInCall != null && call.getCallId().equals(currentInCall.getCallId())) {
            mListener.callAccepted(call);
        } else {
            DIMVoIPLogger.e("UACore onCallAccepted only invoke delegate for current in call");
        }
    }

    @Override
    public void onCallDecline(Call call, Message message) {
        DIMVoIPLogger.d("UACore onCallDecline");
        if (currentInCall != null && call.getCallId().equals(currentInCall.getCallId())) {
            mListener.callDecline(call);
        } else {
            DIMVoIPLogger.e("UACore onCallDecline only invoke delegate for current in call");
        }
    }

    @Override
    public void onCallBusy(Call call, Message message) {
        DIMVoIPLogger.d("UACore onCallBusy");
        if (currentInCall != null && call.getCallId().equals(currentInCall.getCallId())) {
            mListener.callBusy(call);
        } else {
            DIMVoIPLogger.e("UACore onCallBusy only invoke delegate for current in call");
        }
    }

    @Override
    public void onCallNotFoundCallee(Call call, Message message) {
        DIMVoIPLogger.d("UACore onCallNotFoundCallee");
        if (currentInCall != null && call.getCallId().equals(currentInCall.getCallId())) {
            mListener.callCalleeNotFound(call);
        } else {
            DIMVoIPLogger.e("UACore onCallNotFoundCallee only invoke delegate for current in call");
        }
    }

    @Override
    public void onCallTimeout(Call call) {
        DIMVoIPLogger.d("UACore onCallTimeout");
        if (currentInCall != null && call.getCallId().equals(currentInCall.getCallId())) {
            mListener.callTimeout(call);
        } else {
            DIMVoIPLogger.e("UACore onCallTimeout only invoke delegate for current in call");
        }
    }

    @Override
    public void onCallConfirmed(Call call, Message message) {
        DIMVoIPLogger.d("UACore onCallConfirmed");
        if (currentInCall != null && call.getCallId().equals(currentInCall.getCallId())) {
            mListener.callConfirmed(call, message);
        } else {
            DIMVoIPLogger.e("UACore onCallConfirmed only invoke delegate for current in call");
        }
    }

    @Override
    public void onCallCancelled(Call call) {
        DIMVoIPLogger.d("UACore onCallCancelled");
        if (currentInCall != null && call.getCallId().equals(currentInCall.getCallId())) {
            mListener.callCancelled(call);
        } else {
            DIMVoIPLogger.e("UACore onCallCancelled only invoke delegate for current in call");
        }
    }

    @Override
    public void onCallEstablised(Call call) {
        DIMVoIPLogger.d("UACore onCallEstablised");
        if (currentInCall != null && call.getCallId().equals(currentInCall.getCallId())) {
            mListener.callEstablised(call);
        } else {
            DIMVoIPLogger.e("UACore onCallEstablised only invoke delegate for current in call");
        }
    }

    @Override
    public void onCallBye(Call call, boolean isLocal) {
        DIMVoIPLogger.d("UACore onCallBye");
        if (currentInCall != null && call.getCallId().equals(currentInCall.getCallId())) {
            mListener.callByed(call, isLocal);
        } else {
            DIMVoIPLogger.e("UACore onCallBye only invoke delegate for current in call");
        }
    }

    @Override
    public void onCallClosed(Call call, Integer code) {
        DIMVoIPLogger.d("UACore onCallClosed");
        if (currentInCall != null && call.getCallId().equals(currentInCall.getCallId())) {
            mListener.callClosed(call, code);
            // Clearing the current call and returning to Idle here is what lets the next incoming
            // INVITE be taken.
            currentInCall = null;
            updateStatus(Status.Idle);
        } else {
            DIMVoIPLogger.e("UACore onCallClosed only invoke delegate for current in call");
        }
    }

    @Override
    public void onCallFailed(Call call, Integer code) {
        DIMVoIPLogger.d("UACore onCallError");
        if (currentInCall != null && call.getCallId().equals(currentInCall.getCallId())) {
            mListener.callFailed(call, code);
        } else {
            DIMVoIPLogger.e("UACore onCallError only invoke delegate for current in call");
        }
    }

    @Override
    public void onCallLifetimeEnded(Call call) {
        DIMVoIPLogger.d("UACore onCallLifetimeEnded");
        // Removes only the mCalls entry; currentInCall is not touched here.
        mCalls.remove(call.getCallId());
    }

    /**
     * Passed on with no check against the current call; the two meeting callbacks below work the
     * same way.
     */
    @Override
    public void onAuthExpired() {
        DIMVoIPLogger.d("UACore onAuthExpired");
        mListener.authExpired();
    }

    @Override
    public void onMeetingMemberStatusChange(Call call, String userId, MeetingMember.Status status) {
        mListener.onMeetingMemberStatusChange(call, userId, status);
    }

    @Override
    public void onMeetingHostChange(Call call, String userId) {
        mListener.onMeetingHostChange(call, userId);
    }

// MARK: TransactionClientListener methods

    @Override
    public void onProvisionalResponse(Message message, TransactionClient client) {
    }

    /**
     * Handles a login success. It clears the pending client, gives the provider the user tag,
     * stores the new key and notifies the listener, and only then arms the expiry warning.
     */
    @Override
    public void onTransactionSuccessResponse(Message message, TransactionClient client) {
        DIMVoIPLogger.d("UACore SuccessResponse: " + client.getTransactionName());
        mLoginTransactionClient = null;

        mSignalProvider.userTag = mUserInfo.getUserTag();

        Authentication auth = message.authentication;
        mSessionKey = auth.newSessionKey;

        mListener.loginSucceed(mUserInfo.getUserId(), mUserInfo.getUserTag(), auth.newSessionKey);

        // Cancelling the earlier timer first keeps only one expiry timer alive after repeated
        // logins.
        if (mSessionKeyExpireTimer != null) {
            mSessionKeyExpireTimer.cancel();
            mSessionKeyExpireTimer = null;
        }

        int expire_time = auth.sessionKeyExpireInSeconds;
        // The expiry is in seconds, with a threshold of 120 * 60 = 7200. A key valid for 3600
        // seconds is reported at once, while one valid for 86400 seconds starts a timer built from
        // that value.
        if (expire_time <= 120 * 60) {
            mListener.sessionKeyExpiresSoon(auth.newSessionKey);
        } else {
            mSessionKeyExpireTimer = SIPTimerManager.getSessionKeyExpireTimer(expire_time);
            mSessionKeyExpireTimer.start(timer -> {
                // Reads mSessionKey when the timer fires, so a key set later through setSessionKey
                // is the one reported.
                UACore.this.mListener.sessionKeyExpiresSoon(UACore.this.mSessionKey);
            });
        }
    }

    /**
     * The response's message.code is passed on as the failure code.
     */
    @Override
    public void onTransactionFailureResponse(Message message, TransactionClient client) {
        DIMVoIPLogger.d("UACore FailureResponse: " + client.getTransactionName());
        mLoginTransactionClient = null;
        mListener.loginFailed(message.code);
    }

    @Override
    public void onTransactionTimeout(TransactionClient client) {
        DIMVoIPLogger.d("UACore Timeout: " + client.getTransactionName());
        mLoginTransactionClient = null;
        mListener.loginTimeout();
    }

    /**
     * Clears the pending client without telling the listener.
     */
    @Override
    public void onTransactionTerminated(TransactionClient client) {
        DIMVoIPLogger.v("UACore Terminated: " + client.getTransactionName());
        mLoginTransactionClient = null;
    }

    /**
     * Builds a session key authentication from the stored key, which is still null before any
     * login or setSessionKey call. Returns null when the user has no id.
     */
    public Authentication getCurrentAuthentication() {
        if (mUserInfo.getUserId() != null) {
            return Authentication.createBySessionKey(mUserInfo.getUserId(), mSessionKey);
        } else {
            return null;
        }
    }

    /**
     * Only records and logs the status; no listener is told.
     */
    private void updateStatus(Status newStatus) {
        DIMVoIPLogger.d("UACore update new status: " + newStatus);
        status = newStatus;
    }

    /**
     * InCall is reached only through acceptCurrentCall; an outgoing call stays OutgoingCall while
     * it runs.
     */
    enum Status {
        Idle,
        IncomingCall,
        OutgoingCall,
        InCall
    }
}
