package com.didi.it.vc.Ayra.interfaces;

import com.didi.it.vc.Ayra.consts.AyraCameraType;

/**
 * Controls usable during an active call, each reporting success through its return value.
 */
public interface InCallingService {
    /**
     * set the state of audio send stream
     * @param enabled
     * @return true if successful, othervie false
     */
    boolean setAudioStatus(boolean enabled);

    /**
     * swap the desired camera type
     * @param camera_type
     * @return true if successful, othervie false
     */
    boolean swapCamera(AyraCameraType camera_type);

    /**
     * enable the speaker
     * @param enabled set true to enable the speaker, false to use the default setting
     *
     */
    void enableSpeaker(boolean enabled);


}
