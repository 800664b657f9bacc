/*
 * Checks and requests Android runtime permissions and sends the user to the app's system settings
 * once a permission can no longer be requested. requestPermission returns true when the permission
 * is held. Otherwise isPermanentlyDenied chooses between the system request dialog and a prompt
 * that leads to openAppSettings. isPermanentlyDenied reads and then rewrites a per-permission
 * entry in a key-value store owned by the single private instance, so each call also records state
 * for the next one. The target SDK version is read once from the package manager and kept in a
 * static field.
 */
package com.didichuxing.rainbow.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.didichuxing.rainbow.R;
import didi.com.dicommon.storage.KeyValueStore;
import didi.com.dicommon.storage.Storage;

import java.util.ArrayList;
import java.util.List;

/**
 * Android6.0+ 权限管理办法
 */
public final class PermissionUtils {

    /**
     * Built eagerly when the class loads; it exists to own permissionStore.
     */
    private static final PermissionUtils instance = new PermissionUtils();

    private final Storage permissionStore;

    /**
     * Zero means the value has not been read yet or the last read failed.
     */
    private static int targetSdkVersion;

    public static boolean requestPermission(Activity acc, String permission, String message, int requestId) {
        // True comes back without any UI. False means a system request or a settings prompt was
        // started, and the outcome arrives later.
        if (hasPermission(acc, permission)) {
            return true;
        } else {
            if (isPermanentlyDenied(acc, permission)) {
                showSettingsPrompt(acc, message);
            } else {
                ActivityCompat.requestPermissions(acc, new String[] {permission}, requestId);
            }

            return false;
        }
    }

    /**
     * Keeps the given order and returns an empty array when every permission is held or none are
     * passed.
     */
    public static String[] getNotGrantedPermissions(Activity acc, String... permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(acc, permission)) {
                list.add(permission);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Uses the camera description as the text of the settings prompt when the permission can no
     * longer be requested.
     */
    public static boolean requestCameraPermission(Activity acc, int requestId) {
        return requestPermission(acc, Manifest.permission.CAMERA, acc.getString
                (R.string.driver_sdk_permission_description_camera), requestId);
    }

    public static boolean requestStoragePermission(Activity acc, int requestId) {
        return requestPermission(acc, Manifest.permission.WRITE_EXTERNAL_STORAGE, acc.getString
                        (R.string.driver_sdk_permission_description_writestore),
                requestId);
    }

    /**
     * The first listener runs onDenied and the second onGranted. Each calls dismissKickoffDialog
     * in a finally block, so the dialog closes even when the callback throws.
     */
    public static void showGoToSettingsDialog(final Activity activity, String message, final PermissionCallback callback) {
        DialogManager.getInstance().showOkCancelDialog(activity, message,
                activity.getString(R.string.driver_sdk_cancel),
                activity.getString(R.string.driver_sdk_go_setting),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            callback.onDenied();
                        } finally {
                            DialogManager.getInstance().dismissKickoffDialog();
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            callback.onGranted();
                        } finally {
                            DialogManager.getInstance().dismissKickoffDialog();
                        }
                    }
                }, false);
    }

    public static void showSettingsPrompt(final Activity activity, String message) {
        // Only the onGranted path acts, by opening settings; onDenied only lets the dialog close.
        showGoToSettingsDialog(activity, message, new PermissionCallback() {
            @Override
            public void onGranted() {
                openAppSettings(activity);
            }

            @Override
            public void onDenied() {

            }
        });

    }

    /**
     * The string resource is formatted with args before it is shown, e.g. a %1$s in the format
     * takes args[0].
     */
    public static void showSettingsPromptRes(Activity acc, int id, Object... args) {
        showSettingsPrompt(acc, acc.getString(id, args));
    }

    public static void openAppSettings(Activity acc) {
        try {
            // Opens this app's details page in system settings. If that cannot start, it falls
            // back to the general settings screen, and a failure there is ignored.
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", acc.getPackageName(), null));
            acc.startActivity(i);
        } catch (Throwable e) {
            try {
                acc.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (Throwable ex) {
                // ignore
            }
        }
    }


    /**
     * Returns true only when the system would show no rationale and the store already holds an
     * entry for this permission. Before the first request neither holds, so the system dialog is
     * shown. After a normal denial the rationale flag is true, so the result is false. After a
     * "don't ask again" denial the flag stays false and the stored entry makes the call return
     * true.
     */
    public static boolean isPermanentlyDenied(Activity acc, String permission) {
        boolean result = false;

        boolean hasGranted = ActivityCompat.shouldShowRequestPermissionRationale(acc, permission);
        boolean exists = false;
        try {
            if (!hasGranted) {
                exists = instance.permissionStore.contains(permission);
                if (exists) {
                    result = true;
                }
            }
        } finally {
            // Written in a finally block, so the entry is recorded even if the lookup throws; this
            // write is what lets the next call's contains check succeed.
            instance.permissionStore.putBoolean3(permission, hasGranted);
        }

        return result;
    }

    private PermissionUtils() {
        permissionStore = KeyValueStore.open("permissions");
    }

    private static boolean hasPermission(Activity activity, String permission) {
        // Below Android 6.0 permissions are granted at install, so every permission counts as
        // held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A target SDK of 0, left by a failed lookup, takes the ContextCompat branch.
            if (getTargetSdkVersion(activity) >= Build.VERSION_CODES.M) {
                return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                return ContextCompat.checkSelfPermission(activity, permission)
                        == PackageManager.PERMISSION_GRANTED;
            }
        }
        return true;
    }

    public static final int getTargetSdkVersion(Activity activity) {
        // A failed lookup leaves 0, so the next call tries the package manager again.
        if (targetSdkVersion == 0) {
            synchronized (PermissionUtils.class) {
                try {
                    PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    targetSdkVersion = info.applicationInfo.targetSdkVersion;
                } catch (Throwable e) {
                    targetSdkVersion = 0;
                }
            }
        }
        return targetSdkVersion;
    }

    public interface PermissionCallback {

        void onGranted();

        void onDenied();
    }
}
