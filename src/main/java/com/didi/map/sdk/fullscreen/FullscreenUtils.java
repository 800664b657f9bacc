/*
 * Static helpers for full-screen display and screen-notch handling. The open and exit methods
 * change window flags, system UI visibility and, on Android P and later, the cutout layout mode;
 * the exit methods undo the open ones. Screen width and status-bar height are read once and kept
 * in static fields. Notch detection has two paths: below P, checkCutout and cutoutUnderP pick a
 * per-vendor check from RomHelper.getModel() and answer at once; on P and later, cutoutOverP
 * installs an insets listener that reports the notch rectangle later, when the system applies
 * window insets.
 */
package com.didi.map.sdk.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.didi.map.sdk.fullscreen.event.GetPCutoutRectEvent;
import com.didi.map.sdk.fullscreen.listener.CheckCutoutListener;
import com.didi.map.sdk.fullscreen.listener.GetPCutoutRectListener;

import java.util.List;

import org.greenrobot.eventbus.c;

public class FullscreenUtils {
    /**
     * Log tag used by loggerD for the SDK-level traces in the open and exit methods and for each
     * cutout rectangle.
     */
    private static final String TAG = "lcyDisplayCutout";
    /**
     * Filled together by getScreenWidth on its first successful call; zero means not yet read.
     */
    private static int screenWidth, screenHeight;
    /**
     * Cached status bar height in px; stays zero while the system resource cannot be found, so
     * later calls look it up again.
     */
    private static int status_bar_height;

    /**
     * 开启全屏沉浸式模式
     *
     * @param hasFocus 要和onWindowFocusChanged中的hasFocus一致
     */
    public static void openFullScreenModel(Activity activity, boolean hasFocus) {
        if (activity == null) return;

        openFullScreenModel(activity.getWindow(), hasFocus);
    }

    /**
     * 开启全屏沉浸式模式
     *
     * @param hasFocus 要和onWindowFocusChanged中的hasFocus一致
     */
    public static void openFullScreenModel(Window window, boolean hasFocus) {
        loggerD("openFullScreenModel Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        // The SDK level is logged before the null check, so it is traced even when the window is
        // null.
        if (window == null) return;

        //隐藏状态栏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //获取当前页面 UI 的可视属性
        int uiVisibility = window.getDecorView().getSystemUiVisibility();
        // Default for the pre-P branches when hasFocus is false: the status bar is hidden and the
        // navigation bar is left alone.
        int uiVisibilityFlag = View.SYSTEM_UI_FLAG_FULLSCREEN;

        // On P and later, SHORT_EDGES lets content extend into the notch area along the short
        // screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //在刘海屏手机上,内容显示到刘海里
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            //声明内容全屏显示
            window.setAttributes(lp);
            // With focus, IMMERSIVE keeps the bars hidden until the user swipes them in; without
            // focus only the layout and fullscreen flags are added, so the navigation bar stays
            // visible.
            if (hasFocus) uiVisibilityFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            else uiVisibilityFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Between KITKAT and P, the navigation bar is hidden only while the window has focus,
            // since IMMERSIVE is applied with HIDE_NAVIGATION.
            if (hasFocus) uiVisibilityFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Between JELLY_BEAN and KITKAT there is no IMMERSIVE flag, so with focus only the
            // navigation and status bars are hidden.
            if (hasFocus) uiVisibilityFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            // Below JELLY_BEAN this branch ignores hasFocus; since uiVisibilityFlag is replaced
            // rather than combined, SYSTEM_UI_FLAG_FULLSCREEN is not applied on this path.
            uiVisibilityFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        // The new flags are ORed into the current visibility, so flags already set are kept and
        // this method never clears any of them.
        window.getDecorView().setSystemUiVisibility(uiVisibility | uiVisibilityFlag);
    }

    /**
     * 退出全屏模式,建议用户在onResume和onWindowFocusChanged时候调用
     */
    public static void exitFullScreenModel(Activity activity) {
        if (activity == null || activity.getWindow() == null) return;

        exitFullScreenModel(activity.getWindow());
    }

    /**
     * 退出全屏模式,建议用户在onResume和onWindowFocusChanged时候调用
     */
    public static void exitFullScreenModel(Window window) {
        loggerD("exitFullScreenModel Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        if (window == null) return;

        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every system UI flag, including any that
        // openFullScreenModel did not add.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Restores the default cutout mode so content no longer extends into the notch,
            // undoing the SHORT_EDGES set when opening.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            window.setAttributes(lp);
        }
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // Once a positive width is cached it is returned without querying the display again.
        if (screenWidth > 0) return screenWidth;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // The height is cached in the same call, so it is read only after getScreenWidth has been
        // called.
        screenHeight = displayMetrics.heightPixels;
        return screenWidth;
    }

    /**
     * 获取状态栏高度，==top值,也是刘海屏最小值
     *
     * @param context
     * @return top  值 px
     */
    public static int getStatusBarHeight(Context context) {
        if (status_bar_height > 0) {
            return status_bar_height;
        }
        // Looks up the platform dimen named status_bar_height; getIdentifier returns 0 when no
        // such resource exists.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // With no resource the cache stays zero and zero is returned, so the next call retries the
        // lookup.
        if (resId > 0) {
            status_bar_height = context.getResources().getDimensionPixelSize(resId);
        }
        return status_bar_height;
    }


    /**
     * 服务接口，各大手机厂服判断是否是刘海屏，返回true表示有刘海屏,更详细信息参见:
     * <p>
     * {@link CheckCutoutListener}
     *
     * @param activity
     * @param isImmersive
     * @param listener true表示该手机有刘海屏
     */
    public static void checkCutout(Activity activity, boolean isImmersive,CheckCutoutListener listener) {
        // The result is only delivered through the listener, so without one there is nothing to
        // do.
        if (listener == null) return ;
        // Below O every device is reported as having no notch, and no vendor check is run.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            listener.onCheckCutoutResult(false);
            return;
        }

        // RomHelper caches its result, so only the first call reads system properties. activity is
        // not null-checked and its window is passed straight through.
        int model = RomHelper.getModel();
        switch (model) {
            case RomHelper.MODEL_XIAOMI:
                listener.onCheckCutoutResult(UnderPCutoutUtils.getXiaomiHasCutout(activity, activity.getWindow(), isImmersive));
                break;
            case RomHelper.MODEL_HUAWEI:
                listener.onCheckCutoutResult(UnderPCutoutUtils.getHuaweiHasCutout(activity, activity.getWindow(), isImmersive));
                break;
            case RomHelper.MODEL_OPPO:
                listener.onCheckCutoutResult(UnderPCutoutUtils.getOppoHasCutout(activity));
                break;
            case RomHelper.MODEL_VIVO:
                listener.onCheckCutoutResult(UnderPCutoutUtils.getVivoHasCutout(activity));
                break;
            // Any model other than the four vendor models handled above reports false.
            default:
                listener.onCheckCutoutResult(false);
                break;
        }
    }

