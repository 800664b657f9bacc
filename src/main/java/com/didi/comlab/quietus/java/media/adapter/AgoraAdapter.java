/*
 * Bridges the Agora RtcEngine to the app's MediaListener: init creates the engine with an inner
 * event handler, joinChannel sets the audio and channel profiles and joins, and leaveChannel
 * leaves. Results arrive later through AgoraEventHandler, which records the local uid, applies the
 * stored MediaProfile's mic and speaker settings once joined, and turns Agora callbacks into
 * listener calls with uids as strings. currentInChannelId is set only when joinChannel gets code 0
 * and is cleared in leaveChannel; it gates most callbacks so events outside a channel are dropped.
 * init must run before the other methods, since each of them uses mAgoraEngine.
 */
package com.didi.comlab.quietus.java.media.adapter;

import android.content.Context;

import com.didi.comlab.quietus.java.media.MediaAuth;
import com.didi.comlab.quietus.java.media.MediaEngine;
import com.didi.comlab.quietus.java.media.MediaListener;
import com.didi.comlab.quietus.java.media.Speaker;
import com.didi.comlab.quietus.java.profile.MediaProfile;
import com.didi.comlab.quietus.java.utils.log.DIMVoIPLogger;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;

public class AgoraAdapter extends MediaAdapter {
    /**
     * Key under which the engine registers this adapter; init removes the adapter by this key if
     * engine creation throws.
     */
    public static final String SERVICE_KEY = "agora";

    private RtcEngine mAgoraEngine;
    /**
     * Local uid as a string, set when Agora reports a successful join and cleared on leave; it is
     * null before that, so a mic change or a uid-0 report made earlier passes null to the
     * listener.
     */
    private String agoraUid;
    /**
     * Profile from the last joinChannel, applied in onJoinChannelSuccess and cleared in
     * onLeaveChannel.
     */
    private MediaProfile profile;

    public AgoraAdapter(Context context, String appId, MediaEngine engine, MediaListener listener) {
        super(context, appId, engine, listener);
    }

    @Override
    public void init() {
        try {
            this.mAgoraEngine = RtcEngine.create(this.context, this.appId, new AgoraEventHandler());
            // Requests volume reports at a 1000 ms interval; onAudioVolumeIndication batches them
            // in pairs.
            this.mAgoraEngine.enableAudioVolumeIndication(1000, 3, false);
            DIMVoIPLogger.d("AgoraAdapter init done");
        } catch (Exception e) {
            DIMVoIPLogger.e("AgoraAdapter init error:" + e.getMessage());
            // Unregisters this adapter from the engine when creation throws.
            this.engine.removeAdapter(AgoraAdapter.SERVICE_KEY);
            e.printStackTrace();
        }
        // Runs on both paths, so the adapter is marked initialized even after the catch.
        super.init();
    }

    @Override
    public void joinChannel(String userId, String channelId, MediaAuth mediaAuth, MediaProfile profile) {
        // Without Agora credentials the call returns quietly: no join, no saved profile and no
        // listener callback.
        if(mediaAuth.agora == null) {
            DIMVoIPLogger.d("AgoraAdapter agora is null");
            return;
        }
        this.profile = profile;

        // Null or empty ids become "0"; any other id must be a decimal int string or
        // Integer.valueOf throws NumberFormatException.
        userId = (userId == null || userId.isEmpty())? String.valueOf(0) : userId;
        this.mAgoraEngine.setAudioProfile(
                Constants.AudioProfile.getValue(Constants.AudioProfile.SPEECH_STANDARD),
                Constants.AudioScenario.getValue(Constants.AudioScenario.CHATROOM_ENTERTAINMENT));
        this.mAgoraEngine.setChannelProfile(0);
        // A return of 0 means the request was accepted; the join itself is confirmed later in
        // onJoinChannelSuccess.
        int errCode = this.mAgoraEngine.joinChannel(mediaAuth.agora.token, channelId, "Extra", Integer.valueOf(userId));
        DIMVoIPLogger.d("AgoraAdapter joinChannel channel: " + channelId + " userId: " + userId + " result: " + errCode);
        // Only an accepted request records the channel, which lets the event handler's callbacks
        // through; a rejected one reports a failed join to the listener at once.
        if(errCode == 0) {
            this.currentInChannelId = channelId;
        } else {
            this.listener.onJoinMediaChannel(userId, false, false, false);
        }
    }

    @Override
    public void leaveChannel() {
        if(null == this.currentInChannelId) {
            DIMVoIPLogger.e("AgoraAdapter leave channel id is null");
            return;
        }
        int errCode = this.mAgoraEngine.leaveChannel();
        DIMVoIPLogger.d("AgoraAdapter leave channel:" + this.currentInChannelId + " result: " + errCode);
        // Cleared here, before onLeaveChannel arrives, so guarded callbacks that come in after
        // this are ignored.
        this.currentInChannelId = null;
    }

