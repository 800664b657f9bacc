/*
 * Base for media vendor adapters: it holds the shared constructor state and an initialized flag,
 * and declares abstract join, leave, mic and speaker operations. A subclass sets up its engine in
 * init and then calls super.init to set the flag. currentInChannelId is shared state that
 * subclasses set on join and clear on leave.
 */
package com.didi.comlab.quietus.java.media.adapter;

import android.content.Context;

import com.didi.comlab.quietus.java.media.MediaAuth;
import com.didi.comlab.quietus.java.media.MediaEngine;
import com.didi.comlab.quietus.java.media.MediaListener;
import com.didi.comlab.quietus.java.profile.MediaProfile;

public abstract class MediaAdapter{
    /**
     * False until init runs; isInitialized reports it.
     */
    protected boolean initialized = false;
    protected Context context;
    /**
     * Null while no channel is recorded; the Agora subclass uses it to gate its event callbacks.
     */
    protected String currentInChannelId;
    protected String appId;
    protected MediaEngine engine;
    protected MediaListener listener;

    /**
     * Package-private, so only classes in this package can call it.
     */
    MediaAdapter(Context context, String appId, MediaEngine engine, MediaListener listener) {
        this.context = context;
        this.appId  = appId;
        this.engine = engine;
        this.listener = listener;
    }

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public abstract boolean setEnableMic(boolean enableMic);

    public abstract boolean setEnableSpeakerphone(boolean enableSpeakerphone);

    public abstract void leaveChannel();

    public abstract void joinChannel(String userId, String channelId, MediaAuth mediaAuth, MediaProfile profile);

    public interface MediaAdapterCallback {
        void onJoinChannelSuccess(Boolean isSelfUserId);

        void onRemoteUserAudioChange(boolean mute);

        void onLocalNetworkState(int quality);

        void onRemoteNetworkStats(int quality);

        void onRemoteDisconnected();

        void leaveChannelResultCallback(Boolean success);
    }
}
