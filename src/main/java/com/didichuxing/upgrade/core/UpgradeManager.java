/*
 * Drives the upgrade check from start to install. After a delay it asks CubeRequest for a throttle
 * interval, skips automatic checks until that interval has passed since the stored timestamp, then
 * requests update info. When the response is complete, it shows a dialog whose confirm button
 * starts UpgradeDownloader. The singleton keeps the current task's ids, update type and force flag
 * in fields that dialogCallback and activeCallback share. PrefsStore keeps the last ignore time,
 * the grey-release version already shown and the ids of a downloaded package, so the first start
 * after installing can be reported. Failed downloads are retried after a delay up to
 * UpgradeConfig.maxRetryCount, and each stage sends an OmegaTracker event.
 */
package com.didichuxing.upgrade.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.didichuxing.download.task.DownloadFileManager;
import com.didichuxing.upgrade.R;
import com.didichuxing.upgrade.common.CommonParams;
import com.didichuxing.upgrade.common.PrefsStore;
import com.didichuxing.upgrade.model.UpdateInfo;
import com.didichuxing.upgrade.model.UpgradeInfo;
import com.didichuxing.upgrade.notification.UpgradeNotifier;
import com.didichuxing.upgrade.request.CubeRequest;
import com.didichuxing.upgrade.request.UpgradeRequest;
import com.didichuxing.upgrade.omega.OmegaTracker;
import com.didichuxing.upgrade.ui.DialogManager;
import com.didichuxing.upgrade.ui.UpgradeDialog;
import com.didichuxing.upgrade.util.DeviceInfo;
import com.didichuxing.upgrade.util.GoogleUtils;
import com.didichuxing.upgrade.util.Logger2;
import com.didichuxing.upgrade.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 升级管理
 */

public class UpgradeManager {

    private Context context;
    private Handler mainHandler;

    /**
     * Copied from the accepted response; it chooses dialog progress over notification progress and
     * whether ignoring records a timestamp.
     */
    private boolean forceUpdate;

    private int versionId;
    private int taskId;
    private int updateType;

    private String downloadUrl;
    private long downloadStartTime;
    /**
     * Task ids and update type of the current response, reused as the base of several tracking
     * events; puts overwrite the previous response's values.
     */
    private Map<String, Object> reportParams;

    /**
     * sdkInitialized makes initSdk run its work once; initializing is true from the cube request
     * until a request path ends, and blocks initDelayed meanwhile.
     */
    private boolean sdkInitialized = false;
    private boolean initializing = false;

    /**
     * Counts consecutive failed downloads of the current package; reset to 0 on success and after
     * giving up.
     */
    private int retryCount = 0;

    /**
     * The last confirmed package, kept so a retry can restart the same download.
     */
    private UpgradeInfo upgradeEntity;

    private static UpgradeManager instance;

