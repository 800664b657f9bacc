/*
 * Sets up the remote logging SDK once a user is logged in, and repeats that setup, followed by IM
 * initialisation, whenever a login-success broadcast arrives. getInstance lazily creates the
 * single instance, whose constructor binds a LocalBroadcastManager to the application context.
 * initLoggerSdk configures the SDK immediately if a session already exists, then always registers
 * loginReceiver. A later login therefore runs configureLogger and ImFacade.initIM through
 * TaskExecutor.
 */
package com.didichuxing.rainbow.utils.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.logging.LoggerConfig;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.logging.util.Supplier;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.login.LoginFacade;

import didi.com.dicommon.storage.KeyValueStore;
import didi.com.dicommon.util.TaskExecutor;

public final class LoggerManager {

    private static LoggerManager instance;

    private final LocalBroadcastManager localBroadcastManager;
    private LoggerManager() {
        localBroadcastManager = LocalBroadcastManager.getInstance(RainbowAppDelegate.getAppContext());
        AppLogger.getInstance().debug("LoggerManager: LoggerManager");
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the debug line runs on
     * every call.
     */
    public static synchronized LoggerManager getInstance() {
        if (instance == null) {
            instance = new LoggerManager();
        }
        AppLogger.getInstance().debug("LoggerManager: getInstance");
        return instance;
    }

    /**
     * Registers the receiver regardless of login state, so a user who logs in later still gets the
     * SDK configured.
     */
    public void initLoggerSdk(Context context) {
        AppLogger.getInstance().debug("LoggerManager: initLoggerSdk_before");
        if(LoginFacade.isLoggedIn()) {
            AppLogger.getInstance().debug("LoggerManager: initLoggerSdk_not_login");
            configureLogger(context);
        }
        registerLoginReceiver();
        AppLogger.getInstance().debug("LoggerManager: initLoggerSdk_after");
    }

    /**
     * Caps log storage at 550 MiB in total (576,716,800 bytes, which still fits in an int) and at
     * 5 MiB per file, with file logging and encryption switched on.
     */
    private void configureLogger(final Context context) {
        LoggerConfig config = new LoggerConfig.Builder()
                .serverHost("https://logcollect.example/")
                .totalFileSize(550 * 1024 * 1024)
                .maxFileSize(5 * 1024 * 1024)
                .fileLogEnabled(true)
                .encryptEnabled(true)
                .logDir(KeyValueStore.getTlogDir()) // 自定义该路径
                .phoneNumSupplier(new Supplier() {
                    // The phone number is fetched from LoginFacade each time get is called, not
                    // captured when the config is built.
                    @Override
                    public Object get() {
                        return phoneNumber();
                    }

                    public String phoneNumber() {
                        return LoginFacade.getPhone();
                    }
                })
                .build();
        LoggerFactory.init(context, config);
    }

    /**
     * Only the "intent_action_login_success" action is handled; any other or empty action returns
     * without doing anything.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            AppLogger.getInstance().debug("LoggerManager: onReceive_before");
            // A null intent yields a null action, which TextUtils.isEmpty treats as empty.
            final String action = intent != null ? intent.getAction() : null;
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "intent_action_login_success":
                    AppLogger.getInstance().debug("LoggerManager: ACTION_LOGIN_SUCCESS");
                    // Logger configuration runs before IM initialisation within the same task, so
                    // both happen after login.
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            configureLogger(context);
                            ImFacade.initIM();
                        }
                    });
                    break;

            }
        }
    };

    /**
     * Uses the local broadcast manager, so only broadcasts sent through LocalBroadcastManager
     * inside this app reach loginReceiver.
     */
    private void registerLoginReceiver() {
        AppLogger.getInstance().debug("LoggerManager: initReceiver");
        final IntentFilter filter = new IntentFilter();
        filter.addAction("intent_action_login_success");
        localBroadcastManager.registerReceiver(loginReceiver, filter);
    }

}
