/*
 * Holds a process-wide VoIP core that ties a media engine to a signalling agent and fans their
 * events out to listeners. initialize creates the single instance and its media engine once.
 * registerUserInfo then builds the signalling provider and UACore, and setSessionKey, login, call
 * and detectCall do nothing until that has run. The two listener sets are shared by reference with
 * the media and signalling listener objects, so adding or removing a listener here takes effect
 * there. currentCallAction is replaced on each outgoing call and on each incoming invite
 * broadcast, and the media listener reads it on every callback.
 */
package com.didi.comlab.quietus.java;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.didi.comlab.quietus.java.action.CallAction;
import com.didi.comlab.quietus.java.event.CallEventListener;
import com.didi.comlab.quietus.java.event.UserEventListener;
import com.didi.comlab.quietus.java.media.MediaEngine;
import com.didi.comlab.quietus.java.media.SupplierAppId;
import com.didi.comlab.quietus.java.profile.AuthType;
import com.didi.comlab.quietus.java.profile.CallProfile;
import com.didi.comlab.quietus.java.profile.CallType;
import com.didi.comlab.quietus.java.signalling.call.CallInfo;
import com.didi.comlab.quietus.java.signalling.core.UACore;
import com.didi.comlab.quietus.java.signalling.message.Authentication;
import com.didi.comlab.quietus.java.signalling.message.MeetingMember;
import com.didi.comlab.quietus.java.signalling.message.Message;
import com.didi.comlab.quietus.java.signalling.message.UserInfo;
import com.didi.comlab.quietus.java.signalling.network.NetworkProvider;
import com.didi.comlab.quietus.java.signalling.network.SignalProvider;
import com.didi.comlab.quietus.java.signalling.transaction.CustomRequestClientListener;
import com.didi.comlab.quietus.java.utils.DeviceUtils;
import com.didi.comlab.quietus.java.utils.InviteReceiver;
import com.didi.comlab.quietus.java.utils.log.DIMVoIPLogger;
import com.didi.comlab.quietus.java.utils.log.IDIMVoIPLogger;
import com.didichuxing.ep.im.tracelog.trace.TraceContext;

import java.util.HashSet;

public class DIMVoIPCore {

    /**
     * The instance keeps the Context passed to initialize for as long as the static field holds
     * it.
     */
    @SuppressLint("StaticFieldLeak")
    private static DIMVoIPCore INSTANCE;

    public static void initialize(Context context, SupplierAppId supplierAppId, Class receiverClazz) {
        // A second call is ignored with an error log, and its arguments are discarded.
        if (INSTANCE != null) {
            DIMVoIPLogger.e("DIMVoIPCore is initialized");
            return;
        }
        INSTANCE = new DIMVoIPCore(context, supplierAppId, receiverClazz);
        DIMVoIPLogger.i("DIMVoIPCore initialize done");
    }

    /**
     * Returns null until initialize has run.
     */
    public static DIMVoIPCore get() {
        return INSTANCE;
    }

    private Context mContext;
    private String mReceiverPath;

    MediaEngine mediaEngine;
    private SignalProvider mSignalProvider;
    private UACore mUACore;

    /**
     * Both sets are handed by reference to the listener objects built below; as HashSets, adding
     * the same listener twice keeps one entry.
     */
    private HashSet<UserEventListener> mUserEventListeners = new HashSet<>();
    public CallAction currentCallAction;
    private HashSet<CallEventListener> mCallEventListeners = new HashSet<>();

    private DIMVoIPCore(Context context, SupplierAppId supplierAppId, Class receiverClazz) {
        this.mContext = context;
        // Only the class name is kept; sendInviteBroadcast uses it as the explicit receiver
        // component.
        mReceiverPath = receiverClazz.getName();
        DeviceUtils.init(context);
        // The media listener is built once per instance and reads currentCallAction from this core
        // on every callback.
        MediaListenerImpl mediaListener = new MediaListenerImpl(mCallEventListeners, this);
        mediaEngine = new MediaEngine(context, supplierAppId, mediaListener);
    }

    public void registerUserInfo(UserInfo userInfo, NetworkProvider networkProvider) {
        DIMVoIPLogger.i("DIMVoIPCore register user info: " + userInfo);
        // Registering again first tears down the previous provider, so only one UACore exists at a
        // time.
        unregisterUserInfo();
        // A fresh signalling listener is made for each registration, but it shares the same two
        // listener sets.
        UACoreListenerImpl uaCoreListener = new UACoreListenerImpl(mUserEventListeners,mCallEventListeners,this);
        mSignalProvider = new SignalProvider(networkProvider);
        mUACore = new UACore(mSignalProvider, userInfo, uaCoreListener);
    }

    public void unregisterUserInfo() {
        DIMVoIPLogger.i("DIMVoIPCore unregister user info");
        if (mSignalProvider != null) {
            // Listeners are removed from the provider before the reference is dropped.
            mSignalProvider.removeAllListener();
            mSignalProvider = null;
        }
        mUACore = null;
    }

    public void setLogger(IDIMVoIPLogger logger) {
        DIMVoIPLogger.setLogger(logger);
    }

    public void setSessionKey(String sessionKey) {
        // Without registered user info this is a no-op with an error log, as in login, call and
        // detectCall.
        if (checkUserInfo() == false) {
            return;
        }
        DIMVoIPLogger.i("DIMVoIPCore setSessionKey");
        mUACore.setSessionKey(sessionKey);
    }

