/*
 * Configures the shared UpgradeManager with providers for phone, city id, user id, biz id and
 * notification resources, then starts its upgrade check. init registers every provider before
 * starting the check, so they are in place when the manager begins.
 */
package com.didichuxing.rainbow.upgrade;

import android.content.Context;

import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.utils.CityManager;
import com.didichuxing.upgrade.core.UpgradeConfig;
import com.didichuxing.upgrade.core.UpgradeManager;

public final class UpgradeInitializer {

    private UpgradeInitializer() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static UpgradeInitializer getInstance() {
        if (instance == null) {
            instance = new UpgradeInitializer();
        }
        return instance;
    }

    private static UpgradeInitializer instance;

    public void init(Context context) {
        // A null context returns before anything is registered, so the upgrade check never starts.
        if (context == null) {
            return;
        }
        registerCallbacks();
        registerNotification(context);
        checkUpgrade(context);
    }

    private void registerCallbacks() {
        UpgradeManager.getInstance().setUpgradeTag(new UpgradeConfig.UpgradeTag() {
        });

        UpgradeManager.getInstance().setPhoneProvider(new UpgradeConfig.PhoneProvider() {
            @Override
            public String getPhone() {
                return LoginFacade.getPhone();
            }
        });

        // The order-id slot is filled with the current city id from CityManager, read each time
        // the manager asks.
        UpgradeManager.getInstance().setOrderIdProvider(new UpgradeConfig.OrderIdProvider() {
            @Override
            public String getOrderId() {
                return CityManager.getInstance().getCityId();
            }
        });

        UpgradeManager.getInstance().setVersionCodeProvider(new UpgradeConfig.VersionCodeProvider() {
            @Override
            public int getBizId() {
                // Fixed integer handed to the upgrade SDK as its biz id; keep it unchanged
                // unless the receiving side changes too.
                return 20009;
            }
        });

        // The lambda returns LoginFacade.getUid() through getLoginToken, evaluated at call time
        // rather than at registration.
        UpgradeManager.getInstance().setPassengerUidProvider(
                () -> getLoginToken());
    }

    private static String getLoginToken() {
        return LoginFacade.getUid();
    }

    /**
     * 注册通知栏样式信息
     */
    private void registerNotification(final Context context) {
        // Each method reads its value when called, through the context captured here. Three
        // methods return string resources and one returns the launcher icon resource id.
        UpgradeManager.getInstance().setAppInfoProvider(new UpgradeConfig.AppInfoProvider() {
            @Override
            public String getAppId() {
                return context.getResources().getString(R.string.update_title);
            }

            @Override
            public String getAppSecret() {
                return context.getResources().getString(R.string.update_text);
            }

            @Override
            public String getAppKey() {
                return context.getResources().getString(R.string.update_ticker);
            }

            @Override
            public int getAppVersionCode() {
                return R.mipmap.ic_launcher;
            }
        });
    }

    private void checkUpgrade(Context context) {
        // Passes a zero delay; this runs only after the providers above are registered.
        UpgradeManager.getInstance().initDelayed(context, 0L);
    }

}