    private UpgradeManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        forceUpdate = false;
        reportParams = new HashMap<>();
    }

    public static UpgradeManager getInstance() {
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    /**
     * Initializes immediately but runs the automatic check only after delayMillis on the main
     * thread; returns early while a previous request is still in progress.
     */
    public void initDelayed(final Context context, long delayMillis) {
        if (initializing) {
            Logger2.info("UpgradeSDK", "initializing --- ");
            return;
        }

        initSdk(context);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                requestUpdate(context, false);
            }
        }, delayMillis);
    }

    /**
     * Stores context for the prefs, dialogs and toasts used later; only automatic checks report
     * the first start after an upgrade.
     */
    private void requestUpdate(final Context context, final boolean manual) {
        this.context = context;
        initSdk(context);
        if (!manual) {
            reportFirstStartAfterUpgrade();
        }

            // Set before the cube request; it is cleared in onFailure below, when the interval has
            // not elapsed, and in both update-request callbacks.
            initializing = true;
            CubeRequest.request(context, new CubeRequest.CubeCallback() {
                @Override
                public void onSuccess(int switcher, int interval) {
                    // interval is in seconds, since isIntervalElapsed multiplies it by 1000.
                    requestServerUpdate(context, interval, manual);
                }

                @Override
                public void onFailure(int errorCode) {
                    Logger2.info("UpgradeSDK", "request cube failed. errorCode = " + errorCode);
                    initializing = false;
                    // A manual check must end its loading UI, so a cube failure is shown as the
                    // up-to-date toast, posted to the main thread.
                    if (manual) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                DialogManager.getInstance().hideLoading();
                                ToastUtils.show(context, context.getString(R.string.no_need_upgrade_tips));
                            }
                        });
                    }
                }
            });
    }

    /**
     * Reads the ids that onPatchSuccess stored with the app's version code at that time. For
     * example, stored task 5, version 9 and app version 120 with current version 121 sends one
     * event. It then zeroes the ids and stores 121, so the event is not sent again.
     */
    private void reportFirstStartAfterUpgrade() {
        PrefsStore prefs = PrefsStore.getInstance(context);
        int task_id = prefs.getInt("key_task_id", 0);
        int version_id = prefs.getInt("key_version_id", 0);
        int update_type = prefs.getInt("key_update_type", 0);
        int last_version = prefs.getInt("key_app_version", 0);
        int current_version = DeviceInfo.getVersionCode();
        // A zero task or version id means nothing was downloaded; an equal or higher stored
        // version means the package has not been installed yet.
        if (task_id != 0 && version_id != 0 && last_version < current_version) {
            Map<String, Object> params = new HashMap<>();
            params.put("version_id", version_id);
            params.put("task_id", task_id);
            params.put("update_type", update_type);
            OmegaTracker.getInstance().trackEvent("appupdate_init_first_start", params);

            //清空版本信息
            prefs.putInt("key_task_id", 0);
            prefs.putInt("key_version_id", 0);
            prefs.putInt("key_update_type", 0);
            prefs.putInt("key_app_version", current_version);
        }
    }

    public void setAppInfoProvider(UpgradeConfig.AppInfoProvider provider) {
        UpgradeConfig.appInfoProvider = provider;
    }

    public void setOrderIdProvider(UpgradeConfig.OrderIdProvider provider) {
        UpgradeConfig.orderIdProvider = provider;
    }

    public void setPhoneProvider(UpgradeConfig.PhoneProvider provider) {
        UpgradeConfig.phoneProvider = provider;
    }

    public void setUpgradeTag(UpgradeConfig.UpgradeTag upgradeTag) {
        UpgradeConfig.upgradeTag = upgradeTag;
    }

    public void setPassengerUidProvider(UpgradeConfig.PassengerUidProvider tokenProvider) {
        UpgradeConfig.tokenProvider = tokenProvider;
    }

    public void setVersionCodeProvider(UpgradeConfig.VersionCodeProvider versionCodeProvider) {
        UpgradeConfig.versionCodeProvider = versionCodeProvider;
    }

    /**
     * Repeated calls return at once; DeviceInfo is given the application context, not the
     * caller's.
     */
    private void initSdk(Context context) {
        if (sdkInitialized) {
            return;
        }
        sdkInitialized = true;
        DeviceInfo.init(context.getApplicationContext());
        DownloadFileManager.getInstance().initDirectory(context);
    }

    private void requestServerUpdate(final Context context, int interval, final boolean manual) {
        // Manual checks bypass the throttle. The automatic path must clear initializing here, or
        // every later initDelayed call would return early.
        if (!manual && !isIntervalElapsed(interval)) {
            initializing = false;
            return;
        }
        // Parameters are collected before being read, so the request carries this call's values.
        CommonParams.getInstance().collectParams(context);
        Map<String, String> params = CommonParams.getInstance().getParams();

        UpgradeRequest request = new UpgradeRequest(params, new UpgradeRequest.RequestCallback() {
            @Override
            public void onSuccess(UpdateInfo info) {
                // activeCallback decides about the dialog first; isUpgradeNeeded is evaluated
                // again only to tell a manual user that no update is needed.
                activeCallback.onRequestSuccess(manual, info);
                initializing = false;
                DialogManager.getInstance().hideLoading();
                if (manual && !isUpgradeNeeded(info, manual)) {
                    ToastUtils.show(context, context.getString(R.string.no_need_upgrade_tips));
                }
            }

            @Override
            public void onFailure(int errorCode) {
                activeCallback.onRequestFailed(errorCode);
                initializing = false;
                DialogManager.getInstance().hideLoading();
                if (manual) {
                    ToastUtils.show(context, context.getString(R.string.no_need_upgrade_tips));
                }
            }
        });
        request.execute();
        // The start event is tracked after execute() returns.
        OmegaTracker.getInstance().trackEvent("appupdate_request_start");
    }

    private boolean isIntervalElapsed(int interval) {
        if (interval <= 0) {
            // A missing or non-positive server interval becomes 21600 s, that is 21,600,000 ms or
            // six hours after the multiplication below.
            interval = 21600;
        }
        interval *= 1000;

        PrefsStore prefs = PrefsStore.getInstance(context);
        // With no stored time the default 0 makes the elapsed span the whole epoch time, so the
        // first automatic check always passes.
        long last_show_time = prefs.getLong("key_update_interval", 0);
        Logger2.info("UpgradeSDK", "last show dialog time = "+last_show_time);
        long local_interval = System.currentTimeMillis() - last_show_time;
        boolean result = local_interval >= interval;

        if (!result) {
            Logger2.info("UpgradeSDK", "not enough interval time. local interval = " + local_interval + "  server interval = " + interval);
        }
        return result;
    }

    /**
     * An update needs needUpdate, at least one of url and backupUrl, and non-empty md5,
     * versionName, appName and fileName. Update type 2 must also pass shouldShowDialog; a null
     * info is never an update.
     */
    private boolean isUpgradeNeeded(UpdateInfo info, boolean manual) {
        return info != null
            && info.needUpdate
            && (!TextUtils.isEmpty(info.url) || !TextUtils.isEmpty(info.backupUrl))
            && !TextUtils.isEmpty(info.md5)
            && !TextUtils.isEmpty(info.versionName)
            && !TextUtils.isEmpty(info.appName)
            && !TextUtils.isEmpty(info.fileName)
            && (info.updateType != 2 || shouldShowDialog(manual));
    }

    //灰度升级，同版本只弹窗一次
    private boolean shouldShowDialog(boolean manual) {
        // A manual check always shows the dialog; an automatic one is refused when onShow already
        // stored the current version name, so a grey-release dialog appears once per installed
        // version.
        if (manual) {
            return true;
        }
        // Only reached for grey responses; isUpgradeNeeded checks the response's update type.
        String lastVersion = PrefsStore.getInstance(context).getString("key_last_version", "");
        if (lastVersion.equals(DeviceInfo.getVersionName(context))) {
            Logger2.info("UpgradeSDK", "The current version has show upgrade dialog in grey-upgrade mode.");
            return false;
        }
        return true;
    }

    /**
     * Handles the update dialog's buttons and visibility, reading the ids that activeCallback
     * stored for the same response.
     */
    private UpgradeDialog.DialogCallback dialogCallback = new UpgradeDialog.DialogCallback() {

        @Override
        public void onConfirm(UpdateInfo info) {
            if (info == null) return;

            // Kept in a field so onDownloadFailed can restart this package on retry.
            upgradeEntity = UpgradeInfo.fromResponse(info);
            Logger2.info("UpgradeSDK","click confirm : file url = "+upgradeEntity.name);

            Map<String, Object> params = new HashMap<>();
            params.put("task_id", taskId);
            params.put("version_id", versionId);
            params.put("update_type", updateType);
            // download_type is 1 when the fallback name is used, otherwise 2.
            params.put("download_type", upgradeEntity.useFallbackName ? 1 : 2);

            OmegaTracker.getInstance().trackEvent("appupdate_alert_update_ck", params);
            downloadUrl = info.url;
            // Store links open the market app instead, so no download or UpgradeDownloader
            // callbacks follow.
            if (GoogleUtils.isMarketUrl(info.url)) {
                GoogleUtils.openInMarket(context, info.url, true);
            } else {
                // A non-forced update closes the dialog and shows progress in a notification; a
                // forced one keeps the dialog, which onProgress updates.
                if (!info.forceUpdate) {
                    DialogManager.getInstance().dismissDialog();
                    UpgradeNotifier.getInstance().showStartNotification(context);
                }
                UpgradeDownloader.getInstance().startDownload(context, upgradeEntity, activeCallback);
                Toast.makeText(context, R.string.click_to_download, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onIgnore() {
            DialogManager.getInstance().dismissDialog();
            Logger2.info("UpgradeSDK", "click ignore");
            OmegaTracker.getInstance().trackEvent("appupdate_alert_ignore_ck", reportParams);

            // Ignoring a non-forced update stores now as the time isIntervalElapsed measures from,
            // postponing the next automatic check by the server interval.
            if (!forceUpdate) {
                long current_time = System.currentTimeMillis();
                Logger2.info("UpgradeSDK", "set show dialog time = " + current_time);
                PrefsStore.getInstance(context).putLong("key_update_interval", current_time);
            }
        }

        @Override
        public void onDismiss() {
            Logger2.info("UpgradeSDK", "dialog dismiss");
        }

        @Override
        public void onShow() {
            Logger2.info("UpgradeSDK", "dialog show");
            OmegaTracker.getInstance().trackEvent("appupdate_alert_sw", reportParams);

            // Recording the version name here is what shouldShowDialog checks to suppress a second
            // grey-release dialog.
            if (updateType == 2) {
                PrefsStore.getInstance(context).putString("key_last_version", DeviceInfo.getVersionName(context));
            }
        }
    };

    /**
     * Receives both the update-request result and the downloader's main-thread events for the
     * package confirmed in dialogCallback.
     */
    private UpgradeCallback activeCallback = new UpgradeCallback() {

        @Override
        public void onRequestSuccess(boolean manual, UpdateInfo info) {
            Logger2.info("UpgradeSDK","onRequestSuccess ");

            if (isUpgradeNeeded(info, manual)) {
                // These values outlive the response: the dialog callbacks, failure reports and
                // onPatchSuccess all read them.
                forceUpdate = info.forceUpdate;
                taskId = info.taskId;
                versionId = info.versionId;
                updateType = info.updateType;

                reportParams.put("task_id", taskId);
                reportParams.put("version_id", versionId);
                reportParams.put("update_type", updateType);
                OmegaTracker.getInstance().trackEvent("appupdate_request_need_update", reportParams);

                DialogManager.getInstance().showDialog(context, info, dialogCallback);
            } else {
                Logger2.info("UpgradeSDK", "当前已是最新版本，无需升级");
            }
        }

        @Override
        public void onRequestFailed(int errorCode) {
            Logger2.info("UpgradeSDK","onRequestFailed errorCode = "+errorCode);

            Map<String, Object> params = new HashMap<>();
            params.put("error_code", errorCode);

            OmegaTracker.getInstance().trackEvent("appupdate_request_fail", params);
        }

        @Override
        public void onDownloadStart() {
            Logger2.info("UpgradeSDK","onDownloadStart ");

            // Shows 0% before any real progress arrives; the start time is later subtracted to
            // give time_long in the result events.
            onProgress(0);
            downloadStartTime = System.currentTimeMillis();
        }

        @Override
        public void onProgress(int percentage) {
            // A forced update shows progress in its dialog; any other update uses the
            // notification.
            if (forceUpdate) {
                DialogManager.getInstance().updateProgress(percentage);
            } else {
                UpgradeNotifier.getInstance().showProgress(context, percentage);
            }
        }

        @Override
        public void onDownloadSuccess() {
            Logger2.info("UpgradeSDK","onDownloadSuccess ");
            // Success resets the retry count, so a later download gets the full number of retries
            // again.
            retryCount = 0;
            // The report is built on a new thread, away from the main thread that delivers this
            // callback.
            new Thread("UpgradeSDK-report") {
                @Override
                public void run() {
                    Map<String, Object> params = new HashMap<>();

                    params.putAll(reportParams);

                    if (UpgradeConfig.phoneProvider != null) {
                        params.put("phone", UpgradeConfig.phoneProvider.getPhone());
                    }
                    params.put("time_long", System.currentTimeMillis() - downloadStartTime);
                    params.put("network", DeviceInfo.getNetworkType());
                    params.put("operator", DeviceInfo.getOperator(context.getApplicationContext()));
                    params.put("ip", DeviceInfo.resolveIp(downloadUrl));
                    OmegaTracker.getInstance().trackEvent("appupdate_download_success", params);
                }
            }.start();
        }

        @Override
        public void onDownloadFailed(final int errorCode, final String errorReason) {
            // retryCount is incremented before the error check. With maxRetryCount 2, the first
            // and second failures retry and the third gives up. Error code 4 gives up at once and
            // shows the storage toast.
            if (++retryCount > UpgradeConfig.maxRetryCount || errorCode == 4) {//限制重试次数，空间不够也不可再试
                if (errorCode == 4) {
                    ToastUtils.show(context, context.getString(R.string.space_not_enough));
                }
                Logger2.info("UpgradeSDK","onDownloadFailed errorCode = "+errorCode+"  error reason = " + errorReason);
                UpgradeNotifier.getInstance().cancelNotification(context);
                DialogManager.getInstance().dismissDialog();

                new Thread("UpgradeSDK-report") {
                    @Override
                    public void run() {
                        Map<String, Object> params = new HashMap<>();
                        params.put("error_code", errorCode);
                        params.put("version_id", versionId);
                        params.put("task_id", taskId);
                        params.put("update_type", updateType);
                        params.put("error_reason", errorReason);
                        if (UpgradeConfig.phoneProvider != null) {
                            params.put("phone", UpgradeConfig.phoneProvider.getPhone());
                        }
                        params.put("time_long", System.currentTimeMillis() - downloadStartTime);
                        params.put("network", DeviceInfo.getNetworkType());
                        params.put("operator", DeviceInfo.getOperator(context.getApplicationContext()));
                        params.put("ip", DeviceInfo.resolveIp(downloadUrl));
                        OmegaTracker.getInstance().trackEvent("appupdate_download_fail", params);
                    }
                }.start();
                // Reset after giving up, so the next download counts from zero.
                retryCount = 0;//下载失败后重置
            } else {
                Logger2.info("UpgradeSDK", "onRetry ---  retry times = " + retryCount);
                if (upgradeEntity != null) {
                    Logger2.info("UpgradeSDK","start retry . errorCode = " + errorCode + "  error reason = " + errorReason);
                    // The retry waits 3 s on the main thread and reuses the same entity and
                    // callback.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UpgradeDownloader.getInstance().startDownload(context, upgradeEntity, activeCallback);
                            Map<String, Object> params = new HashMap<>();
                            params.putAll(reportParams);
                            params.put("retry_reason", errorReason);
                            params.put("retry_times", retryCount);
                            OmegaTracker.getInstance().trackEvent("appupdate_download_retry", params);
                        }
                    }, 3000L);
                } else {
                    // With no entity each call counts as one more failure, so the recursion gives
                    // up after at most maxRetryCount + 1 calls, as in 1, 2, then 3 > 2.
                    onDownloadFailed(1, "retry but the entity is null.");
                }
            }
        }

        @Override
        public void onPatchStart() {
            Logger2.info("UpgradeSDK","onPatchStart ");
        }

        // errorCode is the reason the downloader put in arg1 for its checking step, such as 7 for
        // an md5 mismatch.
        @Override
        public void onPatchFailed(int errorCode) {
            Logger2.info("UpgradeSDK","onPatchFailed errorCode = "+errorCode);

            UpgradeNotifier.getInstance().cancelNotification(context);
            DialogManager.getInstance().dismissDialog();

            Map<String, Object> params = new HashMap<>();
            params.put("error_code", errorCode);
            params.put("version_id", versionId);
            params.put("task_id", taskId);
            params.put("update_type", updateType);
            OmegaTracker.getInstance().trackEvent("appupdate_patch_fail", params);
        }


        @Override
        public void onPatchSuccess(File file) {
            String path = file.getAbsolutePath();
            Logger2.info("UpgradeSDK","onPatchSuccess file = "+path);

            UpgradeNotifier.getInstance().cancelNotification(context);
            UpgradeNotifier.getInstance().showInstallNotification(context, path);

            // Only a forced update keeps the user in a dialog offering installation; otherwise the
            // install notification is left.
            if (forceUpdate) {
                DialogManager.getInstance().showInstallDialog(forceUpdate, path);
            } else {
                DialogManager.getInstance().dismissDialog();
            }


            // Saved with the version code from before installing; once the package is installed,
            // reportFirstStartAfterUpgrade sees a higher version and reports these ids.
            PrefsStore prefs = PrefsStore.getInstance(context);
            prefs.putInt("key_task_id", taskId);
            prefs.putInt("key_version_id", versionId);
            prefs.putInt("key_update_type", updateType);
            prefs.putInt("key_app_version", DeviceInfo.getVersionCode());
        }
    };

}
