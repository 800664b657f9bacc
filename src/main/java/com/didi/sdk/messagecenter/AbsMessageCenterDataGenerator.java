/*
 * Base data provider for the message center that implements the app, build, city, device, map,
 * system, user, location and external-push generator interfaces in one class. Device identifiers,
 * network, channel and version values come from SystemUtil, and OS, brand and model come from
 * android.os.Build. Every other getter returns a fixed default, so a concrete subclass overrides
 * those it can fill with real values.
 */
package com.didi.sdk.messagecenter;

import android.content.Context;
import android.os.Build;

import com.didi.sdk.data.AppDataGenerator;
import com.didi.sdk.data.BuildDataGenerator;
import com.didi.sdk.data.CityDataGenerator;
import com.didi.sdk.data.DeviceDataGenerator;
import com.didi.sdk.data.MapDataGenerator;
import com.didi.sdk.data.SystemDataGenerator;
import com.didi.sdk.data.UserDataGenerator;
import com.didi.sdk.data.UserLocationDataGenerator;
import com.didi.sdk.push.OutPushDataGenerator;
import com.didi.sdk.util.SystemUtil;

public abstract class AbsMessageCenterDataGenerator
        implements AppDataGenerator, BuildDataGenerator, CityDataGenerator, DeviceDataGenerator,
        MapDataGenerator, SystemDataGenerator, UserDataGenerator, UserLocationDataGenerator, OutPushDataGenerator {

    /**
     * Hardware and network identifiers are delegated to SystemUtil, which MessageCenter.init
     * initializes with a context before use.
     */
    @Override
    public String getIMEI() {
        return SystemUtil.getIMEI();
    }

    @Override
    public String getMac() {
        return SystemUtil.getMacSerialno();
    }

    @Override
    public String getCPU() {
        return SystemUtil.getCPUSerialno();
    }

    @Override
    public String getAndroidID() {
        return SystemUtil.getAndroidID();
    }

    @Override
    public String getNetWorkType() {
        return SystemUtil.getNetworkType();
    }

    @Override
    public String getOS() {
        // The OS value is the user-visible Android release string, not the SDK integer.
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getChannelID() {
        return SystemUtil.getChannelId();
    }

    @Override
    public int getVersionCode() {
        return SystemUtil.getVersionCode();
    }

    @Override
    public String getVersion() {
        return SystemUtil.getVersionName();
    }

    /**
     * City, device, local-code and UUID getters return empty strings rather than null, so callers
     * get a blank value until a subclass supplies one.
     */
    @Override
    public String getCityID() {
        return "";
    }

    @Override
    public String getDeviceID() {
        return "";
    }

    @Override
    public String getLang() {
        // The language is fixed to "zh-CN" here and does not consult LocaleCodeHolder.
        return "zh-CN";
    }

    @Override
    public String getLocalCode() {
        return "";
    }

    @Override
    public String getMapType(Context context) {
        // The map type is the constant "soso" whatever context is passed.
        return "soso";
    }

    @Override
    public String getSUUID() {
        return "";
    }

    @Override
    public String getUUID() {
        return "";
    }

    /**
     * With no override, the user location reports latitude and longitude of 0.
     */
    @Override
    public double getUserLat(Context context) {
        return 0;
    }

    @Override
    public double getUserLng(Context context) {
        return 0;
    }

}