    public void login(String orgId, AuthType authType) {
        if (checkUserInfo() == false) {
            return;
        }
        DIMVoIPLogger.i("DIMVoIPCore login key: " + orgId + " type: " + authType.name());
        mUACore.login(orgId, authType);
    }

    /**
     * Returns null when no user info is registered; otherwise the media profile is applied before
     * the signalling call starts, and a new CallAction replaces any previous one.
     */
    public CallAction call(CallProfile callProfile, TraceContext traceContext) {
        if (checkUserInfo() == false) {
            return null;
        }
        mediaEngine.setMediaProfile(callProfile.getMediaProfile());
        mUACore.call(callProfile,traceContext);
        currentCallAction = new CallAction(mUACore, mediaEngine);
        return currentCallAction;
    }

    public void detectCall(CallProfile callProfile, CustomRequestClientListener listener, TraceContext traceContext) {
        if (checkUserInfo() == false) {
            return;
        }
        mUACore.detectP2PCall(callProfile, listener );
    }

    /**
     * A non-null UACore is the sign that registerUserInfo has run and unregisterUserInfo has not
     * run since.
     */
    private boolean checkUserInfo() {
        if (mUACore != null) {
            return true;
        }
        DIMVoIPLogger.e("DIMVoIPCore UACore is null");
        return false;
    }

    /**
     * Returns null when no user info is registered.
     */
    public Authentication getCurrentAuthentication() {
        if (mUACore != null) {
            return mUACore.getCurrentAuthentication();
        }
        return null;
    }

    public void logout() {
        DIMVoIPLogger.i("DIMVoIPCore logout");
        // The server logout is sent only while user info is registered; the local teardown below
        // always runs.
        if (mUACore != null) {
            mUACore.logout();
        }
        unregisterUserInfo();
        clearCallEventListener();
        clearUserEventListener();
    }

    /**
     * Runs the full logout before releasing device state; INSTANCE is left set, so get still
     * returns this object afterward.
     */
    public void destroy(Context context) {
        DIMVoIPLogger.i("DIMVoIPCore destroy");
        logout();
        DeviceUtils.destroy(context);
    }

    /**
     * Sends an explicit broadcast for an incoming call with the call type and the caller and
     * callee ids; meeting invites also carry the meeting name and the inviter's name and avatar.
     * For meeting calls message must be non-null, since its inviter info is read.
     */
    void sendInviteBroadcast(CallInfo callInfo, Message message) {
        DIMVoIPLogger.i("DIMVoIPCore sendInviteBroadcast");
        if (callInfo == null) {
            DIMVoIPLogger.e("DIMVoIPCore sendInviteBroadcast call info is null");
            return;
        }
        Intent intent = new Intent(InviteReceiver.INVITE_RECEIVER_ACTION);
        intent.putExtra(InviteReceiver.CALL_TYPE, callInfo.callType.getType());
        intent.putExtra(InviteReceiver.CALLER_ID, callInfo.callerId);
        intent.putExtra(InviteReceiver.CALLEE_ID, callInfo.calleeId);
        if (CallType.MEETING == callInfo.callType) {
            MeetingMember invitor = message.invitorInfo;
            intent.putExtra(InviteReceiver.MEETING_NAME, callInfo.meetingName);
            intent.putExtra(InviteReceiver.MEETING_INVITOR_NAME, invitor.getName());
            intent.putExtra(InviteReceiver.MEETING_INVITOR_AVATAR, invitor.getAvatarUrl());
        }
        if(mReceiverPath == null){
           DIMVoIPLogger.e("DIMVoIPCore invite receiver no register");
           return;
        }
         // The explicit component limits delivery to the registered receiver class inside this
         // app's package.
         intent.setComponent(new ComponentName(mContext.getPackageName(), mReceiverPath));
        mContext.sendBroadcast(intent);
        // The call action is created only after the broadcast is sent; the early returns above
        // leave currentCallAction unchanged.
        currentCallAction = new CallAction(mUACore, mediaEngine);
    }

    /**
     * Changes the set shared with the media and signalling listeners, so the new listener gets the
     * events dispatched after this.
     */
    public void addUserEventListener(UserEventListener userEventListener) {
        mUserEventListeners.add(userEventListener);
        DIMVoIPLogger.d("DIMVoIPCore addUserEventListener size: " + mUserEventListeners.size());
    }

    public void removeUserEventListener(UserEventListener userEventListener) {
        mUserEventListeners.remove(userEventListener);
        DIMVoIPLogger.d("DIMVoIPCore removeUserEventListener size: " + mUserEventListeners.size());
    }

    /**
     * logout calls this, so listeners must be added again after a new login.
     */
    public void clearUserEventListener() {
        mUserEventListeners.clear();
        DIMVoIPLogger.v("DIMVoIPCore clearUserEventListener");
    }

    /**
     * This set is the one MediaListenerImpl walks for each dispatched media event.
     */
    public void addCallEventListener(CallEventListener callEventListener) {
        mCallEventListeners.add(callEventListener);
        DIMVoIPLogger.d("DIMVoIPCore addCallEventListener size: " + mCallEventListeners.size());
    }

    public void removeCallEventListener(CallEventListener callEventListener) {
        mCallEventListeners.remove(callEventListener);
        DIMVoIPLogger.d("DIMVoIPCore removeCallEventListener size: " + mCallEventListeners.size());
    }

    public void clearCallEventListener() {
        mCallEventListeners.clear();
        DIMVoIPLogger.v("DIMVoIPCore clearCallEventListener");
    }

}
