/*
 * Exposes device, app, network and security queries through one singleton that forwards each
 * ISystemUtil call to the provider resolved through ServiceProviderManager. The provider is looked
 * up once, when getInstance first runs, and is kept from then on. The methods here add no logic of
 * their own, so results, threading and blocking behaviour all come from that provider.
 */
package com.didi.commoninterfacelib.config;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.didi.commoninterfacelib.ServiceProviderManager;

public class SystemConfigHelper implements ISystemUtil {

    /**
     * Delegate for every call. It is null when no ISystemUtil provider is registered, and then
     * each method below dereferences null.
     */
    private ISystemUtil iSystemUtil;

    private static SystemConfigHelper systemConfigHelper;

    private SystemConfigHelper() {
        // Goes through the shared cache, so this instance and any other getComponent caller for
        // ISystemUtil get the same provider object.
        iSystemUtil = ServiceProviderManager.getInstance().getComponent(ISystemUtil.class);
    }


    /**
     * Creates the instance lazily on the first call. Later calls return it without looking up the
     * provider again.
     */
    public static SystemConfigHelper getInstance() {
        if (systemConfigHelper == null) {
            systemConfigHelper = new SystemConfigHelper();
        }
        return systemConfigHelper;
    }

    @Override
    public String getModel() {
        return iSystemUtil.getModel();
    }

    @Override
    public String getVersion() {
        return iSystemUtil.getVersion();
    }

    @Override
    public String getDeviceTime() {
        return iSystemUtil.getDeviceTime();
    }

    @Override
    public String getIMEI() {
        return iSystemUtil.getIMEI();
    }

    /**
     * The Async-suffixed variants are forwarded unchanged, so any difference from their plain
     * counterparts lies entirely in the provider.
     */
    @Override
    public String getIMEIAsync() {
        return iSystemUtil.getIMEIAsync();
    }

    @Override
    public String getIMSI() {
        return iSystemUtil.getIMSI();
    }

    @Override
    public String getCPUSerialno() {
        return iSystemUtil.getCPUSerialno();
    }

    @Override
    public String getCPUSerialnoAsync() {
        return iSystemUtil.getCPUSerialnoAsync();
    }

    @Override
    public String getAndroidID() {
        return iSystemUtil.getAndroidID();
    }

    @Override
    public String getMacSerialno() {
        return iSystemUtil.getMacSerialno();
    }

    @Override
    public String getMacSerialnoAsync() {
        return iSystemUtil.getMacSerialnoAsync();
    }

    @Override
    public int getScreenWidth() {
        return iSystemUtil.getScreenWidth();
    }

    @Override
    public int getScreenHeight() {
        return iSystemUtil.getScreenHeight();
    }

    @Override
    public int getScreenDpi() {
        return iSystemUtil.getScreenDpi();
    }

    @Override
    public String getVersionName() {
        return iSystemUtil.getVersionName();
    }

    @Override
    public String getVersionName(Context context) {
        return iSystemUtil.getVersionName();
    }

    @Override
    public String getChannelId() {
        return iSystemUtil.getChannelId();
    }

    @Override
    public String getAllInstalledPkg() {
        return iSystemUtil.getAllInstalledPkg();
    }

    @Override
    public PackageInfo getPackageApkInfo(String packageName) {
        return iSystemUtil.getPackageApkInfo(packageName);
    }

    /**
     * Both arguments pass straight through, and the provider decides how the version is compared
     * for that package.
     */
    @Override
    public boolean needDownOrUpdate(String packagename, int version) {
        return iSystemUtil.needDownOrUpdate(packagename, version);
    }

    @Override
    public String getNetworkType() {
        return iSystemUtil.getNetworkType();
    }

    @Override
    public boolean isWifiEnabled() {
        return iSystemUtil.isWifiEnabled();
    }

    @Override
    public boolean isGpsEnabled() {
        return iSystemUtil.isGpsEnabled();
    }

    @Override
    public String getLastModifiedMD5Str() {
        return iSystemUtil.getLastModifiedMD5Str();
    }

    @Override
    public String getLastModifiedMD5StrAsync() {
        return iSystemUtil.getLastModifiedMD5StrAsync();
    }

    @Override
    public String getPhoneNumber() {
        return iSystemUtil.getPhoneNumber();
    }

    @Override
    public boolean isRoot() {
        return iSystemUtil.isRoot();
    }

    @Override
    public boolean isRootAsync() {
        return iSystemUtil.isRootAsync();
    }
}
