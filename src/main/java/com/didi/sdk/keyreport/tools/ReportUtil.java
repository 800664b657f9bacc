/*
 * Sends traffic-event reports at most once per item and sends map-point verification requests.
 * tryReport is synchronized and checks a static set of item hash codes. For an item not yet in the
 * set, it builds the request map, starts a worker thread that gathers the screenshot, audio and
 * gallery attachments and uploads them, and then records the item. resetEnvironment clears that
 * shared state. The verification request is sent through a dynamic proxy whose handler wraps the
 * real RPC service.
 */
package com.didi.sdk.keyreport.tools;

import android.app.Activity;
import android.content.Context;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.media.screenshot.ScreenshotHelper;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.unity.VerificationEventResult;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.sdk.poibase.o;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;

public class ReportUtil {

    /**
     * Duplicates are found by hashCode alone, so two distinct items with equal hash codes count as
     * one. Entries stay until resetEnvironment is called.
     */
    private static final HashSet<Integer> sReportedSet = new HashSet<>();
    private static boolean sFinishFromMoreInfoActivity;

    /**
     * Call this before a new reporting session. Otherwise every item sent earlier is still
     * rejected.
     */
    public static void resetEnvironment() {
        sReportedSet.clear();
        sFinishFromMoreInfoActivity = false;
    }

    private static boolean hasBeenReported(ReportItem reportItem) {
        return sReportedSet.contains(reportItem.hashCode());
    }

    private static void markAsReported(ReportItem reportItem) {
        sReportedSet.add(reportItem.hashCode());
    }

    /**
     * Here success only means the upload thread was started. The server's answer arrives later
     * through the callback. On that success, the reported location is copied into the item's map
     * parameter.
     */
    private static void reportImplement(Activity activity,
                                        ReportItem reportItem, FixInfo realTimeFixInfo, RealTimeInfo realTime,
                                        RpcService.Callback<ReportResult> callback) {
        HashMap<String, Object> hashMap = NetworkParameter.getReportParameter(activity, reportItem, realTimeFixInfo, realTime);
        boolean success = reportImplement(activity.getApplication(), reportItem, hashMap, callback);
        if (success) {
            putLocationForMapRouter(hashMap, reportItem);
            CommonUtil.isDriverClient(realTimeFixInfo);
        }
    }

    /**
     * "locationx" is treated as longitude and "locationy" as latitude. The constructor takes x
     * first and y second. A missing key becomes the string "null" through String.valueOf.
     */
    private static void putLocationForMapRouter(HashMap<String, Object> reportParameter, ReportItem reportItem) {
        if (reportParameter != null && reportItem != null) {
            Object locationX = reportParameter.get("locationx");
            Object locationY = reportParameter.get("locationy");

            if (reportItem.mapParameter == null) {
                reportItem.mapParameter = new MapParameter(String.valueOf(locationX),
                        String.valueOf(locationY), null, null);
            } else {
                reportItem.mapParameter.latitude = String.valueOf(locationY);
                reportItem.mapParameter.longitude = String.valueOf(locationX);
            }
        }
    }

    /**
     * Returns false without starting anything when the item or its extraInfo is null. Otherwise it
     * returns true at once, before any upload happens.
     */
    private static boolean reportImplement(Context appContext,
                                           final ReportItem reportItem, final HashMap<String, Object> requestParameter, final RpcService.Callback<ReportResult> callback) {
        if (reportItem == null || reportItem.extraInfo == null) {
            LogUtils.e("ReportJoey", "reportImplement with empty parameters.");
            return false;
        }

        final RpcServiceReport service = NetworkParameter.getRpcService(appContext, "https://poi.map.example/trafficevent");
        // File checks, screenshot compression and the upload call all run on this new thread, not
        // on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String screenshotPath = reportItem.extraInfo.mScreenShotImagePath;
                boolean hasScreenShot = ScreenshotHelper.hasScreenShot(reportItem, screenshotPath);

                String audioFilePath = reportItem.extraInfo.mRecordAudioPath;
                boolean hasAudio = CommonUtil.fileExists(audioFilePath);

                LogUtils.w("ReportJoey", "Report attachment, hasScreenShot:%b, hasAudio:%b", hasScreenShot, hasAudio);

                File screenShot = hasScreenShot ? CommonUtil.getCompressScreenShotFile(screenshotPath, 2)
                        : null;
                // Audio is attached only when the recorded file exists, and the screenshot only
                // when ScreenshotHelper reports one. Otherwise null is passed.
                File voiceFile = hasAudio ? new File(audioFilePath) : null;
                File galleryImage = CommonUtil.getFile(reportItem.extraInfo.mGalleryImagePath);

                service.reportImplement(requestParameter, "",
                        screenShot, galleryImage, voiceFile, reportItem.showInfo.speechContent, callback);
            }
        }).start();
        return true;
    }

    /**
     * 尝试进行一次上报，重复的上报会被拒绝
     */
    public static synchronized void tryReport(Activity activity,
                                              ReportItem reportItem, FixInfo realTimeFixInfo, RealTimeInfo realTime,
                                              RpcService.Callback<ReportResult> reportCallback) {
        // Because the method is synchronized, the check and the mark cannot interleave between
        // threads.
        if (hasBeenReported(reportItem)) {
            LogUtils.e("ReportJoey", "Report abandon.");
        } else {
            if (Constant.DEBUG_MODE) {
                LogUtils.e("ReportJoey", "Begin report:%s", reportItem);
            } else {
                LogUtils.d("ReportJoey", "Begin report.");
            }
            reportImplement(activity, reportItem, realTimeFixInfo, realTime, reportCallback);
            // The item is marked even when reportImplement rejected it for missing data, so it
            // cannot be retried until resetEnvironment.
            markAsReported(reportItem);
        }
    }

    /**
     * 核销地图打点数据
     */
    public static void verificationEventRequest(Context context, VerificationEventParam param,
                                                final RpcService.Callback<VerificationEventResult> callback) {

        RpcService innerRpcService = new RpcServiceFactory(context).newRpcService(RpcServiceVerificationEvent.class,
                "https://poi.map.example");
        NetworkParameter.ProxyLogService logService = new NetworkParameter.ProxyLogService(innerRpcService);

        // The proxy implements the interfaces of the concrete service class, with logService
        // handling each call. The cast only works if RpcServiceVerificationEvent is one of those
        // interfaces.
        RpcServiceVerificationEvent service = (RpcServiceVerificationEvent) Proxy.newProxyInstance(innerRpcService.getClass().getClassLoader(),
                innerRpcService.getClass().getInterfaces(), logService);
        o.b("MapVerifyDialog", "param--" + param.toString());
        service.
                setVerificationEvent(NetworkParameter.getVerificationEventParam(param), null, new RpcService.Callback<VerificationEventResult>() {
                    @Override
                    public void onSuccess(VerificationEventResult verificationEventResult) {
                        if (callback != null) {
                            callback.onSuccess(verificationEventResult);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                    }
                });

    }
}
