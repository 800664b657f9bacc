package com.didichuxing.rainbow.upgrade;

import android.content.Context;

import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.utils.CityManager;
import com.didichuxing.upgrade.core.b_2;
import com.didichuxing.upgrade.core.d;

public final class UpgradeInitializer {

    private UpgradeInitializer() {
    }

    /**
     * Lazy singleton without synchronization; concurrent first calls could create more than one
     * instance.
     */
    public static UpgradeInitializer getInstance() {
        if (instance == null) {
            instance = new UpgradeInitializer();
        }
        return instance;
    }

    private static UpgradeInitializer instance;

    /**
     * A null context skips all registration and the upgrade check entirely.
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        // Callbacks and notification style are registered before checkUpgrade so the check can
        // read them.
        registerCallbacks();
        registerNotification(context);
        checkUpgrade(context);
    }

    private void registerCallbacks() {
        d.a().a(new b_2.d() {
        });

        d.a().a(new b_2.i() {
            @Override
            public String a() {
                return LoginFacade.getPhone();
            }
        });

        d.a().a(new b_2.c() {
            @Override
            public String a() {
                return CityManager.getInstance().getCityId();
            }
        });

        d.a().a(new b_2.a_2() {
            @Override
            public int a() {
                // Fixed integer handed to the upgrade SDK through b_2.a_2; keep it unchanged
                // unless the receiving side changes too.
                return 20009;
            }
        });

        d.a().a((b_2.j)
                () -> getLoginToken());
    }

    /**
     * Despite the name, this supplies the user id from LoginFacade, not a token.
     */
    private static String getLoginToken() {
        return LoginFacade.getUid();
    }

    /**
     * 注册通知栏样式信息
     */
    private void registerNotification(final Context context) {
        // Captures context for the lifetime of the registration, so strings are resolved each time
        // they are asked for.
        d.a().a(new b_2.h() {
            @Override
            public String b() {
                return context.getResources().getString(R.string.update_title);
            }

            @Override
            public String c() {
                return context.getResources().getString(R.string.update_text);
            }

            @Override
            public String d() {
                return context.getResources().getString(R.string.update_ticker);
            }

            @Override
            public int a() {
                return R.mipmap.ic_launcher;
            }
        });
    }

    private void checkUpgrade(Context context) {
        d.a().a(context, 0L);
    }

}
