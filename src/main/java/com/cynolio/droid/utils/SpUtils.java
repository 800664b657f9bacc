/*
 * Keeps one process-wide SharedPreferences wrapper. init records a Context and creates the
 * instance with the default file name, and getInstance returns that same instance on every later
 * call.
 */
package com.cynolio.droid.utils;

import android.content.Context;
import android.content.SharedPreferences;

import didi.com.dicommon.context.ContextHolder;

public class SpUtils {
    private SharedPreferences prefs;

    public static SpUtils init(Context context) {
        SpUtils.appContext = context;
        SpUtils spUtils = getInstance("", 0);
        return spUtils;
    }

    /**
     * The name and mode only matter on the first call; once an instance exists, later calls get it
     * back whatever file they ask for, and a blank name such as "  " becomes "spUtils".
     */
    public static SpUtils getInstance(String sp, int mode) {
        if (isBlank(sp)) {
            sp = "spUtils";
        }
        if (instance == null) {
            instance = new SpUtils(sp, mode);
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }


    private SpUtils(String name, int mode) {
        // Without a prior init, prefs come from ContextHolder's context; calling init after the
        // instance exists updates appContext but does not reopen prefs.
        if (appContext == null) {
            this.prefs = ContextHolder.getContext().getSharedPreferences(name, mode);
        } else {
            this.prefs = appContext.getSharedPreferences(name, mode);
        }
    }

    /**
     * Checks whether a string is null or consists of whitespace only
     *
     * @param str The string to check
     * @return boolean
     */
    private static boolean isBlank(String str) {
        if (null == str) {
            return true;
        } else {
            int l = str.length();

            for (int i = 0; i < l; ++i) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return false;
                }
            }

            return true;
        }
    }

    private static Context appContext;
    private static SpUtils instance;
}
