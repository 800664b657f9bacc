/*
 * Shows a dialog that tells the user which runtime permissions are off and offers to open this
 * app's system settings page. The public method turns the permission strings into a message, one
 * paragraph per permission, and passes it with fixed confirm and cancel labels to the private
 * method, which builds and shows the dialog. The confirm button starts the app-details settings
 * screen with startActivityForResult and request code 201, so the calling activity gets the
 * outcome in onActivityResult. Both button handlers and the show step clear the shared static
 * builder.
 */
package com.didi.sdk.keyreport.tools;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * 权限申请统一工具
 */
public class PermissionUtil {

    private static final String PERMISSION_NAME_CAMERA = "相机";
    private static final String PERMISSION_NAME_RECORD_AUDIO = "录音";
    private static final String PERMISSION_NAME_EXTERNAL_STORAGE = "存储";

    /**
     * The builder is held only while a dialog is built and shown, then cleared so that no activity
     * is kept alive by it.
     */
    private static AlertDialog.Builder mPermissionDialog;

    /**
     * Returns the dialog that is already showing, so the caller can dismiss it. The builder is
     * only created when the static field is null.
     */
    private static AlertDialog showPermissionDialog(final Activity activity, String content,
                                                    String confirmText, String closeText, final View.OnClickListener cancelOnclickListener) {
        // Each call builds a fresh builder with its own content, listener and activity.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
            mPermissionDialog.setMessage(content);
            mPermissionDialog.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    toPermissionSetting(activity);
                    mPermissionDialog = null;
                }
            });
            mPermissionDialog.setNegativeButton(closeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mPermissionDialog = null;
                    if (cancelOnclickListener != null) {
                        // The caller's listener gets null as its view, so it must not use that
                        // argument.
                        cancelOnclickListener.onClick(null);
                    }
                }
            });
            // The dialog can't be dismissed with back or an outside tap, so it only closes
            // through one of the two buttons.
            mPermissionDialog.setCancelable(false);
        }

        AlertDialog mLocationPermissionDialog = mPermissionDialog.show();
        // Clearing here runs right after show, well before either button handler runs, so the
        // handlers' own clearing finds the field already null or holding a later builder.
        mPermissionDialog = null;
        return mLocationPermissionDialog;
    }

    /**
     * 显示权限关闭的弹框
     * 显示文案可优化，根据权限名字显示相应文案
     */
    public static AlertDialog showPermissionDialog(final Activity activity, final String[] permissions, final View.OnClickListener onclickListener) {
        // The same listener is used for the cancel button only; the settings button does not call
        // it.
        return showPermissionDialog(activity, getPermissionDescription(permissions), "设置", "取消", onclickListener);
    }

    /**
     * A null or empty array gives an empty message, so the dialog shows only its buttons.
     */
    private static String getPermissionDescription(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        int length = permissions.length;
        // The blank-line separator goes only between entries. For example, CAMERA and RECORD_AUDIO
        // give two sentences with one blank line between them and nothing after the last one.
        for (int i = 0; i < permissions.length; i++) {
            if (i != length - 1) {
                sb.append(getSinglePermissionDescription(permissions[i]));
                sb.append("\n\n");
            } else {
                sb.append(getSinglePermissionDescription(permissions[i]));
            }
        }
        return sb.toString();
    }

    /**
     * A permission that is not matched leaves the name empty, so the sentence still appears, only
     * without a name. Both storage permissions map to the same name, so passing both repeats one
     * sentence.
     */
    private static String getSinglePermissionDescription(String permission) {
        String permissionName = "";
        if (Manifest.permission.CAMERA.equals(permission)) {
            permissionName = PERMISSION_NAME_CAMERA;
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            permissionName = PERMISSION_NAME_RECORD_AUDIO;
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            permissionName = PERMISSION_NAME_EXTERNAL_STORAGE;
        }

        return permissionName + "权限已关闭，开启后以便您使用" + permissionName + "相关功能";
    }

    private static void toPermissionSetting(Activity activity) {
        // The "package:" URI points the settings screen at this app's own detail page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        activity.startActivityForResult(intent, 201);
    }
}
