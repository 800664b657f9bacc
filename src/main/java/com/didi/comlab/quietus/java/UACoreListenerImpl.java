/*
 * Turns signalling-core callbacks about login, call state and meeting membership into user, P2P
 * and meeting events for registered listeners. Each callback builds an EventListenerHandle that
 * overrides only the hooks that fit its event, then passes it to handleUserEvent or
 * handleCallEvent. Those two methods defer delivery through ThreadUtils.post and walk the listener
 * sets given at construction. Call events are routed by the call's callType. A few callbacks also
 * act directly on the shared DIMVoIPCore: they forward invites, join or leave the media channel,
 * and clear the current call action.
 */
package com.didi.comlab.quietus.java;

import com.didi.comlab.quietus.java.event.CallEventListener;
import com.didi.comlab.quietus.java.event.EventListenerHandle;
import com.didi.comlab.quietus.java.event.MeetingEvent;
import com.didi.comlab.quietus.java.event.MeetingEventListener;
import com.didi.comlab.quietus.java.event.P2PEvent;
import com.didi.comlab.quietus.java.event.P2PEventListener;
import com.didi.comlab.quietus.java.event.UserEvent;
import com.didi.comlab.quietus.java.event.UserEventListener;
import com.didi.comlab.quietus.java.notification.MeetingNotification;
import com.didi.comlab.quietus.java.profile.CallType;
import com.didi.comlab.quietus.java.signalling.call.Call;
import com.didi.comlab.quietus.java.signalling.core.UACoreListener;
import com.didi.comlab.quietus.java.signalling.message.MeetingMember;
import com.didi.comlab.quietus.java.signalling.message.Message;
import com.didi.comlab.quietus.java.utils.Constant;
import com.didi.comlab.quietus.java.utils.ThreadUtils;
import com.didi.comlab.quietus.java.utils.log.DIMVoIPLogger;

import java.util.HashSet;

/**
 * Bridges UACoreListener to listener sets the owner holds. Event objects are built inside the
 * posted task, one new instance per listener.
 */
public class UACoreListenerImpl implements UACoreListener {

    /**
     * The constructor stores this set by reference, not a copy. It is read only when a posted task
     * runs, so listeners the owner adds or removes before then are seen at dispatch time.
     */
    private HashSet<UserEventListener> mUserEventListeners;
    /**
     * Shared with the owner in the same way as mUserEventListeners. It may hold P2P listeners,
     * meeting listeners, or both, and handleCallEvent picks among them by instanceof.
     */
    private HashSet<CallEventListener> mCallEventListeners;
    /**
     * Used for the invite broadcast, the media engine join and leave, and for resetting
     * currentCallAction when a call closes.
     */
    private DIMVoIPCore mCore;

    public UACoreListenerImpl(HashSet<UserEventListener> userEventListeners, HashSet<CallEventListener> mCallEventListeners, DIMVoIPCore core) {
        this.mUserEventListeners = userEventListeners;
        this.mCallEventListeners = mCallEventListeners;
        this.mCore = core;
    }

    @Override
    public void loginSucceed(String mediaAuth, String mediaUid, final String sessionKey) {
        DIMVoIPLogger.i("UACoreListenerImpl loginSucceed");
        handleUserEvent(new EventListenerHandle() {
            @Override
            public void handleUserEventListener(UserEventListener listener) {
                listener.onUserEvent(new UserEvent(UserEvent.Event.LOGIN_SUCCESS, sessionKey));
            }
        });
    }

    @Override
    public void loginFailed(final int errCode) {
        DIMVoIPLogger.e("UACoreListenerImpl loginFailed code:" + errCode);
        handleUserEvent(new EventListenerHandle() {
            @Override
            public void handleUserEventListener(UserEventListener listener) {
                // An unauthorized code is reported as AUTH_EXPIRED with no code, the same event
                // authExpired() sends. For example, errCode equal to Constant.CODE_UNAUTHORIZED
                // gives AUTH_EXPIRED, and any other value gives LOGIN_FAILED carrying that value.
                if(errCode == Constant.CODE_UNAUTHORIZED) {
                    listener.onUserEvent(new UserEvent(UserEvent.Event.AUTH_EXPIRED));
                }else {
                    listener.onUserEvent(new UserEvent(UserEvent.Event.LOGIN_FAILED, errCode));
                }
            }
        });
    }

