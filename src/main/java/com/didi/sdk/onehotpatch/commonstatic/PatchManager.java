package com.didi.sdk.onehotpatch.commonstatic;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.didi.sdk.base.privatelib.R;

import java.io.File;

/**
 * Where the hot patches live: the patch server's host and the app key that the module downloader
 * asks it with, and the folder that holds the patch installed for this version of the app.
 */
public final class PatchManager {

    /** The system property that names the patch server (a base URL); unset, the string onehotpatch_host. */
    public static final String HOST_PROPERTY = "com.didi.sdk.onehotpatch.host";

    static final String PATCH_DIR = "onehotpatch";

    static final String PATCH_FILE = "patch.jar";

    private PatchManager() {
    }

    /** The patch server: the setting HOST_PROPERTY, else the resources' host. */
    public static String getHost(Context context) {
        return System.getProperty(HOST_PROPERTY, context.getString(R.string.onehotpatch_host));
    }

    /** The key under which the patch server knows this app: its package name. */
    public static String getAppKey(Context context) {
        return context.getPackageName();
    }

    /** The folder that holds the patches, one sub-folder a version code of the app. */
    public static File getPatchDir(Context context) {
        return new File(context.getFilesDir(), PATCH_DIR);
    }

    /** The patch installed for the running version code, or null when there is none. */
    public static File getInstalledPatch(Context context) {
        File patch = getPatchFile(context);
        return patch.isFile() ? patch : null;
    }

    /** Where the patch for the running version code is installed. */
    public static File getPatchFile(Context context) {
        return new File(new File(getPatchDir(context), String.valueOf(getVersionCode(context))), PATCH_FILE);
    }

    static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }
}