    @Override
    public boolean setEnableMic(boolean enabled) {
        // muteLocalAudioStream takes the opposite flag, so enabled=true unmutes; the listener
        // hears the new mute state only when Agora returns 0.
        boolean success = this.mAgoraEngine.muteLocalAudioStream(!enabled) == 0;
        if(success) {
            this.listener.onUserAudioChange(this.agoraUid, !enabled, false, false);
        }
        return success;
    }

    @Override
    public boolean setEnableSpeakerphone(boolean enabled) {
        return this.mAgoraEngine.setEnableSpeakerphone(enabled) == 0;
    }

    private class AgoraEventHandler extends IRtcEngineEventHandler {
        /**
         * Counts indications since the last report and buffers their speakers; both reset after
         * each report.
         */
        private int handleCount = 0;
        private ArrayList<Speaker> tempSpeaker = new ArrayList<>();

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // The uid is stored before the profile is applied so that setEnableMic reports under
            // it.
            AgoraAdapter.this.agoraUid = String.valueOf(uid);
            AgoraAdapter.this.listener.onJoinMediaChannel(String.valueOf(uid), true, false, false);
            // profile is null before any joinChannel and after onLeaveChannel, and then no
            // settings are applied.
            if(AgoraAdapter.this.profile != null) {
                AgoraAdapter.this.setEnableMic(AgoraAdapter.this.profile.isEnableMic());
                AgoraAdapter.this.setEnableSpeakerphone(AgoraAdapter.this.profile.isEnableSpeaker());
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            AgoraAdapter.this.listener.onJoinMediaChannel(String.valueOf(uid), true, false, true);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            AgoraAdapter.this.agoraUid = null;
            AgoraAdapter.this.profile = null;
        }

        @Override
        public void onConnectionLost() {
            // This and the other guarded callbacks drop events while no channel is recorded, for
            // example after leaveChannel.
            if(AgoraAdapter.this.currentInChannelId == null) return;
            AgoraAdapter.this.listener.onConnectionLost();
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            if(AgoraAdapter.this.currentInChannelId == null) return;
            AgoraAdapter.this.listener.onJoinMediaChannel(String.valueOf(uid), true, true, false);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            if(AgoraAdapter.this.currentInChannelId == null) return;
            // The listener's flag is true only when Agora's reason code is 0.
            AgoraAdapter.this.listener.onRemoteUserOffline(String.valueOf(uid), reason == 0);
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            if(AgoraAdapter.this.currentInChannelId == null) return;
            StringBuilder builder = new StringBuilder();
            AudioVolumeInfo[] volumeInfos = speakers;
            int count = speakers.length;

            for(int index = 0; index < count; ++index) {
                AudioVolumeInfo info = volumeInfos[index];
                builder.append("uri: ");
                builder.append(info.uid);
                builder.append(" volume: ");
                builder.append(info.volume);
            }

            AudioVolumeInfo[] speakerInfos = speakers;

            // Each entry becomes a Speaker; the local entry takes agoraUid with isRemote false,
            // and remote entries take their numeric uid as a string.
            for(AudioVolumeInfo speakerInfo: speakerInfos) {
                Speaker speaker = new Speaker();
                // uid 0 stands for the local user
                if(speakerInfo.uid == 0) {
                    speaker.uri = AgoraAdapter.this.agoraUid;
                    speaker.isRemote = false;
                } else {
                    speaker.uri = String.valueOf(speakerInfo.uid);
                    speaker.isRemote = true;
                }
                speaker.volume = speakerInfo.volume;
                this.tempSpeaker.add(speaker);
            }

            // report once every two indications, with the speakers of both
            ++this.handleCount;
            // Example: indications with two and then one speaker produce one report of three
            // Speakers; the list is copied so clearing the buffer leaves the report intact.
            if(this.handleCount == 2) {
                AgoraAdapter.this.listener.onAudioVolumeChange(new ArrayList<Speaker>(this.tempSpeaker));

                this.handleCount = 0;
                this.tempSpeaker.clear();
            }
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            if(AgoraAdapter.this.currentInChannelId == null) return;
            // State 0 with reason 5 reports the user as muted; state 2 with reason 6 or 0 reports
            // unmuted, with the third flag true only for reason 0; any other combination reports
            // nothing.
            if(state == 0 && reason == 5) {
                AgoraAdapter.this.listener.onUserAudioChange(String.valueOf(uid), true, false, true);
            } else if(state == 2 && (reason == 6 || reason == 0)) {
                AgoraAdapter.this.listener.onUserAudioChange(String.valueOf(uid), false, reason == 0, true);
            }
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            if(AgoraAdapter.this.currentInChannelId == null) return;
            // The local user (uid 0) is reported with its receive quality under agoraUid, and
            // remote users with their transmit quality under their own uid.
            if(uid ==0) {
                AgoraAdapter.this.listener.onNetworkState(AgoraAdapter.this.agoraUid, rxQuality, false);
            } else {
                AgoraAdapter.this.listener.onNetworkState(String.valueOf(uid), txQuality, true);
            }
        }
    }

}
