/*
 * Writes request parameters as string pairs into a map the caller owns. addDeviceInfo and
 * addAppInfo read fixed facts from Build, the context and helper classes, while addUserInfo copies
 * what UpgradeConfig's static providers and fields hold right now. Every put overwrites, so the
 * last write to a key wins.
 */
package com.didichuxing.upgrade.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.didichuxing.upgrade.omega.OmegaTracker;
import com.didichuxing.upgrade.core.UpgradeConfig;
import com.didichuxing.upgrade.util.DeviceInfo;
import com.didichuxing.upgrade.util.DeviceUtils2;
import com.didichuxing.upgrade.util.Encoder;
import com.didichuxing.upgrade.util.GoogleUtils;

import java.util.Map;

public class ParamsBuilder {
    public void addDeviceInfo(final Context context, final Map<String, String> params) {
        params.put("model", DeviceUtils2.getDeviceModel());
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("imei", DeviceInfo.getImei());
        params.put("pixels", DeviceInfo.getPixels());
        params.put("mac", DeviceInfo.getMacAddress());
        params.put("cpu", DeviceInfo.getCpu());
        params.put("android_id", DeviceInfo.getAndroidId());
        params.put("brand", Build.BRAND);
        // Holds "1" when GoogleUtils reports com.android.vending installed, otherwise "0".
        params.put("google", GoogleUtils.isAppInstalled(context, "com.android.vending") ? "1" : "0");
        params.put("sdk_version", "2.1.70");
    }

    public void addAppInfo(final Context context, final Map<String, String> params) {
        params.put("os_type", "android");
        params.put("version_code", String.valueOf(DeviceInfo.getVersionCode()));
        params.put("version", DeviceInfo.getVersionName(context));
        params.put("network_type", DeviceInfo.getNetworkType());
        params.put("app_name", context.getPackageName());
        // OmegaTracker gives an empty string when its SDK class is missing and null when the
        // reflective call fails, so this entry may be either.
        params.put("oid", OmegaTracker.getInstance().getOmegaId());
    }

    // 添加用户相关信息
    public void addUserInfo(Map<String, String> params) {
        // Each provider is optional; an unset one leaves its key absent, or at its earlier value
        // on a reused map.
        if (null != UpgradeConfig.orderIdProvider) {
            params.put("city_id", UpgradeConfig.orderIdProvider.getOrderId());
        }
        if (null != UpgradeConfig.tokenProvider) {
            params.put("uid", UpgradeConfig.tokenProvider.getDidiPassengerUid());
        }
        if (null != UpgradeConfig.phoneProvider) {
            String pnum = UpgradeConfig.phoneProvider.getPhone();
            // Stored only for a non-empty number, encoded from its bytes in the platform default
            // charset.
            if (!TextUtils.isEmpty(pnum)) {
                params.put("tn", Encoder.encode(pnum.getBytes()));
            }
        }
        if (null != UpgradeConfig.userIdProvider) {
            params.put("lang", UpgradeConfig.userIdProvider.getUserId());
        }
        if (null != UpgradeConfig.deviceIdProvider) {
            params.put("lng", UpgradeConfig.deviceIdProvider.getDeviceId());
        }
        if (null != UpgradeConfig.tokenProvider2) {
            params.put("lat", UpgradeConfig.tokenProvider2.getLatitude());
        }
        // Extras go in after the keys above and replace any of them with the same name; biz_name,
        // biz_id and channel, written later, can in turn replace extras.
        if (null != UpgradeConfig.extraParams && UpgradeConfig.extraParams.size() > 0) {
            params.putAll(UpgradeConfig.extraParams);
        }
        if (null != UpgradeConfig.channelProvider) {
            params.put("biz_name", UpgradeConfig.channelProvider.getBizName());
        }
        if (null != UpgradeConfig.versionCodeProvider) {
            // Concatenation with an empty string turns whatever getBizId returns into its string
            // form.
            params.put("biz_id", "" + UpgradeConfig.versionCodeProvider.getBizId());
        }

        if (!TextUtils.isEmpty(UpgradeConfig.cityId)) {
            params.put("channel", UpgradeConfig.cityId);
        }
    }
}
