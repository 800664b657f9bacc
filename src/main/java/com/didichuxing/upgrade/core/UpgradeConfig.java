/*
 * Holds the upgrade module's settings as mutable static fields shared by all callers: plain
 * values, provider interfaces the host app implements to supply user, device and app data, and the
 * download retry limit. UpgradeManager's setters fill several of the providers, and UpgradeManager
 * reads phoneProvider and maxRetryCount when it reports and retries downloads.
 */
package com.didichuxing.upgrade.core;

import com.didichuxing.upgrade.ui.CommonConfig;

import java.util.Map;

/**
 * <p>
 * 升级 配置
 */
public class UpgradeConfig {

    /** The system property that names the update server (a base URL without the last "/"); unset, the string upgrade_host. */
    public static final String HOST_PROPERTY = "com.didichuxing.upgrade.host";

    /**
     * Starts as an empty string, not null, as sessionId does.
     */
    public static String cityId = "";

    /**
     * 手机号
     */
    public static PhoneProvider phoneProvider;

    public static AppInfoProvider appInfoProvider ;

    public static OrderIdProvider orderIdProvider;

    public static ChannelProvider channelProvider;

    public static UpgradeTag upgradeTag;

    /**
     * 乘客uid
     */
    public static PassengerUidProvider tokenProvider;

    public static String sessionId = "";

    public static DeviceIdProvider deviceIdProvider;

    public static UserIdProvider userIdProvider;

    public static CommonConfig commonConfig ;

    public static TokenProvider tokenProvider2;

    public static VersionCodeProvider versionCodeProvider;

    /**
     * Has no initializer, so it stays null until something assigns it.
     */
    public static Map<String, String> extraParams;

    /**
     * 可重复 发起下载 次数
     */
    public static int maxRetryCount = 2;

    public interface PhoneProvider {
        String getPhone();
    }

    /**
     * Declares no methods; an instance is only stored, through UpgradeManager.setUpgradeTag.
     */
    public interface UpgradeTag {
    }

    public interface PassengerUidProvider {
        String getDidiPassengerUid();
    }

    public interface ChannelProvider {
        String getBizName();
    }

    public interface AppInfoProvider {
        String getAppId();

        String getAppSecret();

        String getAppKey();

        int getAppVersionCode();
    }

    public interface VersionCodeProvider {
        int getBizId();
    }

    public interface OrderIdProvider {
        String getOrderId();
    }

    public interface DeviceIdProvider {
        String getDeviceId();
    }

    public interface UserIdProvider {
        String getUserId();
    }

    public interface TokenProvider {
        String getLatitude();
    }



}
