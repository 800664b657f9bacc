/*
 * Turns media-engine callbacks into notifications for the call event listeners held by
 * DIMVoIPCore. Each callback looks up the core's current call action, maps the engine's media uid
 * to a member uri through that call's meeting members, and for meeting calls updates the member's
 * status or mute flag. Dispatch is posted through ThreadUtils. When it runs, each listener in the
 * shared set is routed by type to the P2P or meeting handler of the EventListenerHandle built for
 * that callback.
 */
package com.didi.comlab.quietus.java;

import com.didi.comlab.quietus.java.action.CallAction;
import com.didi.comlab.quietus.java.event.CallEventListener;
import com.didi.comlab.quietus.java.event.EventListenerHandle;
import com.didi.comlab.quietus.java.event.MeetingEventListener;
import com.didi.comlab.quietus.java.event.P2PEventListener;
import com.didi.comlab.quietus.java.media.MediaListener;
import com.didi.comlab.quietus.java.media.Speaker;
import com.didi.comlab.quietus.java.profile.CallType;
import com.didi.comlab.quietus.java.signalling.call.CallInfo;
import com.didi.comlab.quietus.java.signalling.message.MeetingMember;
import com.didi.comlab.quietus.java.utils.Constant;
import com.didi.comlab.quietus.java.utils.ThreadUtils;
import com.didi.comlab.quietus.java.utils.log.DIMVoIPLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class MediaListenerImpl implements MediaListener {
    private DIMVoIPCore mCore;
    /**
     * This is the same HashSet instance the core owns, so listeners added or removed through the
     * core are seen here.
     */
    private HashSet<CallEventListener> mEventListeners;

    MediaListenerImpl(HashSet<CallEventListener> eventListeners, DIMVoIPCore core) {
        this.mEventListeners = eventListeners;
        mCore = core;
    }

    @Override
    public void onJoinMediaChannel(String mediaUid, boolean result, boolean isRemote, boolean isReJoin) {
        /**
         * 当本地客户端成功加入媒体通道或者远端用户进入通道会调用此方法
         * @param result  本地客户端加入是否成功. 只有 isRemote 为 false 时才有效.
         * @param isRemote 当前典型是远端用户成功加入通道
         */
        DIMVoIPLogger.d("MediaListenerImpl onJoinMediaChannel uid: " + mediaUid + " success: " + result + " isRemote: " + isRemote + " isRejoin: " + isReJoin);
        // Without a current call the whole event is dropped: no member update and no listener
        // notification.
        CallAction callAction = mCore.currentCallAction;
        if (null == callAction) {
            return;
        }
        // A failed local join ends the call with a bye and notifies no one; remote joins and
        // successful local joins go on.
        if (!result && !isRemote) {
            callAction.byeCurrentCall();
            return;
        }
        // The uri is mapped once and captured by the handler below, so every listener sees the
        // same value.
        String uri = mediaUidToUri(mediaUid);
        updateMeetingMember(uri, MeetingMember.Status.JOINED, null);
        handleCallEvent(new EventListenerHandle() {
            @Override
            public void handleP2PEventListener(P2PEventListener eventListener) {
                eventListener.onJoinMediaChannel(uri, isRemote, isReJoin);
            }

            @Override
            public void handleMeetingEventListener(MeetingEventListener eventListener) {
                eventListener.onJoinMediaChannel(uri, isRemote, isReJoin);
            }
        });
    }

    @Override
    public void onAudioVolumeChange(ArrayList<Speaker> speakers) {
        handleCallEvent(new EventListenerHandle() {
            @Override
            public void handleMeetingEventListener(MeetingEventListener eventListener) {
                // The engine's Speaker objects are changed in place, swapping each media uid for
                // the member uri before the list goes to the listener.
                for (Speaker speaker : speakers) {
                    String uri = mediaUidToUri(speaker.uri);
                    speaker.uri = uri;
                }
                eventListener.onAudioVolumeChange(speakers);
            }
        });
    }

    @Override
    public void onNetworkState(String mediaUid, int quality, boolean isRemote) {
        /**
         * 网络质量改变时会调用此接口
         * @param quality 新的网络质量等级
         * @param isRemote true=对方的网络质量变化 ；false=本地网络质量变化
         */
        DIMVoIPLogger.v("MediaListenerImpl onNetworkState uid: " + mediaUid + " quality: " + quality + " isRemote: " + isRemote);
        handleCallEvent(new EventListenerHandle() {
            private void handleNetworkState(CallEventListener eventListener) {
                // Quality is split into two groups: excellent, good and poor send false as the
                // second argument, and bad, very bad and down send true. Any other value sends
                // nothing.
                if (Constant.QUALITY_NET_EXCELLENT == quality || Constant.QUALITY_NET_GOOD == quality
                        || Constant.QUALITY_NET_POOR == quality) {
                    eventListener.onNetworkState(mediaUidToUri(mediaUid), false, isRemote);
                }
                if (Constant.QUALITY_NET_BAD == quality || Constant.QUALITY_NET_VBAD == quality
                        || Constant.QUALITY_NET_DOWN == quality) {
                    eventListener.onNetworkState(mediaUidToUri(mediaUid), true, isRemote);
                }
            }

            @Override
            public void handleP2PEventListener(P2PEventListener eventListener) {
                handleNetworkState(eventListener);
            }

            @Override
            public void handleMeetingEventListener(MeetingEventListener eventListener) {
                handleNetworkState(eventListener);
            }
        });
    }

    @Override
    public void onUserAudioChange(String mediaUid, boolean isMute, boolean isInit, boolean isRemote) {
        /**
         * 用户麦克风静音状态 回调改变时
         * @param isMute 是否被静音 true=静音 false=放开静音
         * @param isInit 设置true表示是首次进入频通,获取远端用户麦克风状态.此情况不做播报提示
         * @param isRemote true=远端用户， false=本地用户
         */
        DIMVoIPLogger.d("MediaListenerImpl onUserAudioChange uid: " + mediaUid + " isMute: " + isMute + " isInit: " + isInit + " isRemote: " + isRemote);
        // The member's mute flag is updated even for an initial report; only P2P listeners skip
        // the isInit case, and meeting listeners still receive it.
        String uri = mediaUidToUri(mediaUid);
        updateMeetingMember(uri, null, isMute);
        handleCallEvent(new EventListenerHandle() {
            @Override
            public void handleP2PEventListener(P2PEventListener eventListener) {
                if (isInit) {
                    return;
                }
                eventListener.onUserAudioChange(uri, isMute, isRemote);
            }

            @Override
            public void handleMeetingEventListener(MeetingEventListener eventListener) {
                eventListener.onUserAudioChange(uri, isMute, isRemote);
            }
        });
    }

    @Override
    public void onRemoteUserOffline(String mediaUid, boolean normal) {
        /**
         * 远端用户离开通道会调用此方法
         * @param mediaUid 离开的用户mediaId
         * @param normal 是否正常离开
         */
        DIMVoIPLogger.d("MediaListenerImpl onRemoteUserOffline uid: " + mediaUid + " normal: " + normal);
        String uri = mediaUidToUri(mediaUid);
        // The member is marked BYE whether or not the departure was normal.
        updateMeetingMember(uri, MeetingMember.Status.BYE, null);
        handleCallEvent(new EventListenerHandle() {
            @Override
            public void handleP2PEventListener(P2PEventListener eventListener) {
                eventListener.onRemoteUserOffline(uri, normal);
            }

            @Override
            public void handleMeetingEventListener(MeetingEventListener eventListener) {
                eventListener.onRemoteUserOffline(uri, normal);
            }
        });
    }

    @Override
    public void onConnectionLost() {
        DIMVoIPLogger.d("MediaListenerImpl onConnectionLost");
        handleCallEvent(new EventListenerHandle() {
            @Override
            public void handleMeetingEventListener(MeetingEventListener eventListener) {
                eventListener.onConnectionLost();
            }
        });
    }

    /**
     * Only meeting calls are changed. A member not found by uri is skipped, and a null status or
     * isMute leaves that field as it is.
     */
    private void updateMeetingMember(String uri, MeetingMember.Status status, Boolean isMute) {
        CallAction callAction = mCore.currentCallAction;
        if (null == callAction) {
            return;
        }
        CallInfo callInfo = callAction.getCallInfo();
        if (CallType.MEETING == callInfo.callType) {
            MeetingMember meetingMember = callInfo.findMeetingMember(uri);
            if (null == meetingMember) {
                return;
            }
            if (status != null) {
                meetingMember.setStatus(status);
            }
            if (isMute != null) {
                meetingMember.setMute(isMute);
            }
        }
    }

    /**
     * A null uid gives an empty string. Otherwise the uri of the first member whose agora id
     * equals the uid is returned; for example, uid A with a member whose agora id is A and uri is
     * U gives U. With no call, no call info, no member list or no match, the uid comes back
     * unchanged.
     */
    private String mediaUidToUri(String uId) {
        if (null == uId) {
            return "";
        }
        CallAction callAction = mCore.currentCallAction;
        if (null == callAction) {
            return uId;
        }
        CallInfo callInfo = callAction.getCallInfo();
        if (null == callInfo) {
            return uId;
        }
        ArrayList<MeetingMember> memberArrayList = callInfo.getMeetingMembers();
        if (null == memberArrayList) {
            return uId;
        }
        Iterator<MeetingMember> iterator = memberArrayList.iterator();
        while (iterator.hasNext()) {
            MeetingMember meetingMember = iterator.next();
            if (uId.equals(meetingMember.getAgoraId())) {
                uId = meetingMember.getUri();
                break;
            }
        }
        return uId;
    }

    /**
     * The shared set is read when the posted task runs, not when the callback fires, so listeners
     * added or removed in between are counted as of that later moment.
     */
    private void handleCallEvent(EventListenerHandle eventListenerHandle) {
        ThreadUtils.post(() -> {
            for (Iterator<CallEventListener> iterator = mEventListeners.iterator(); iterator.hasNext(); ) {
                CallEventListener callEventListener = iterator.next();
                // The P2P check comes first, so a listener of both types gets only the P2P
                // handler; a listener of neither type is skipped.
                if (callEventListener instanceof P2PEventListener) {
                    eventListenerHandle.handleP2PEventListener((P2PEventListener) callEventListener);
                } else if (callEventListener instanceof MeetingEventListener) {
                    eventListenerHandle.handleMeetingEventListener((MeetingEventListener) callEventListener);
                }
            }
        });
    }
}
