/*
 * Identifies the device's system build from build properties read with the getprop command,
 * falling back to Build.DISPLAY and Build.MANUFACTURER, and maps it to one of the MODEL_ integer
 * constants. check resolves the name once and caches it in sName with its version in sVersion.
 * After that, every is*() helper and getModel only compare strings. getModel also caches its own
 * result, so the properties are read at most once in normal use.
 */
package com.didi.map.sdk.fullscreen;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 判断手机系统类型
 */
public class RomHelper {

    private static final String TAG = "lcyRom";
    public static final int MODEL_NONE = 0x0;
    public static final int MODEL_HUAWEI = 0x1;
    public static final int MODEL_XIAOMI = 0x2;
    public static final int MODEL_OPPO = 0x3;
    public static final int MODEL_VIVO = 0x4;
    public static final int MODEL_SMARTISAN = 0x5;
    public static final int MODEL_MEIZU = 0x6;
    public static final int MODEL_360 = 0x7;

    private static final String KEY_VERSION_EMUI = "ro.build.version.emui";
    private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
    private static final String KEY_VERSION_OPPO = "ro.build.version.opporom";
    private static final String KEY_VERSION_SMARTISAN = "ro.smartisan.version";
    private static final String KEY_VERSION_VIVO = "ro.vivo.os.version";

    private static final String ROM_NAME_EMUI = "EMUI";
    private static final String ROM_NAME_MIUI = "MIUI";
    private static final String ROM_NAME_OPPO = "OPPO";
    private static final String ROM_NAME_VIVO = "VIVO";
    private static final String ROM_NAME_SMARTISAN = "SMARTISAN";
    private static final String ROM_NAME_FLYME = "FLYME";
    private static final String ROM_NAME_QIKU = "QIKU";

    /**
     * -1 means not yet computed; getModel replaces it before returning, so callers never see -1.
     */
    private static int model = -1;
    private static String sName;
    private static String sVersion;

    public static int getModel() {

        if (model != -1) return model;
        // Set before the checks so that a device matching none of them keeps MODEL_NONE.
        model = MODEL_NONE;

        // sName holds a single value, so at most one of these checks succeeds and their order does
        // not change the result. Each literal equals the matching MODEL_ constant declared above.
        if (isEmui()) {
            model = 1;
        } else if (is360()) {
            model = 7;
        } else if (isFlyme()) {
            model = 6;
        } else if (isMiui()) {
            model = 2;
        } else if (isOppo()) {
            model = 3;
        } else if (isVivo()) {
            model = 4;
        } else if (isSmartisan()) {
            model = 5;
        }

        return model;
    }

    private static boolean isEmui() {
        return check(ROM_NAME_EMUI);
    }

    private static boolean isMiui() {
        return check(ROM_NAME_MIUI);
    }

    private static boolean isVivo() {
        return check(ROM_NAME_VIVO);
    }

    private static boolean isOppo() {
        return check(ROM_NAME_OPPO);
    }

    private static boolean isFlyme() {
        return check(ROM_NAME_FLYME);
    }

    private static boolean is360() {
        // Both names can only match through the manufacturer fallback in check, since no property
        // key sets either of them.
        return check(ROM_NAME_QIKU) || check("360");
    }

    private static boolean isSmartisan() {
        return check(ROM_NAME_SMARTISAN);
    }

    private static String getName() {
        if (sName == null) {
            // The argument's result is discarded; the call is made only to fill sName and
            // sVersion.
            check("");
        }
        return sName;
    }

    private static String getVersion() {
        if (sVersion == null) {
            check("");
        }
        return sVersion;
    }

    private static boolean check(String rom) {
        // After the first call every check is a plain string comparison, so no further getprop
        // processes are started.
        if (sName != null) {
            return sName.equals(rom);
        }

        // Properties are tried in a fixed order and the first non-empty one wins, with its value
        // kept as sVersion. An unset property gives null or an empty line, and isEmpty treats both
        // as absent.
        if (!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_MIUI))) {
            sName = ROM_NAME_MIUI;
        } else if (!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_EMUI))) {
            sName = ROM_NAME_EMUI;
        } else if (!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_OPPO))) {
            sName = ROM_NAME_OPPO;
        } else if (!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_VIVO))) {
            sName = ROM_NAME_VIVO;
        } else if (!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_SMARTISAN))) {
            sName = ROM_NAME_SMARTISAN;
        } else {
            // With no known property set, the build display string is checked for ROM_NAME_FLYME,
            // ignoring case.
            sVersion = Build.DISPLAY;
            if (sVersion.toUpperCase().contains(ROM_NAME_FLYME)) {
                sName = ROM_NAME_FLYME;
            } else {
                sVersion = "unknown";
                // The last resort is the upper-cased manufacturer, e.g. "Foo" becomes "FOO". It
                // matches no ROM_NAME_ constant, so getModel keeps MODEL_NONE unless it equals one
                // of the names is360 tests.
                sName = Build.MANUFACTURER.toUpperCase();
            }
        }

        return sName.equals(rom);
    }

    private static String getProp(String name) {
        String line = null;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            // Starts a separate getprop process for each property queried, which is why check
            // caches its result.
            p = Runtime.getRuntime().exec("getprop " + name);
            if (p != null) {
                input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
                line = input.readLine();
                input.close();
            }
        } catch (IOException ex) {
            // An IOException makes the result null, which callers treat the same as an unset
            // property.
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Destroying the process also closes its other streams.
            if (p != null) {
                p.destroy();
            }
        }
        // Only the first line of the command's output is returned, or null when the output was
        // empty.
        return line;
    }

    public static String getSystemProperties(String property) {
        String deviceid = "";
        Class<?> clazz = null;
        try {
            // android.os.SystemProperties is reached by reflection, since the SDK does not expose
            // it to apps.
            clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            // get is a static method, so no instance is passed to the call.
            deviceid = (String) (get.invoke(null, property));
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }
        // If any of the caught reflection exceptions occurs, deviceid keeps its initial value and
        // that is returned.
        return deviceid;
    }
}