    @Override
    public void loginTimeout() {
        DIMVoIPLogger.e("UACoreListenerImpl loginTimeout");
        handleUserEvent(new EventListenerHandle() {
            @Override
            public void handleUserEventListener(UserEventListener listener) {
                listener.onUserEvent(new UserEvent(UserEvent.Event.LOGIN_TIMEOUT));
            }
        });
    }

    @Override
    public void sessionKeyExpiresSoon(String oldSessionKey) {
        DIMVoIPLogger.w("UACoreListenerImpl sessionKeyExpiresSoon");
        handleUserEvent(new EventListenerHandle() {
            @Override
            public void handleUserEventListener(UserEventListener listener) {
                listener.onUserEvent(new UserEvent(UserEvent.Event.SESSION_KEY_EXPIRES_SOON));
            }
        });
    }

    @Override
    public void authExpired() {
        DIMVoIPLogger.w("UACoreListenerImpl authExpired");
        handleUserEvent(new EventListenerHandle() {
            @Override
            public void handleUserEventListener(UserEventListener listener) {
                listener.onUserEvent(new UserEvent(UserEvent.Event.AUTH_EXPIRED));
            }
        });
    }

    @Override
    public void receivedCall(Call call, Message invite) {
        // No listener dispatch happens here. The call info and the raw invite go straight to the
        // core on the calling thread, not through ThreadUtils.post.
        mCore.sendInviteBroadcast(call.callInfo, invite);
    }

    @Override
    public void startCall(final Call call) {
        DIMVoIPLogger.d("UACoreListenerImpl startCall");
        // Both hooks are overridden, so START reaches P2P listeners for a P2P call and meeting
        // listeners for any other call type.
        handleCallEvent(call, new EventListenerHandle() {
            @Override
            public void handleP2PEventListener(P2PEventListener listener) {
                listener.onP2PCallEvent(new P2PEvent(P2PEvent.Event.START, call.callInfo));
            }

            @Override
            public void handleMeetingEventListener(MeetingEventListener listener) {
                listener.onMeetingEvent(new MeetingEvent(MeetingEvent.Event.START, call.callInfo));
            }
        });
    }

    @Override
    public void callRinging(final Call call) {
        DIMVoIPLogger.d("UACoreListenerImpl callRinging");
        // Only the P2P hook is overridden. For a meeting call, the handle's own
        // handleMeetingEventListener runs for each meeting listener instead.
        handleCallEvent(call, new EventListenerHandle() {
            @Override
            public void handleP2PEventListener(P2PEventListener listener) {
                listener.onP2PCallEvent(new P2PEvent(P2PEvent.Event.RINGING, call.callInfo));
            }
        });
    }

    @Override
    public void callCancelled(final Call call) {
        DIMVoIPLogger.d("UACoreListenerImpl callCancelled");
        handleCallEvent(call, new EventListenerHandle() {
            @Override
            public void handleP2PEventListener(P2PEventListener listener) {
                listener.onP2PCallEvent(new P2PEvent(P2PEvent.Event.CANCEL, call.callInfo));

            }

            @Override
            public void handleMeetingEventListener(MeetingEventListener listener) {
                listener.onMeetingEvent(new MeetingEvent(MeetingEvent.Event.CANCEL, call.callInfo));
            }
        });
    }

    @Override
    public void callBusy(final Call call) {
        DIMVoIPLogger.d("UACoreListenerImpl callBusy");
        // Only P2P listeners get BUSY through an override. Meeting calls fall to the handle's
        // default meeting hook.
        handleCallEvent(call, new EventListenerHandle() {
            @Override
            public void handleP2PEventListener(P2PEventListener listener) {
                listener.onP2PCallEvent(new P2PEvent(P2PEvent.Event.BUSY, call.callInfo));
            }
        });
    }