    /**
     * P版本以下可以使用的检测方法, 默认为沉浸会状态下
     * @param activity
     * @return
     */
    public static boolean cutoutUnderP(Activity activity) {
        if(activity == null) return false;
        // isImmersive is fixed to true for this overload.
        return cutoutUnderP(activity, activity.getWindow(), true);

    }

    /**
     * P版本以下的刘海屏检测,
     * @param context
     * @param window
     * @param isImmersive 是否是沉浸式状态栏
     * @return
     */
    public static boolean cutoutUnderP(Context context, Window window, boolean isImmersive) {
        if (context == null || window == null) return false;
        // Same SDK gate and vendor dispatch as checkCutout, but the answer is returned instead of
        // being passed to a listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        int model = RomHelper.getModel();
        switch (model) {
            case RomHelper.MODEL_XIAOMI:
                return UnderPCutoutUtils.getXiaomiHasCutout(context, window, isImmersive);
            case RomHelper.MODEL_HUAWEI:
                return UnderPCutoutUtils.getHuaweiHasCutout(context, window, isImmersive);
            case RomHelper.MODEL_OPPO:
                return UnderPCutoutUtils.getOppoHasCutout(context);
            case RomHelper.MODEL_VIVO:
                return UnderPCutoutUtils.getVivoHasCutout(context);
        }
        // Reached for any model without a vendor check.
        return false;
    }

    /**p版本以上刘海检测,建议用户填入参数{@link GetPCutoutRectListener}获取刘海精确位置
     *
     * @param activity
     */
    public static void cutoutOverP(Activity activity) {
        cutoutOverP(activity, null);
    }

    /**
     * p版本以上刘海检测
     * @param activity
     * @param listener
     */
    public static void cutoutOverP(Activity activity, final GetPCutoutRectListener listener) {
        // The root of the content view's hierarchy is where the insets listener is attached;
        // activity must be non-null with a window, since neither is checked.
        View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A View holds a single OnApplyWindowInsetsListener, so this replaces any listener
            // already set on the root view. The callback runs whenever insets are applied, not
            // during this call.
            rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    DisplayCutout displayCutout = insets.getDisplayCutout();
                    Rect rect = null;
                    if (displayCutout != null) {
                        List<Rect> rects = displayCutout.getBoundingRects();
                        // Only a notch touching the top edge is reported: for bounding rects
                        // [(0,2200,200,2280), (400,0,680,90)] the loop skips the first, whose top
                        // is 2200, and keeps the second. If no rect has top 0, rect stays null.
                        if (rects != null && rects.size() > 0) {
                            // 取第一个贴着屏幕顶部的刘海区域
                            for (Rect item : rects) {
                                loggerD(item.toString());
                                if (item.top == 0) {
                                    rect = item;
                                    break;
                                }
                            }
                        }
                    }
                    // The event and the listener both receive the same rect, which is null when
                    // there is no cutout or no top-edge cutout.
                    c.a().e(new GetPCutoutRectEvent(rect));
                    if (listener != null) 
                        listener.onGetPCutoutRect(rect);
                    // The insets are returned unchanged, so the view hierarchy still receives them
                    // as the system delivered them.
                    return insets;
                }
            });
        }
    }

    private static void loggerD(String msg) {
        Log.d(TAG, msg);
    }
}
