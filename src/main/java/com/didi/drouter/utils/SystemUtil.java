/*
 * Static helpers that find the process's Application, the current process name, and whether the
 * app is debuggable. The Application and the process name are cached in static fields after their
 * first successful lookup. getProcessName and isDebug read the context through
 * DRouter.getContext().
 */
package com.didi.drouter.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.didi.drouter.api.DRouter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

public class SystemUtil {

    /**
     * Monitor for handing the Application from the main thread to a waiting caller.
     */
    private static final Object lock = new Object();
    private static Application sApplication;
    private static String processName;

    /**
     * 获取全局Context
     *
     * @return 当前进程application instance
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static Application getApplication(Application inputApp) {
        // An Application passed in wins outright and is not cached.
        if (null != inputApp) {
            return inputApp;
        }
        if (null != sApplication) {
            return sApplication;
        }
        // 减少不必要的主线程post，优先主动获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                || Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Taken when the SDK is at or above JELLY_BEAN_MR2 or the caller is already on the
            // main thread; otherwise the read is posted to the main thread and the caller blocks.
            sApplication = ActivityThread.currentApplication();
        } else {
            // The caller holds the lock while posting, so the runnable cannot enter its
            // synchronized block until wait() releases the lock, and its notify cannot fire before
            // the caller is waiting.
            synchronized (lock) {
                RouterExecutor.main(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            sApplication = ActivityThread.currentApplication();
                            lock.notify();
                        }
                    }
                });
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    // On interrupt, execution continues and returns whatever sApplication holds,
                    // which can be null.
                    e.printStackTrace();
                }
            }
        }
        Log.d("DRouterCore", "drouter get application from system: " + (null != sApplication));
        return sApplication;
    }

    /**
     * 获取进程名
     * @return 进程名
     */
    public static String getProcessName() {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        // The context is only used by the fallbacks below.
        Context context = DRouter.getContext();
        int mPid = android.os.Process.myPid();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream("/proc/" + mPid + "/cmdline"), Charset.forName("ISO-8859-1")), 32);
            processName = reader.readLine().trim();
            return processName;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the reader on every path, including the early return with the name.
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Fallback when /proc cannot be read: match this pid among the running app processes.
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null != mActivityManager) {
            List<ActivityManager.RunningAppProcessInfo> mProcessList = mActivityManager.getRunningAppProcesses();
            if (null != mProcessList) {
                for (ActivityManager.RunningAppProcessInfo appProcess: mProcessList) {
                    if (appProcess.pid == mPid) {
                        processName = appProcess.processName;
                        return processName;
                    }
                }
            }
        }
        // Last resort: the package name, cached like the other results.
        processName = context.getPackageName();
        return processName;
    }

    /**
     * drouter is debug
     * @return 是否是debug
     */
    public static boolean isDebug() {
        try {
            Context context = DRouter.getContext();
            ApplicationInfo info = context.getApplicationInfo();
            // Debuggable when the FLAG_DEBUGGABLE bit is set in the application flags.
            boolean isDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            Log.d("DRouterCore", "drouter is debug: " + isDebug);
            return isDebug;
        } catch (Exception e) {
            return false;
        }
    }

}