    @Override
    public void callDecline(final Call call) {
        DIMVoIPLogger.d("UACoreListenerImpl callDecline");
        handleCallEvent(call, new EventListenerHandle() {
            @Override
            public void handleP2PEventListener(P2PEventListener listener) {
                listener.onP2PCallEvent(new P2PEvent(P2PEvent.Event.DECLINE, call.callInfo));
            }
        });
    }

    @Override
    public void callCalleeNotFound(Call call) {
        DIMVoIPLogger.e("UACoreListenerImpl callCalleeNotFound");
        // The call parameter is not declared final but is never reassigned, so the anonymous class
        // can still capture it.
        handleCallEvent(call, new EventListenerHandle() {
            @Override
            public void handleP2PEventListener(P2PEventListener listener) {
                listener.onP2PCallEvent(new P2PEvent(P2PEvent.Event.NOT_FOUND, call.callInfo));
            }

            @Override
            public void handleMeetingEventListener(MeetingEventListener listener) {
                listener.onMeetingEvent(new MeetingEvent(MeetingEvent.Event.NOT_FOUND, call.callInfo));
            }
        });
    }

    @Override
    public void callAccepted(Call call) {
        DIMVoIPLogger.d("UACoreListenerImpl callAccepted");
        // Only the P2P hook is overridden, so ACCEPTED is a P2P-only event here.
        handleCallEvent(call, new EventListenerHandle() {
            @Override
            public void handleP2PEventListener(P2PEventListener listener) {
                listener.onP2PCallEvent(new P2PEvent(P2PEvent.Event.ACCEPTED, call.callInfo));
            }
        });
    }

    @Override
    public void callTimeout(final Call call) {
        DIMVoIPLogger.d("UACoreListenerImpl callTimeout");
        handleCallEvent(call, new EventListenerHandle() {
            @Override
            public void handleP2PEventListener(P2PEventListener listener) {
                listener.onP2PCallEvent(new P2PEvent(P2PEvent.Event.TIMEOUT, call.callInfo));
            }

            @Override
            public void handleMeetingEventListener(MeetingEventListener listener) {
                listener.onMeetingEvent(new MeetingEvent(MeetingEvent.Event.TIMEOUT, call.callInfo));
            }
        });
    }

    @Override
    public void callFailed(Call call, final Integer errCode) {
        DIMVoIPLogger.e("UACoreListenerImpl onCallError");
        // Both hooks carry errCode, so P2P and meeting listeners receive the same error value.
        handleCallEvent(call, new EventListenerHandle() {
            @Override
            public void handleP2PEventListener(P2PEventListener listener) {
                listener.onP2PCallEvent(new P2PEvent(P2PEvent.Event.OTHER_ERROR, call.callInfo, errCode));
            }

            @Override
            public void handleMeetingEventListener(MeetingEventListener listener) {
                listener.onMeetingEvent(new MeetingEvent(MeetingEvent.Event.OTHER_ERROR, call.callInfo, errCode));
            }
        });
    }

    @Override
    public void callByed(final Call call, final boolean self) {
        DIMVoIPLogger.d("UACoreListenerImpl callByed");
        // The self flag is passed through unchanged to both event kinds, so listeners can tell
        // which side ended the call.
        handleCallEvent(call, new EventListenerHandle() {
            @Override
            public void handleP2PEventListener(P2PEventListener listener) {
                listener.onP2PCallEvent(new P2PEvent(P2PEvent.Event.BEY, call.callInfo, self));
            }

            @Override
            public void handleMeetingEventListener(MeetingEventListener listener) {
                listener.onMeetingEvent(new MeetingEvent(MeetingEvent.Event.BEY, call.callInfo, self));
            }
        });
    }

    @Override
    public void callConfirmed(Call call, Message confirm) {
        // Only logs. The confirm message is not passed to any listener.
        DIMVoIPLogger.d("UACoreListenerImpl callConfirmed");
    }

