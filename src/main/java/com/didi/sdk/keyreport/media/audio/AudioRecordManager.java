/*
 * Records microphone audio into a timestamped AMR-NB file inside a given directory and reports
 * events through RecordingCallback. startAudioRecord creates a MediaRecorder, then
 * resumeAudioRecord configures and prepares it, asks for audio focus and, only if focus is
 * granted, plays a short notice sound and starts recording. stopAudioRecord stops and resets the
 * recorder through pauseAudioRecord, releases it and returns the output path. The file field is
 * shared by the recording path and by the duration, presence, set and delete helpers, so setFile
 * or a new recording changes what those helpers see.
 */
package com.didi.sdk.keyreport.media.audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.tools.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioRecordManager {

    public static final int REQUEST_RECORD_AUDIO = 13;

    /**
     * onRecordStart fires after a successful start, onRecordStop only on permanent focus loss,
     * onNormalException on prepare, focus or setup failures, and the info and error methods
     * forward the MediaRecorder listeners.
     */
    public interface RecordingCallback {

        void onRecordStart(MediaRecorder mediaRecorder);

        void onRecordStop(MediaRecorder mediaRecorder);

        void onNormalException(Exception e);

        void onRecordInfo(MediaRecorder mr, int what, int extra);

        void onRecordError(MediaRecorder mr, int what, int extra);

    }

    /**
     * Rebuilt on every resume; pauseAudioRecord derives the returned path from this name, not from
     * file.
     */
    private String fileName;
    private File file;
    private String filePath;
    private MediaRecorder recorder;
    private final SimpleDateFormat mDateFormat;
    private RecordingCallback recordingCallback;

    private AudioManager audioManager;

    /**
     * Set true only in startInternal and cleared only in stopAudioRecord; losing focus does not
     * clear it.
     */
    private boolean isRecording;

    /**
     * 失去音频焦点时通知停止录音并放弃焦点
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                // Only permanent loss is handled, and the callback is told; this listener itself
                // neither stops the recorder nor clears isRecording, while transient losses are
                // ignored.
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (null != recordingCallback) {
                        recordingCallback.onRecordStop(recorder);
                    }
                    audioManager.abandonAudioFocus(this);

                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Creates the directory at once; no recorder exists until startAudioRecord.
     */
    public AudioRecordManager(String filePath, RecordingCallback recordingCallback) {
        this.filePath = filePath;
        // "HH" is the 24-hour clock, e.g. 20240101203015123.amr at 20:30.
        mDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        this.recordingCallback = recordingCallback;
        prepareDir();
    }
    private void playSoundNotice(Context context) {
        AudioManager audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        // The notice volume follows the ring stream as a ratio, e.g. ring volume 3 of max 7 plays
        // the notice at about 0.43.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);

        final MediaPlayer mMediaPlayer = MediaPlayer.create(context, R.raw.report_dd_speech_asr);
        play(mMediaPlayer, currentVolume, maxVolume);

        //2秒后停止并释放提示音播放器
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                }
            }
        }, 2000);
    }

    private void play(MediaPlayer mMediaPlayer, int currentVolume, int maxVolume) {
        float volume = (float) currentVolume / maxVolume;
        mMediaPlayer.setVolume(volume, volume);
        mMediaPlayer.start();
    }
    /**
     * 准备目录 绝对目录
     */
    private void prepareDir() {
        // Also called before each recording, so a directory removed in the meantime is recreated.
        File picDir = new File(filePath);
        if (!picDir.exists()) {
            picDir.mkdirs();
        }
    }


    /**
     * Opens the file in a temporary MediaPlayer only to read its length; a null or missing file,
     * or a player that cannot be created, gives 0.
     */
    public synchronized int getDurationInMillis(Context context) {
        if (file == null || !file.exists()) {
            return 0;
        }

        Uri audioUri = Uri.fromFile(file);
        MediaPlayer mediaPlayer = MediaPlayer.create(context, audioUri);
        if (mediaPlayer == null) {
            return 0;
        }

        int duration = mediaPlayer.getDuration();
        mediaPlayer.release();
        return duration;
    }

    /**
     * 开始录音
     */
    public synchronized void startAudioRecord(Activity activity) {
        startAudioRecordImplement(activity);
    }

    private void startAudioRecordImplement(Activity activity) {
        // Each start replaces the recorder reference; only stopAudioRecord releases a recorder.
        recorder = new MediaRecorder();
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {

            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (null != recordingCallback) {
                    recordingCallback.onRecordInfo(mr, what, extra);
                }
            }
        });

        resumeAudioRecord(activity);
    }

    /**
     * 停止录音
     */
    public synchronized String stopAudioRecord(Activity activity, boolean withNotice) {
        // The path comes back whenever a file name was set, even if prepare failed and nothing was
        // recorded.
        String filePath = pauseAudioRecord(activity, withNotice);
        try {
            // Clearing the listener before release stops further info events from reaching the
            // callback; any exception here is swallowed so the state below is still reset.
            recorder.setOnInfoListener(null);
            recorder.release();
        } catch (Exception e){
            e.printStackTrace();
        }
        recorder = null;
        isRecording = false;
        return filePath;
    }

    /**
     * 获取录音振幅
     * @return
     */
    private double getAmplitude() {
        if (recorder == null){
            return 0;
        }

        // getMaxAmplitude gives the peak since the previous call (up to 32767), divided by 600 in
        // integer math, then 20*log10: 6000 gives 10 and then 20, 32767 gives 54 and then 34, and
        // anything below 1200 gives 0.
        int maxAmplitude = recorder.getMaxAmplitude() / 600;
        return maxAmplitude > 1 ? (int)(20 * Math.log10(maxAmplitude)) : 0;
    }

    public int getBtsAudioAmpLitude(){
        double ratio = getAmplitude();
        // Maps that 0 to 34 value to 2 to 7 in 5-point bands, e.g. 20 gives 5 and silence or no
        // recorder gives 2; the default 3 stays only for values of 35 or more.
        int stateCount = 3;
        //好像0-34
        if (ratio < 10) {
            stateCount = 2;
        } else if (ratio >= 10 && ratio < 15) {
            stateCount = 3;
        } else if (ratio >= 15 && ratio < 20) {
            stateCount = 4;
        } else if (ratio >= 20 && ratio < 25) {
            stateCount = 5;
        } else if (ratio >= 25 && ratio < 30) {
            stateCount = 6;
        } else if (ratio >= 30 && ratio < 35) {
            stateCount = 7;
        }
        return stateCount;
    }

    public boolean isRecording() {
        return isRecording;
    }


    /**
     * An existing but empty file counts as not recorded.
     */
    public boolean haveRecorded() {
        return file != null && file.exists() && file.length() > 0;
    }

    /**
     * MediaRecorder requires the source, then the output format, then the encoder, all before
     * prepare; another order throws IllegalStateException, which the outer catch reports as
     * onNormalException.
     */
    private synchronized void resumeAudioRecord(Activity activity) {
        try {
            prepareDir();
            // Names are millisecond timestamps, so each start writes a new file, and two starts in
            // the same millisecond would share one.
            fileName = mDateFormat.format(new Date()) + ".amr";

            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setAudioEncodingBitRate(64 * 1024);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // Reaching this limit makes MediaRecorder raise an info event, which reaches
            // onRecordInfo.
            recorder.setMaxDuration((int)Constant.RECORD_AUDIO_DURATION);
            file = new File(filePath, fileName);
            recorder.setOutputFile(file.getAbsolutePath());

            recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    if (null != recordingCallback) {
                        recordingCallback.onRecordError(mr, what, extra);
                    }
                }
            });

            // On a prepare failure the method returns before focus is asked for, so nothing starts
            // and isRecording stays false.
            try {
                recorder.prepare();
            } catch (Exception e) {
                if (null != recordingCallback) {
                    recordingCallback.onNormalException(e);
                }
                return;
            }

            try {
                audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                // If focus is refused, this only logs: the recorder stays prepared but not
                // started, and the callback hears nothing.
                int result = audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    //申请成功
                    //播放文件放这里
                    playSoundNotice(activity);
                    startInternal();
                } else {
                    LogUtils.e("ReportSdk", "requestAudioFocus failed.");
                }
            } catch (Exception e) {
                if (null != recordingCallback) {
                    recordingCallback.onNormalException(e);
                }
            }
        } catch (Exception e) {
            if (null != recordingCallback) {
                recordingCallback.onNormalException(e);
            }
        }
    }

    /**
     * onRecordStart fires only after start returns; if start throws, the enclosing catch reports
     * onNormalException instead.
     */
    private void startInternal() {
        recorder.start();
        isRecording = true;
        if (recordingCallback != null) {
            recordingCallback.onRecordStart(recorder);
        }
    }

    /**
     * 停止并重置录音器，放弃音频焦点，返回录音文件路径
     */
    private synchronized String pauseAudioRecord(Activity activity, boolean withNotice) {

        // stop throws when recording never started or captured no data; it is ignored so reset and
        // focus release still run.
        try {
            recorder.stop();
        } catch (Exception e) {
            //do nothing
        }
        try {
            if (withNotice) {
                playSoundNotice(activity);
            }
            recorder.reset();
            // audioManager is null when start never reached the focus request; the exception that
            // causes is swallowed by this catch.
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        } catch (Exception e) {
            //do nothing
        }
        // Null only when no recording was ever set up.
        if (fileName == null) {
            return null;
        }
        // Built from fileName, so a file given through setFile is not what this returns.
        File file = new File(filePath, fileName);
        return file.getAbsolutePath();
    }
    /**
     * 设置录音文件
     */
    public boolean setFile(File file) {
        this.file = file;
        return true;
    }

    /**
     * get record file
     */
    public File getFile() {
        return file;
    }
    /**
     * clean record file
     */
    public boolean cleanFile() {
        // Deletes whatever file currently points to; false when there is none or the delete fails.
        if (file != null) {
            return file.delete();
        }
        return false;
    }
}
