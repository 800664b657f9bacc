/*
 * Plays the incoming-call alert as a singleton. startRinging reads the ringer mode once and then
 * picks what to play: a looping default ringtone plus repeating vibration in normal mode, only the
 * vibration in vibrate mode, and nothing in silent mode. playRingtone and stopRingtone share the
 * single MediaPlayer field. Each new ringtone first releases the previous player, and stopRingtone
 * releases the player and clears the field. stopAll ends both sound and vibration.
 */
package com.didichuxing.rainbow.videoreview.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.videoreview.util.VibrationUtil;

import java.io.IOException;

/**
 * Description : 铃声、震动播放管理.
 */
public class RingtonePlayer {

    public static RingtonePlayer getInstance() {
        // The holder class is initialised on the first call, so the instance and its constructor
        // are created lazily and only once.
        return RingtonePlayerHolder.instance;
    }

    private static class RingtonePlayerHolder {
        private static RingtonePlayer instance = new RingtonePlayer();
    }

    private MediaPlayer mediaPlayer;

    private Context context;

    private RingtonePlayer() {
        context = RainbowAppDelegate.getAppContext();
    }

    /**
     * 播放铃声、震动设置
     */
    public void startRinging() {
        // 保存一下开始播放时的铃声模式
        int ringerModeWhenStartPlay;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (null != am) {
            // The mode is read once, when ringing starts, and a later mode change does not alter
            // this choice. If the audio service is unavailable, the code falls back to normal
            // mode, so the device both rings and vibrates.
            ringerModeWhenStartPlay = am.getRingerMode();
        } else {
            ringerModeWhenStartPlay = AudioManager.RINGER_MODE_NORMAL;
        }
        switch (ringerModeWhenStartPlay) {
            case AudioManager.RINGER_MODE_NORMAL:
                playRingtone();
                // With repeat enabled, this pattern waits 800 ms, vibrates 1000 ms, pauses 800 ms,
                // and so on. VibrationUtil keeps looping it from index 1 until the vibration is
                // cancelled.
                VibrationUtil
                    .vibrate(new long[] {800, 1000, 800, 1000, 800, 1000},
                        true);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                VibrationUtil
                    .vibrate(new long[] {800, 1000, 800, 1000, 800, 1000},
                        true);
                break;
            case AudioManager.RINGER_MODE_SILENT:
                break;
        }

    }

    /**
     * 停止铃声播放
     */
    public void stopRingtone() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.stop();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            // This runs even when stop() throws, so the player is still released.
            mediaPlayer.release();
            // Nulled after release, so playRingtone can create a new player later.
            mediaPlayer = null;
        }
    }

    /**
     * 停止震动
     */
    private void stopVibration() {
        VibrationUtil.cancelVibration();
    }

    /**
     * 停止铃声和震动
     */
    public void stopAll() {
        stopRingtone();
        stopVibration();
    }

    /**
     * 播放铃声
     */
    private void playRingtone() {
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // Releases any player still looping from an earlier call before the field is overwritten.
        // Otherwise that player would become unreachable but keep playing.
        stopRingtone();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(RainbowAppDelegate.getAppContext(), alert);
            // The stream type has to be set before prepare(), and it routes the sound through the
            // ring volume.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            // Looping keeps the ringtone playing until stopRingtone or stopAll is called.
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

    }

}