    @Override
    public void callEstablised(final Call call) {
        DIMVoIPLogger.i("UACoreListenerImpl callEstablised");
        // If the call is already Ended, this returns before any dispatch or media join. No
        // COMPLETED event is sent and no channel is joined for a finished call.
        if (call.callInfo.getStatus() == Call.Status.Ended) {
            DIMVoIPLogger.e("call already ended shouldn't establish media session");
            return;
        }
        // Only meeting listeners get COMPLETED. A P2P call reaches the handle's default P2P hook.
        handleCallEvent(call, new EventListenerHandle() {
            @Override
            public void handleMeetingEventListener(MeetingEventListener listener) {
                listener.onMeetingEvent(new MeetingEvent(MeetingEvent.Event.COMPLETED, call.callInfo));
            }
        });
        // This runs on the calling thread right after the post, so the channel join can begin
        // before listeners have seen COMPLETED.
        mCore.mediaEngine.joinChannel(call.getMediaUid(), call.getChannelId(), call.getPreferedVendor(), call.getMediaAuth());
    }

    @Override
    public void callClosed(final Call call, final Integer errCode) {
        DIMVoIPLogger.d("UACoreListenerImpl callClosed");
        handleCallEvent(call, new EventListenerHandle() {
            @Override
            public void handleP2PEventListener(P2PEventListener listener) {
                // The P2P END event carries errCode, while the meeting END event below does not.
                listener.onP2PCallEvent(new P2PEvent(P2PEvent.Event.END, call.callInfo, errCode));
            }

            @Override
            public void handleMeetingEventListener(MeetingEventListener listener) {
                listener.onMeetingEvent(new MeetingEvent(MeetingEvent.Event.END, call.callInfo));
            }
        });

        // Like the join, this runs immediately and is not posted. The media channel is left and
        // currentCallAction is cleared before listeners receive END.
        mCore.mediaEngine.leaveChannel();
        mCore.currentCallAction = null;
    }

    @Override
    public void onMeetingMemberStatusChange(Call call, final String uri, final MeetingMember.Status status) {
        DIMVoIPLogger.d("UACoreListenerImpl meeting member status change uri id: " + uri + " status: " + status);
        handleCallEvent(call, new EventListenerHandle() {
            @Override
            public void handleMeetingEventListener(MeetingEventListener listener) {
                // Each meeting listener gets its own MeetingNotification, built from the member's
                // uri and tagged STATUS_CHANGE with the new status.
                MeetingNotification mn = new MeetingNotification(uri);
                mn.eventType = MeetingNotification.EventType.STATUS_CHANGE;
                mn.status = status;
                listener.onMeetingNotification(mn);
            }
        });
    }

    @Override
    public void onMeetingHostChange(Call call, final String uri) {
        DIMVoIPLogger.d("UACoreListenerImpl meeting host change: " + uri);
        handleCallEvent(call, new EventListenerHandle() {
            @Override
            public void handleMeetingEventListener(MeetingEventListener listener) {
                // A HOST_CHANGE notification carries only the uri of the new host and leaves
                // status unset.
                MeetingNotification mn = new MeetingNotification(uri);
                mn.eventType = MeetingNotification.EventType.HOST_CHANGE;
                listener.onMeetingNotification(mn);
            }
        });
    }

    private void handleUserEvent(final EventListenerHandle handle) {
        // The whole loop is posted as one task, so every user listener sees the event in the same
        // run. An empty set posts a task that calls nothing.
        ThreadUtils.post(() -> {
            for (UserEventListener listener : mUserEventListeners) {
                handle.handleUserEventListener(listener);
            }
        });
    }

    /**
     * The callType is checked per listener inside the posted task. If a listener implements both
     * interfaces, a P2P call reaches only its P2P hook and any other call reaches only its meeting
     * hook.
     */
    private void handleCallEvent(Call call, final EventListenerHandle handle) {
        ThreadUtils.post(() -> {
            for (CallEventListener listener : mCallEventListeners) {
                // The constant is on the left, so a null callType yields false and routes the call
                // to meeting listeners rather than throwing.
                if (CallType.P2P.equals(call.callInfo.callType)) {
                    if (listener instanceof P2PEventListener) {
                        handle.handleP2PEventListener((P2PEventListener) listener);
                    }
                } else {
                    if (listener instanceof MeetingEventListener) {
                        handle.handleMeetingEventListener((MeetingEventListener) listener);
                    }
                }
            }
        });
    }

}
