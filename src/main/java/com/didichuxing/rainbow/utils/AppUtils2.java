/*
 * Static helpers shared across the app. They cover activity-state checks, package version and
 * manifest meta-data lookups, navigation bar and immersive-mode handling, activity launching,
 * process and task queries, dp conversion, and text cleanup for emoji and search highlights. Most
 * methods keep no state. The shared static state is a lazily filled version-name cache, the
 * timestamp used to detect fast clicks, and the image view of the last voice clip started.
 * playVoice and voiceImageView work as a pair: each call reads the view stored by the previous
 * playback to reset its icon, and the prepared callback stores the new view.
 */
package com.didichuxing.rainbow.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.didi.comlab.horcrux.chat.parser.HorcruxParser;
import com.didi.dynamic.manager.utils.Log;
import com.didichuxing.rainbow.BuildConfig;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.filetype.AppConstants;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;

public class AppUtils2 {

    public static String language = "zh";
    /**
     * Time in milliseconds of the previous isFastClick call; it starts at 0, so the first call
     * reports a slow click.
     */
    private static long lastClickTime;
    /**
     * Stays empty until getCachedVersionName runs; if the lookup yields an empty name it stays
     * empty, so the lookup runs again on the next call.
     */
    private static String cachedVersionName = "";

    // 当前语言播放的图片imageview
    public static ImageView voiceImageView;

    /**
     * Called from playVoice's prepared callback so that the next playVoice call can find and reset
     * this view.
     */
    static void setVoiceImageView(ImageView voiceImageView) {
        AppUtils2.voiceImageView = voiceImageView;
    }

