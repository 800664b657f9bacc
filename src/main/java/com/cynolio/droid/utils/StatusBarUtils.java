/*
 * Controls the status bar's background and icon colour across Android versions and vendor ROMs.
 * setTintColor and setTransparentStatusBar make the bar transparent and optionally paint a colour
 * behind it. setDarkStatusIcon picks a strategy from the API level and RomUtils checks, and
 * setDarkIcon dispatches to the Android M flag, the Meizu LayoutParams field or the MIUI window
 * method. The vendor paths rely on reflection and return false when it fails.
 */
package com.cynolio.droid.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * Makes the status bar transparent and tints it with the given color (API 19+)
     */
    public static void setTintColor(Activity activity, int colorResource) {
        // 仅限API 19以上使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Runs before the tint manager is constructed, so the window flags are already in
            // place when SystemBarTintManager reads the window.
            setTransparentStatusBar(activity);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(colorResource);
        }
    }

    /**
     * Makes the status bar transparent; on API 21+ the content is laid out behind it
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // API 21 or greater
            Window window = activity.getWindow();
            // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps
            // the reported insets fixed while system bars show or hide; this call replaces any
            // earlier visibility flags on the decor view.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            // setStatusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set
            // on the window.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // On API 19 and 20, the translucent-status flag is OR-ed into the current flags, so
            // the window's other flags are kept.
            attributes.flags |= bits;
            window.setAttributes(attributes);
        }
    }

    /**
     * 设置状态栏的图标颜色
     */
    public static boolean setDarkStatusIcon(Activity activity, boolean dark) {
        boolean result = false;
        int type = 0;

        // Below API 19 nothing changes and false is returned. From API 23, type 3 takes
        // setDarkIcon's default branch even on MIUI or Flyme. The result is true once a type is
        // chosen, whatever setDarkIcon reports.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                type = 3;
            } else if(RomUtils.isMiui()){
                type = 0;
            } else if(RomUtils.isFlyme()){
                type = 1;
            } else {
                return false;
            }
            setDarkIcon(activity, type, dark);
            result = true;
        }
        return result;
    }

    /**
     * 提供修改状态栏中系统图标库的前景色,目前只支持MIUI和魅族
     *
     * @param activity 当前的activity
     * @param type     支持android4.4以上，0为MIUI  1为FLYME，其他数值是android的默认做法
     * @param dark     状态栏图标是否黑色
     */
    public static boolean setDarkIcon(Activity activity, int type, boolean dark) {
        // Any type other than 0 or 1, such as 3, takes the platform path.
        switch (type) {
            case 0:
                return setDarkIconMiui(activity, dark);
            case 1:
                return setDarkIconMeizu(activity, dark);
            default:
                return setDarkIconM(activity, dark);
        }
    }

    /**
     * 提供设置Android M后，修改后背景为亮色的修改方法
     *
     * @param activity 当前的activity
     * @param isFitSys 状态栏图标是否黑色
     * @return 修改是否成功
     */
    public static boolean setDarkIconM(Activity activity, boolean isFitSys) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            // Read-modify-write keeps the other visibility flags, such as the layout flags from
            // setTransparentStatusBar, and the setter runs only when the value actually changes.
            int visibility = decorView.getSystemUiVisibility();
            if (isFitSys) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            if (decorView.getSystemUiVisibility() != visibility) {
                decorView.setSystemUiVisibility(visibility);
            }
            return true;
        }
        return false;
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为flyme用户
     *
     * @param activity 当前的activity
     * @param isFitSys 状态栏图标是否黑色
     * @return boolean 成功执行返回true
     */
    public static boolean setDarkIconMeizu(Activity activity, boolean isFitSys) {
        boolean result = false;
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // If LayoutParams lacks either field, getDeclaredField throws, the exception is caught
            // and false is returned.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag is a static constant, so it is read with a null target, while meizuFlags is
            // read from this window's attribute object; setAttributes then applies the changed
            // value.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (isFitSys) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置状态栏字体图标为深色，需要MIUIV6以上
     *
     * @param activity 当前的activity
     * @param isFitSys 状态栏图标是否黑色
     * @return boolean 成功执行返回true
     */
    public static boolean setDarkIconMiui(Activity activity, boolean isFitSys) {
        boolean result = false;
        try {
            Class<? extends Window> clazz = activity.getWindow().getClass();
            // Class.forName throws when this class is absent, which ends in the catch and a false
            // result.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            // The method is looked up on the window's runtime class; both calls pass darkModeFlag
            // second, with darkModeFlag first to turn dark icons on or 0 to turn them off.
            Method extraFlagField = clazz.getDeclaredMethod("setExtraFlags", int.class, int.class);
            //只需要状态栏字体变黑，不需要状态栏透明，或者其他
            if (isFitSys) {
                //状态码字体和图标变为黑色
                extraFlagField.setAccessible(true);
                extraFlagField.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);
            } else {
                //清除黑色字体
                extraFlagField.setAccessible(true);
                extraFlagField.invoke(activity.getWindow(), 0, darkModeFlag);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
