/*
 * Reads the PROJECT_KEY entry from the app's manifest meta-data, which is used as the client value
 * for login and logout.
 */
package com.didichuxing.ldapsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class ProjectKeyReader {

    public static String readProjectKey(Context context) {
        String project_key;
        try {
            ApplicationInfo e = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            Bundle bundle = e.metaData;
            // Missing meta-data or an unknown package gives an empty string, while a bundle
            // without the key gives null.
            project_key = bundle != null ? bundle.getString("PROJECT_KEY") : "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("LoginSDK","can not get the project key");
            project_key = "";
        }

        return project_key;
    }
}
