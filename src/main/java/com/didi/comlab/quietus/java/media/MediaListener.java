/*
 * Callback contract an adapter uses to report media-level changes upward. Compared with the
 * call-level listener, its network callback gives a last-mile delay number, and some callbacks add
 * isLocal or isLast flags.
 */
package com.didi.comlab.quietus.java.media;

import java.util.ArrayList;

public interface MediaListener {

    void onAudioVolumeChange(ArrayList<Speaker> totalVolume);

    void onConnectionLost();

    void onNetworkState(String userId, int lastMileDelay, boolean isLocal);

    void onUserAudioChange(String userId, boolean isMuted, boolean isEnable, boolean isLocal);

    void onRemoteUserOffline(String userId, boolean hang);

    void onJoinMediaChannel(String channelName, boolean isJoined, boolean isLast, boolean succ);

}
