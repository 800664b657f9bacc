/*
 * Checks runtime permissions. Below API 23, hasPermissions returns true without checking.
 * Otherwise every listed permission must be granted, and the check stops at the first one that is
 * not; an empty list passes.
 */
package com.didichuxing.rainbow.utils.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

@SuppressWarnings("WeakerAccess")
public class PermissionChecker {

	public static boolean hasPermissions(Context context, String... permissions) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isAllGranted(context, permissions);
	}

	private static boolean isAllGranted(Context context, String... permissions) {
		for (String per : permissions) {
			if (ActivityCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
