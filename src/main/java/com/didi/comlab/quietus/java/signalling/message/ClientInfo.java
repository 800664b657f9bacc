/*
 * Device and SDK details that every Message carries under client_info; each field is captured from
 * Build and DeviceUtils when an instance is created.
 */
package com.didi.comlab.quietus.java.signalling.message;

import android.os.Build;

import com.didi.comlab.quietus.java.utils.DeviceUtils;
import com.google.gson.annotations.SerializedName;

class ClientInfo {
    @SerializedName("access")
    String access = DeviceUtils.getNetworkType();
    @SerializedName("sdk_type")
    String sdkType = "Android";
    /**
     * Fixed version text, sent unchanged with every message.
     */
    @SerializedName("sdk_version")
    String sdkVersion = "1.0.28";
    @SerializedName("os")
    String os = Build.MANUFACTURER;
    @SerializedName("device_type")
    String deviceType = Build.MODEL;
    @SerializedName("os_version")
    String osVersion = Build.VERSION.RELEASE;
    /**
     * The JSON key is camelCase, unlike the other snake_case keys.
     */
    @SerializedName("appVersion")
    String appVersion = DeviceUtils.getAppVersion();
}
