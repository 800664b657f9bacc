/*
 * Abstract base for call callbacks in which every method has an empty body. A subclass overrides
 * only the notifications it cares about and silently ignores the rest.
 */
package com.didi.comlab.quietus.java.event;

import com.didi.comlab.quietus.java.media.Speaker;

import java.util.ArrayList;

public abstract class CallEventListener {

    public void onAudioVolumeChange(ArrayList<Speaker> totalVolume) { }

    public void onConnectionLost() { }

    public void onNetworkState(String userId, boolean isNetworkQuality, boolean isLocal) { }

    public void onUserAudioChange(String userId, boolean isMuted, boolean isEnable) { }

    public void onRemoteUserOffline(String userId, boolean hang) { }

    public void onJoinMediaChannel(String channelName, boolean isJoined, boolean succ) { }

}