    /**
     * Alive means non-null and not finishing; on API 17 and later, where isDestroyed exists, the
     * activity must also not be destroyed.
     */
    public static boolean isActivityAlive(Activity activity, String tag) {
        boolean alive = activity != null && !activity.isFinishing();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            alive = alive && !activity.isDestroyed();
        }
        return alive;
    }

    /**
     * Tests FLAG_DEBUGGABLE in the app's ApplicationInfo and reports false when no info is
     * returned.
     */
    public static boolean isDebuggable() {
        ApplicationInfo appInfo = RainbowAppDelegate.getAppContext().getApplicationInfo();
        if (appInfo != null) {
            return ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        return false;
    }

    /**
     * 获取sdk版本
     */
    public static int getSdkVersion() {
        int version = 0;
        try {
            version = Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns the manifest versionName, or an empty string when the package lookup throws
     * NameNotFoundException.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Lazily fills the cache from getVersionName using the application context.
     */
    public static String getCachedVersionName() {
        if (TextUtils.isEmpty(cachedVersionName)) {
            cachedVersionName = AppUtils2.getVersionName(RainbowAppDelegate.getAppContext());
        }
        return cachedVersionName;
    }

    /**
     * Reads a boolean preference that defaults to true; it stays true until clearPrefFlag stores
     * false under the same key.
     */
    public static boolean getPrefFlag() {
        return PreferenceUtils.getBoolean(AppConstants.appOpenFirstKey, true);
    }

    public static void clearPrefFlag() {
        PreferenceUtils.putBoolean(AppConstants.appOpenFirstKey, Boolean.valueOf(false));
    }

    /**
     * Uses the same lookup as getVersionName, then trims the tail for two build types: the last 6
     * characters for debug and the last 4 for qas. A 12-character name therefore keeps 6 or 8
     * characters. Every other build type returns the full name.
     */
    public static String getDisplayVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (TextUtils.equals(BuildConfig.BUILD_TYPE, "debug")) {
                versionName = versionName.substring(0, versionName.length() - 6);
            } else if (TextUtils.equals(BuildConfig.BUILD_TYPE, "qas")) {
                versionName = versionName.substring(0, versionName.length() - 4);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns the named manifest meta-data entry through toString, so numeric or boolean entries
     * come back as text. A failed package lookup or a missing key both throw RuntimeException
     * instead of returning null.
     */
    public static String getMetaDataValue(Context context, String name) {
        PackageManager pm = context.getPackageManager();
        Object value = null;
        try {
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                value = info.metaData.get(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(
                    "Could not read the name in the manifest file.", e);
        }
        if (value == null) {
            throw new RuntimeException("The name '" + name
                    + "' is not defined in the manifest file's meta data.");
        }
        return value.toString();
    }

    public static boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing()
                || activity.isDestroyed();
    }

    public static void exitApp(Activity activity) {
        System.exit(0);
        activity.finish();
    }

    /**
     * Acts only when hasNavigationBar reports a bar. Visibility is first reset to visible, then
     * replaced with sticky immersive combined with further flag bits.
     */
    public static void applyImmersiveMode(Activity act) {
        if (hasNavigationBar(act)) {
            final View decorView = act.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | 0x00000400 | 0x00000004 | 0x00000002);
        }
    }

    /**
     * Starts from the framework's config_showNavigationBar boolean resource when it exists,
     * otherwise false, then lets a system property override it.
     */
    public static boolean hasNavigationBar(Activity activity) {
        boolean hasNavigationBar = false;
        Resources rs = activity.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is reached by reflection; any failure is printed and the resource
            // value stands.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // "1" forces no bar and "0" forces a bar; any other value keeps the resource result.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;
    }

    /**
     * A missing activity is logged under the target class's simple name instead of propagating to
     * the caller.
     */
    public static void startActivity(Activity activity, Class<?> cls) {
        try {
            Intent intent = new Intent(activity, cls);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.e(cls.getSimpleName(), "ActivityNotFoundException" + ex);
        }
    }

    public static void startActivityWithExtras(Context context, Class<?> cls, Object... extras) {
        try {
            Intent intent = new Intent(context, cls);
            // NEW_TASK allows the start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // extras are key/value pairs
            for (int i = 0; i < extras.length; i += 2) {
                if (extras[i] instanceof String) {
                    if (extras[i + 1] instanceof Serializable) {
                        intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
                    } else if (extras[i + 1] instanceof Parcelable) {
                        intent.putExtra((String) extras[i], (Parcelable) extras[i + 1]);
                    }
                }
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.e(cls.getSimpleName(), "ActivityNotFoundException" + ex);
        }
    }

    /**
     * Returns false when the class does not resolve to a component. Otherwise it checks whether
     * that component is the base activity of any of the up to 10 tasks returned, so an activity
     * that is above another root in its task is not matched.
     */
    public static boolean isActivityRunning(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        boolean flag = false;
        if (cmpName != null) {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo info : taskInfoList) {
                if (info.baseActivity.equals(cmpName)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Plays the audio at path on the given player and animates mView while it plays; any null
     * argument makes it return without acting.
     */
    public static void playVoice(final Context context, String path,
                                 final ImageView mView, final MediaPlayer mMediaplayer) {
        if (null == context || null == path) {
            return;
        }
        if (null == mView) {
            return;
        }
        if (null == mMediaplayer) {
            return;
        }
        try {
            // A clip already playing is stopped and the view recorded last gets its idle icon
            // back. If the same view is tapped again the method ends here, so a second tap works
            // as stop. An IllegalStateException from the player is logged and setup continues.
            if (mMediaplayer.isPlaying()) {
                mMediaplayer.stop();
                AppUtils2.voiceImageView.setImageResource(R.drawable.collection_voice_icon);
                if (mView == AppUtils2.voiceImageView) {
                    return;
                }
            }
        } catch (IllegalStateException e) {
            android.util.Log.i("IllegalStateException", "begin of play voice " + e);
        }
        try {
            // reset returns the player to idle so that setDataSource is allowed again;
            // prepareAsync returns at once and playback resumes in onPrepared.
            mMediaplayer.reset();
            mMediaplayer.setDataSource(path);
            mMediaplayer.prepareAsync();
            mMediaplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(final MediaPlayer mp) {
                    mMediaplayer.start();
                    mView.setImageResource(R.drawable.horcrux_chat_ic_voice_playing_incoming);
                    ((Animatable) mView.getDrawable()).start();
                    AppUtils2.setVoiceImageView(mView);
                }
            });
            mMediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Only the icon is reset here; voiceImageView keeps pointing at this view.
                    mView.setImageResource(R.drawable.collection_voice_icon);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports true when less than 1000 ms passed since the previous call; for example, calls at
     * 5000 and 5800 give 800, which is true. Every call updates the timestamp, so a steady run of
     * rapid taps keeps returning true.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFastClick = time - lastClickTime < 1000;
        lastClickTime = time;
        return isFastClick;
    }

    /**
     * Scales by display density and rounds half up; for example, 3 dp at density 1.5 gives 4.5 +
     * 0.5 = 5 px. If reading the density throws, it falls back to the truncated dp value.
     */
    public static int dp2px(Context context, float dp) {
        int px = (int) dp;
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            px = (int) (dp * scale + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return px;
    }

    /**
     * Finds this pid among the running app processes and compares that process's name with the
     * fixed package name, so any other process name returns false. A null manager or an empty list
     * also returns false.
     */
    public static boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> pids = mActivityManager.getRunningAppProcesses();
        if (pids == null || pids.isEmpty()) {
            return false;
        }

        String mainProcess = "";
        for (int i = 0; i < pids.size(); ++i) {
            if (pids.get(i).pid == pid) {
                ActivityManager.RunningAppProcessInfo info = pids.get(i);
                mainProcess = info.processName;
            }
        }
        return "com.didichuxing.rainbow".equals(mainProcess);
    }

    /**
     * Returns the top activity of the first running task as ComponentName text, or null when no
     * task is returned.
     */
    public static String getTopActivityName(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> mRunningTaskInfos = mActivityManager.getRunningTasks(1);
        if (mRunningTaskInfos != null && mRunningTaskInfos.size() > 0) {
            ActivityManager.RunningTaskInfo mRunningTaskInfo = mRunningTaskInfos.get(0);
            return mRunningTaskInfo.topActivity.toString();
        } else {
            return null;
        }
    }

    /**
     * A null string becomes empty; everything else goes to the shared parser with the application
     * context.
     */
    public static CharSequence parseEmoji(String content) {
        if (content == null) {
            return "";
        }
        return HorcruxParser.INSTANCE.parseEmoji(RainbowAppDelegate.getAppContext(), content);
    }

    /**
     * Removes em tags, and the section-sign markers only when "§§" is present. For example,
     * "a§§b§/§c" loses "§§" to give "ab§/§c", then "§/§" to give "abc".
     */
    public static String stripHighlightTags(String content) {
        if (TextUtils.isEmpty(content)) return "";

        String stripped = content.replace("<em>", "").replace("</em>", "");
        if (stripped.contains("§§")) {
            stripped = stripped.replace("§§", "").replace("§/§", "");
        }

        return stripped;
    }
}
