/*
 * Routes channel joins and audio controls to a vendor media adapter looked up by name. The
 * constructor registers a single adapter under "agora". joinChannel first leaves any channel
 * already joined, then selects the adapter for the requested vendor, initialises it if needed and
 * joins. Mic and speaker settings are written to the MediaProfile and forwarded to the active
 * adapter when one exists. setMediaProfile must therefore be called before those setters or
 * getters.
 */
package com.didi.comlab.quietus.java.media;

import android.content.Context;

import com.didi.comlab.quietus.java.media.adapter.AgoraAdapter;
import com.didi.comlab.quietus.java.media.adapter.MediaAdapter;
import com.didi.comlab.quietus.java.profile.MediaProfile;
import com.didi.comlab.quietus.java.utils.log.DIMVoIPLogger;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaEngine {

    /**
     * Static, so it is shared by every MediaEngine; removeAdapter on any instance changes it for
     * all of them.
     */
    public static ArrayList<String> vendorList = new ArrayList<>();

    static {
        vendorList.add("agora");
    }

    private HashMap<String, MediaAdapter> mMediaEngineMap = new HashMap<>();

    private String mCurrentMediaVendor = null;
    private MediaAdapter mCurrentMediaEngine = null;
    private MediaProfile mMediaProfile;
    private String mCurrentInChannelId = null;

    public MediaEngine(Context context, SupplierAppId appId, MediaListener mediaListener) {
        mMediaEngineMap.put("agora", new AgoraAdapter(context, appId.getAgoraAppId(), this, mediaListener));
    }

    public void removeAdapter(String vendor) {
        DIMVoIPLogger.e("MediaEngine remove adapter: " + vendor);
        vendorList.remove(vendor);
        mMediaEngineMap.remove(vendor);
    }

    /**
     * vendor must be non-null, since equals is called on it.
     */
    public void joinChannel(String channel, String destCid, String vendor, MediaAuth mediaAuth) {
        if (mCurrentInChannelId != null) {
            DIMVoIPLogger.e("MediaEngine already joined channel: " + mCurrentInChannelId);
            leaveChannel();
        }

        // The adapter is re-looked up only when the vendor name changes; a name with no registered
        // adapter sets the current adapter to null, and the join then does nothing.
        if (!vendor.equals(mCurrentMediaVendor)) {
            DIMVoIPLogger.i("MediaEngine setup adapter:" + vendor);
            mCurrentMediaVendor = vendor;
            mCurrentMediaEngine = mMediaEngineMap.get(vendor);
        }

        // Recorded before the adapter null check, so it is set even when no adapter matches the
        // vendor.
        mCurrentInChannelId = destCid;
        if (mCurrentMediaEngine != null) {
            if(!mCurrentMediaEngine.isInitialized()) {
                mCurrentMediaEngine.init();
            }
            // Passes the current profile, which is still null if setMediaProfile was never called.
            mCurrentMediaEngine.joinChannel(channel, destCid, mediaAuth, mMediaProfile);
        }
    }

    /**
     * The channel id is cleared only when an adapter exists; with no adapter, a recorded id stays
     * set.
     */
    public void leaveChannel() {
        if (mCurrentMediaEngine != null) {
            mCurrentMediaEngine.leaveChannel();
            mCurrentInChannelId = null;
        }
    }

    public void setMediaProfile(MediaProfile mediaProfile) {
        this.mMediaProfile = mediaProfile;
    }

    /**
     * Throws NullPointerException if no profile has been set, because the profile is written
     * before the adapter check.
     */
    public void setEnableMic(Boolean enable) {
        mMediaProfile.setEnableMic(enable);
        if (mCurrentMediaEngine != null) {
            mCurrentMediaEngine.setEnableMic(enable);
        }
    }

    public boolean isEnableMic() {
        return mMediaProfile.isEnableMic();
    }

    public void setEnableSpeaker(boolean enable) {
        mMediaProfile.setEnableSpeaker(enable);
        if (mCurrentMediaEngine != null) {
            mCurrentMediaEngine.setEnableSpeakerphone(enable);
        }
    }

    public boolean isEnableSpeakerphone() {
        return mMediaProfile.isEnableSpeaker();
    }

}
