/*
 * Opens an external debug activity after a burst of rapid clicks on a view, but only in a
 * debuggable build. The click counter and the last click time are static, so every attached view
 * feeds the same burst count.
 */
package com.didi.thanos.weex.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.didi.thanos.weex.util.AppUtil;

public final class DebugSwitch {

    public static boolean showRefreshBtn = false;
    public static boolean remoteModeEnabled = false;

    private static int touchCount = 0;
    private static long touchTime = 0;

    private DebugSwitch() {
    }

    /**
     * 给某个控件注册连续点击事件，用来打开测试模式面板
     */
    public static void attachView(final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                // A gap over 500 ms restarts the burst. Six clicks each within 500 ms of the last
                // give counts 0,1,2,3,4,5, so the sixth click opens the panel.
                if (time - touchTime > 500) {
                    touchCount = 0;
                } else {
                    ++touchCount;
                }
                touchTime = time;
                if (touchCount >= 5) {
                    startDebugActivity(view.getContext());
                    // Both values are reset so that the next burst must start again from zero.
                    touchCount = 0;
                    touchTime = 0;
                }
            }
        });
    }

    /**
     * 进入测试Activity，只在debug下执行
     */
    public static void startDebugActivity(Context context) {
        try {
            if (!AppUtil.isDebuggable(context)) {
                return;
            }
            // The activity is found by name at runtime. If the class is absent, the exception is
            // caught below and only its stack trace is printed.
            Class clazz = Class.forName("com.didi.thanos.debug.ExternalDebugActivity");
            Intent intent = new Intent(context, clazz);
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context requires a new task flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
