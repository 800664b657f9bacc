/*
 * Takes a screenshot for a report item that requires one. It shows a loading dialog, runs
 * ScreenShotService, and stores the resulting file path on the item's extra info. It then routes
 * on the UI thread, either to the caller's ScreenShotCallback when more input is needed or to the
 * UI screenshot callback for direct submission. Two static checks tell whether a screenshot still
 * has to be taken and whether a given path points to an existing file for an item that requires
 * one.
 */
package com.didi.sdk.keyreport.media.screenshot;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.reportparameter.extra.ItemExtraInfo;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.ui.widge.KeyReportLoadingDialog;
import com.didi.sdk.keyreport.ui.widge.popupdialog.BottomPopupDialog;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.File;

public class ScreenshotHelper {

    /**
     * 如果有 screenShot, 用这个方法来截图
     *
     * @param activity
     * @param screenShotCallback 如果有需要动态输入信息的，用这个callback 回传截图
     * @param uiScreenshotCallback 如果只有固定数据，直接提交screenShot给回调
     */
    public static void takeScreenShot(final Activity activity, final ReportItem reportItem, final ScreenShotCallback screenShotCallback,
                                      final FixInfo fixInfo, final RealTimeInfo realTimeInfo, final RpcService.Callback<ReportResult> reportCallback,
                                      final BottomPopupDialog.UiScreenshotCallback uiScreenshotCallback) {

        ItemExtraInfo extra = reportItem.extraInfo;
        // Items without extra info, or whose extra info does not require a screenshot, return
        // without calling any callback.
        if (extra == null) {
            return;
        }

        if (extra.mustScreenShot) {
            final KeyReportLoadingDialog loadingDialog = new KeyReportLoadingDialog(activity.getApplication());
            // Checked once up front; the dialog is shown, and later removed, only when the
            // activity was valid at this point.
            final boolean validActivity = !CommonUtil.invalidActivity(activity);
            if (validActivity) {
                loadingDialog.showLoadingDialog(true, activity.getResources().getString(R.string.report_shooting_desc));
            }
            // A new service is created for each call, and its constructor registers lifecycle
            // callbacks on the application.
            ScreenShotService mScreenshot = new ScreenShotService(activity);
            mScreenshot.takeScreenshot(new ScreenShotService.ScreenshotCallback() {
                @Override
                public void onScreenshotTaken(final Uri uri) {
                    // The service may call back from a worker thread, so dialog removal and the
                    // follow-up callbacks are posted to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (validActivity && loadingDialog != null) {
                                loadingDialog.removeLoadingDialog();
                            }
                        }
                    });
                    // Debug builds log at error level, others at debug level.
                    if (Constant.DEBUG_MODE) {
                        LogUtils.e("ReportJoey", "Taken pic:%s", uri);
                    } else {
                        LogUtils.d("ReportJoey", "Takxen pic:%s", uri);
                    }
                    // On a null URI the dialog is dismissed, but no path is stored and neither
                    // callback runs.
                    if (uri != null) {
                        // Storing the path makes shouldTakeScreenShot return false for this item
                        // afterwards.
                        reportItem.extraInfo.mScreenShotImagePath = uri.getPath();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The caller's callback is used only when it is non-null and the
                                // item needs more input. Otherwise uiScreenshotCallback runs, so
                                // it must then be non-null.
                                if (screenShotCallback != null && reportItem.extraInfo.needMoreInfo) {
                                    screenShotCallback.onFinish(uri);
                                } else {
                                    uiScreenshotCallback.onScreenshotToken(activity, reportItem, fixInfo, realTimeInfo, reportCallback);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 是否需要截图
     *
     * @param reportItem
     * @return
     */
    public static boolean shouldTakeScreenShot(final ReportItem reportItem) {
        // Unlike takeScreenShot, this reads extraInfo without a null check. True for an item that
        // needs a screenshot while no path has been stored (null or empty).
        return reportItem.extraInfo.mustScreenShot && TextUtils.isEmpty(reportItem.extraInfo.mScreenShotImagePath);
    }

    /**
     * 是否有screenShot
     *
     * @param path
     * @return
     */
    public static boolean hasScreenShot(final ReportItem reportItem, final String path) {
        // The path is checked on disk, not compared with the stored one; a null or empty path, or
        // a missing file, gives false.
        return reportItem.extraInfo.mustScreenShot && (!TextUtils.isEmpty(path) && new File(path).exists());
    }
}
