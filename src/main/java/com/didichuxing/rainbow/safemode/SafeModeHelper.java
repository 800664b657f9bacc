/*
 * Detects crash loops at launch and recovers by wiping app data. startCheck returns at once
 * outside the main process; otherwise it raises a persisted launch counter and wipes data and
 * exits once the counter passes 5. Below that, it installs SafeModeExceptionHandler and zeroes the
 * counter after the process survives 10 seconds, so the counter only climbs across launches that
 * crash sooner. The handler reads the same counter: at 4 it opens RecoverActivity, at 5 or more it
 * wipes and exits, and below 4 it passes the crash on. A remote toggle can turn off both wipe
 * paths.
 */
package com.didichuxing.rainbow.safemode;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.filetype.AppConstants;
import com.didichuxing.rainbow.utils.AppUtils2;
import com.didichuxing.rainbow.utils.Logger2;
import com.didichuxing.rainbow.utils.OmegaTracker;
import com.didichuxing.rainbow.utils.PreferenceUtils;
import com.didichuxing.rainbow.utils.log.AppLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SafeModeHelper {

    /**
     * Read during class initialization, which happens before any startCheck body runs, so this
     * holds the default handler from before startCheck installs SafeModeExceptionHandler.
     */
    private static Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();  // 获取系统默认的异常处理器

    /**
     * 启动检测
     */
    public static void startCheck() {
        Logger2.logDebug("SafeModeHelper, startCheck: start...... " );
        if (!AppUtils2.isMainProcess(RainbowAppDelegate.getAppContext())) {
            return;
        }
        // 如果清理数据的开关打开，且启动计数在10s内未被重置而超过5次，则清缓存
        int count = PreferenceUtils.getInt(AppConstants.launchExceptionCountKey, 0);
        Logger2.logDebug("SafeModeHelper, startCheck: count : " + count);
        // Pre-increment means the stored value and the checked value both include this launch; for
        // example, a stored 5 becomes 6 and triggers the wipe below.
        PreferenceUtils.putInt(AppConstants.launchExceptionCountKey, ++count);

        // Defaults to on, so a failed Apollo init or toggle lookup still allows cleaning.
        boolean cacheCleanSwitchOn = true;
        try {
            ApolloManager.init(RainbowAppDelegate.getAppContext());
            cacheCleanSwitchOn = ApolloManager.getToggle("rainbow_android_safemode_clean_data", true).isEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Checked before any handler is installed, so a sixth quick launch in a row wipes data
        // before the app runs any further.
        if (cacheCleanSwitchOn && count > 5) {
            try {
                AppLogger.getInstance().errorAndRemote("SafeModeHelper, clean cache directly for native. count:" + count);
                reportNativeCrash("omg_key_native_crash");

                clearAppCache(RainbowAppDelegate.getAppContext());

                // 清完退出
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only if the wipe or exit threw; startup then goes on without the safe-mode
            // handler and without the delayed reset.
            return;
        }

        // Installed only after the threshold check passes; crashes it doesn't handle go to the
        // handler saved in defaultExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new SafeModeExceptionHandler());
        
        // 延迟10秒重置启动计数
        new Handler().postDelayed(()->{
            // new Handler() binds to the calling thread's Looper, so startCheck needs a Looper
            // thread such as the main thread; the reset happens only if the process is still alive
            // 10 seconds later.
            resetCountDelayed();
        },10 * 1000);
    }

    private static void resetCountDelayed() {
        resetLaunchCount();
    }
    
    private static void resetLaunchCount() {
        PreferenceUtils.putInt(AppConstants.launchExceptionCountKey, 0);//重置启动计数
        Logger2.logDebug("SafeModeHelper, after resetLaunchSafe, count = " + PreferenceUtils.getInt(AppConstants.launchExceptionCountKey, 0));
    }

    /**
     * Wipes files under the data dir, the cache and files dirs and, when storage is mounted, the
     * external cache, then clears preferences. Any exception stops the remaining steps, including
     * the preference clear.
     */
    public static void clearAppCache(Context context) {
        try {
            File sampleDir = new File(context.getApplicationInfo().dataDir);
            File sampleDir2 = context.getCacheDir();
            File sampleDir3 = context.getFilesDir();
            deleteDirectory(sampleDir);
            deleteDirectory(sampleDir2);
            deleteDirectory(sampleDir3);
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sampleDir4 = context.getExternalCacheDir();
                deleteDirectory(sampleDir4);
            }
            PreferenceUtils.clearAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recursive: deletes every file at every depth but leaves the directories themselves, now
     * empty, in place; a non-directory argument is ignored.
     */
    private static void deleteDirectory(File sampleDir) {
        Logger2.logDebug("   *** SafeModeHelper,  dir =" + sampleDir.toString());
        if (sampleDir.isDirectory()) {
            String[] children = sampleDir.list();
            Logger2.logDebug("SafeModeHelper, cache file number=" + children.length);
            for (int i = 0; i < children.length; i++) {
                Logger2.logError(i + "，SafeModeHelper, cachefile=" + new File(sampleDir,
                        children[i]).getAbsolutePath());
                if (new File(sampleDir, children[i]).isDirectory()) {
                    deleteDirectory(new File(sampleDir, children[i]));
                } else {
                    new File(sampleDir, children[i]).delete();
                }
            }
        }
    }

    private static void startRecoverActivity() {
        try {
            Logger2.logDebugWithTag("SafeModeHelper", "recovery: ");
            Intent intent = new Intent();
            // Our pid lets RecoverActivity kill this crashed process later.
            intent.putExtra("sleep_process_id", android.os.Process.myPid());
            intent.setClass(RainbowAppDelegate.getAppContext(), RecoverActivity.class);
            // NEW_TASK is required to start an activity from the application context; CLEAR_TASK
            // drops the existing task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            RainbowAppDelegate.getAppContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only throwable.toString(), the class name and message, is sent, with no stack trace.
     */
    private static void reportThrowable(String errName, Throwable throwable) {
        Map<String, Object> params = new HashMap<>();
        params.put("throwable", throwable.toString());
        OmegaTracker.trackEventWithParams(errName, params);
    }

    private static void reportNativeCrash(String errName) {
        Map<String, Object> params = new HashMap<>();
        params.put("native", "unknown crash");
        OmegaTracker.trackEventWithParams(errName, params);
    }

    public static class SafeModeExceptionHandler implements Thread.UncaughtExceptionHandler {

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            Logger2.logDebug("SafeModeHelper, uncaughtException: Throwable : " + throwable.toString() );
            // This is the counter startCheck already raised for this launch, so 4 means the fourth
            // launch in a row that didn't last 10 seconds.
            int count = PreferenceUtils.getInt(AppConstants.launchExceptionCountKey, 0);
            Logger2.logDebug("SafeModeHelper, uncaughtException: count : " + count);

            boolean cacheCleanSwitchOn = true;
            try {
                cacheCleanSwitchOn = ApolloManager.getToggle("rainbow_android_safemode_clean_data", true).isEnabled();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // With the toggle on, a count above 3 skips the previous handler, so the system crash
            // dialog and normal death are skipped; at a count of 3 or less the crash goes on as
            // with the toggle off.
            if (cacheCleanSwitchOn) {
                Logger2.logError( "SafeModeHelper, prepare clean cache.!");
                
                // Reported on every crash while the toggle is on, whatever the count.
                reportThrowable("tech_safe_mode_repeat_crash", throwable);
                if (count > 4) {
                    Logger2.logError( "SafeModeHelper, clean cache directly. count:" + count);
                    clearAppCache(RainbowAppDelegate.getAppContext());
                    reportThrowable("tech_safe_mode_clean_cache", throwable);
                    // 清完退出
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                } else if (count > 3) {
                    Logger2.logError("SafeModeHelper, show clean cache ui. count:" + count);
                    startRecoverActivity();
                    // Returns without ending the process or calling the previous handler; ending
                    // the process is left to RecoverActivity.
                    return;
                }
            }

            // With the toggle off, or at a count of 3 or less, the crash goes to the handler that
            // was set before, or the process is killed if there was none.
            if (defaultExceptionHandler != null) {
                defaultExceptionHandler.uncaughtException(thread, throwable);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        }
    }
}
