/*
 * Handles in-call controls: camera and microphone requests go to the PeerConnectionClient
 * singleton, and speakerphone changes go straight to the platform AudioManager. The speaker path
 * needs the AyraSDK given to the constructor, because its context supplies the audio service.
 * openSpeaker saves the voice-call volume in currVolume before raising it to the maximum, and
 * closeSpeaker writes that saved value back, so the two are meant to be used as a pair in that
 * order.
 */
package com.didi.it.vc.Ayra.sdk;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.didi.it.vc.Ayra.consts.AyraCameraType;
import com.didi.it.vc.Ayra.interfaces.InCallingService;
import com.didi.it.vc.Ayra.utils.ListenerList;

class InCallingServiceImpl implements InCallingService {
    private static final String TAG = "InCallingServiceImpl";
    private AyraSDK ayraSDK;
    private PeerConnectionClient peerConnectionClient;
    private ListenerList mListenerList;
    /**
     * Voice-call volume saved by openSpeaker; it stays 0 until openSpeaker runs, and closeSpeaker
     * writes back whatever it holds.
     */
    private int currVolume = 0;

    public InCallingServiceImpl(AyraSDK ayraSDK){
        // Taken once at construction; the null checks in swapCamera and setAudioStatus return
        // false when no client was available.
        peerConnectionClient = PeerConnectionClient.getInstance();
        this.ayraSDK= ayraSDK;
    }

    @Override
    public boolean swapCamera(AyraCameraType ayraCameraType) {

        if(peerConnectionClient == null){
            return false;
        }

        return peerConnectionClient.SetCameraType(ayraCameraType);

    }

    @Override
    public boolean setAudioStatus(boolean status){

        if(peerConnectionClient == null){
            return false;
        }

        return peerConnectionClient.SetAudioStatus(status);
    }

    @Override
    public void enableSpeaker(boolean status){

        if(ayraSDK == null){
            return;
        }

        AudioManager am = (AudioManager)ayraSDK.getContext().getSystemService(Context.AUDIO_SERVICE);

        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M){
            // the device list is queried but not used further
            AudioDeviceInfo[] deviceInfo = am.getDevices(AudioManager.GET_DEVICES_ALL);
            int size = deviceInfo.length;
        }

        if(status){
            openSpeaker();
        }else{
            closeSpeaker();
        }
    }

    private void openSpeaker() {
        try {
            AudioManager audioManager = (AudioManager)ayraSDK.getContext().getSystemService(Context.AUDIO_SERVICE);

            if (audioManager != null) {
                currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                // currVolume is read before this check, so it is refreshed on every call, but
                // mode, speaker, Bluetooth SCO and volume change only when the speaker is off.
                if (!audioManager.isSpeakerphoneOn()) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setSpeakerphoneOn(true);
                    audioManager.setBluetoothScoOn(false);
                    // Flags 0 sets the maximum call volume without showing the volume UI or
                    // playing a sound.
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeSpeaker() {

        try {
            AudioManager audioManager = (AudioManager)ayraSDK.getContext().getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            if (audioManager != null) {
                // Only when the speaker is on does it drop back to normal mode, turn the speaker
                // off, turn Bluetooth SCO on and restore the saved volume.
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setBluetoothScoOn(true);
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
