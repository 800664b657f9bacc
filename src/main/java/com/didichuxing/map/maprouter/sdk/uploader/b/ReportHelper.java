/*
 * Builds report lines for route results, locations, picture switches and spoken prompts, and
 * queues them through ReportMessages.format and the shared ReportQueue. Each public report method
 * wraps its data in an anonymous BaseRequest that fixes a type code (1 location, 2 route result, 3
 * switch, 5 prompt) and builds a Gson JSON body. format calls that body builder at once, so ids
 * are read from store and UploadPayloadBuilder at report time. The last RouteResultInfo passed to
 * start is kept in a static field and sent again after each location report until stop clears it.
 */
package com.didichuxing.map.maprouter.sdk.uploader.b;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.TtsText;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.map.maprouter.sdk.log.AMapUtil;
import com.didichuxing.map.maprouter.sdk.log.store;
import com.didichuxing.map.maprouter.sdk.modules.location.LocationUpdater;
import com.didichuxing.map.maprouter.sdk.uploader.builder.UploadPayloadBuilder;
import com.didichuxing.map.maprouter.sdk.uploader.c.ReportMessages;
import com.didichuxing.map.maprouter.sdk.uploader.c.ReportQueue;
import com.didichuxing.map.maprouter.sdk.uploader.payload.OrderTrackRequest;
import com.google.gson.Gson;

public class ReportHelper {
    /**
     * Shared cache for the package versionName; empty means it has not been looked up yet or the
     * lookup failed.
     */
    private static String appVersion = "";
    /**
     * Route result re-sent by reportLocation; null makes that re-send do nothing, because
     * reportResult returns on null.
     */
    private static RouteResultInfo listener;
    public static boolean enabled;

    /**
     * Keeps info even when enabled is false, so later location reports still re-send it; with
     * enabled true it is also queued right away.
     */
    public static void start(final Context context, final LatLng latLng, final RouteResultInfo info) {
        ReportHelper.listener = info;
        if (ReportHelper.enabled) {
            reportResult(context, latLng, info);
        }
    }

    /**
     * Clearing the listener stops the route result from following later location reports.
     */
    public static void stop() {
        ReportHelper.enabled = false;
        ReportHelper.listener = null;
    }

    /**
     * One call can queue two lines: the type 1 location line, then a type 2 line for the kept
     * route result.
     */
    public static void reportLocation(final Context context, final LatLng latLng, final double latitude, final double longitude, final double accuracy, final double speed) {
        ReportQueue.getInstance().enqueue(ReportMessages.format(new BaseRequest(context, latLng) {
            @Override
            public int getType() {
                return 1;
            }

            @Override
            public String getContent() {
                return ReportHelper.buildLocationJson(latitude, longitude, accuracy, speed);
            }
        }));
        ReportHelper.reportResult(context, latLng, ReportHelper.listener);
    }

    /**
     * Queues nothing for null. The content builder writes the current order id, session id as path
     * id, and route id into info itself, so the caller's object is changed.
     */
    public static void reportResult(final Context context, final LatLng latLng, final RouteResultInfo info) {
        if (info == null) {
            return;
        }
        ReportQueue.getInstance().enqueue(ReportMessages.format(new BaseRequest(context, latLng) {
            @Override
            public int getType() {
                return 2;
            }

            @Override
            public String getContent() {
                info.setOrderId(store.getInstance().getOrderId());
                info.setPathId(UploadPayloadBuilder.getSessionId());
                info.setRouteId(store.getInstance().getRouteId());
                return (new Gson()).toJson(info);
            }
        }));
    }

    public static void reportSwitch(final Context context, final LatLng latLng, final boolean isEnlargeShown, final String frontPicUrl, final String backPicUrl) {
        ReportQueue.getInstance().enqueue(ReportMessages.format(new BaseRequest(context, latLng) {
            @Override
            public int getType() {
                return 3;
            }

            @Override
            public String getContent() {
                return ReportHelper.buildSwitchJson(isEnlargeShown, frontPicUrl, backPicUrl);
            }
        }));
    }

    /**
     * A null prompt queues nothing.
     */
    public static void reportTts(final Context context, final LatLng latLng, final TtsText tts) {
        if (tts == null) {
            return;
        }
        ReportQueue.getInstance().enqueue(ReportMessages.format(new BaseRequest(context, latLng) {
            @Override
            public int getType() {
                return 5;
            }

            @Override
            public String getContent() {
                return ReportHelper.buildTtsJson(tts);
            }
        }));
    }

    private static String buildSwitchJson(final boolean isEnlargeShown, final String frontJson, final String backJson) {
        final PicUploadInfo picUploadInfo = new PicUploadInfo();
        picUploadInfo.setPathId(UploadPayloadBuilder.getSessionId());
        picUploadInfo.setRouteId(store.getInstance().getRouteId());
        picUploadInfo.setFrontPicUrl(frontJson);
        picUploadInfo.setBackPicUrl(backJson);
        // The JSON field is an int, so true becomes 1 and false 0.
        if (isEnlargeShown) {
            picUploadInfo.setEnlargeImageShown(1);
        }
        else {
            picUploadInfo.setEnlargeImageShown(0);
        }
        return new Gson().toJson(picUploadInfo);
    }

    /**
     * reportTts already returns on null, so through it this branch is never reached.
     */
    private static String buildTtsJson(final TtsText ttsText) {
        if (ttsText == null) {
            return "";
        }
        final TtsReportInfo reportInfo = new TtsReportInfo();
        reportInfo.setPathId(UploadPayloadBuilder.getSessionId());
        reportInfo.setRouteId(store.getInstance().getRouteId());
        reportInfo.setPlayTtsString(ttsText.text);
        reportInfo.setEventIndex(ttsText.event_index);
        reportInfo.setDistanceKind(ttsText.distanceKind);
        reportInfo.setEventKind(ttsText.tagetKind);
        reportInfo.setSubTargetKind(ttsText.subTargetKind);
        reportInfo.setPlayed(ttsText.played);
        return new Gson().toJson(reportInfo);
    }

    private static String buildLocationJson(final double latitude, final double longitude, final double accuracy, final double speed) {
        final OrderTrackRequest request = new OrderTrackRequest();
        // Driver id is set only when driver info exists; otherwise it stays null, which Gson
        // leaves out of the JSON by default.
        if (store.getInstance().getDriverInfo() != null) {
            request.setDriverId(String.valueOf(store.getInstance().getDriverInfo().driverId));
        }
        request.setFromLocationLatitude(latitude);
        request.setFromLocationLongitude(longitude);
        // Accuracy and speed are carried in the to-location latitude and longitude fields of the
        // request.
        request.setToLocationLatitude(accuracy);
        request.setToLocationLongitude(speed);
        request.setOrderId(store.getInstance().getOrderId());
        request.setTravelId(store.getInstance().getRouteId());
        request.setPageStatus(UploadPayloadBuilder.getNaviType());
        request.setIsGdMapShown(AMapUtil.isGdMapShown ? 1 : 0);
        request.setPlatform("android");
        return new Gson().toJson(request);
    }

    /**
     * Supplies the columns shared by every line ReportHelper queues; each subclass adds only its
     * type and content.
     */
    public abstract static class BaseRequest implements ReportMessages.ReportItem2
    {
        private Context context;
        private LatLng latLng;

        /**
         * latLng may be null; with no known location either, both coordinates are reported as 0.0.
         */
        public BaseRequest(final Context context, final LatLng latLng) {
            this.context = context;
            this.latLng = latLng;
            // Prefer the latest known location over the passed position
            if (context != null) {
                final LocationInfo locationInfo = LocationUpdater.getLocationInfo(context);
                if (locationInfo != null) {
                    this.latLng = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
                }
            }
        }

        @Override
        public String getSourceId() {
            return "2000";
        }

        @Override
        public String getAppVersion() {
            // Looks the version up only while the cache is empty, so a failed lookup is caught,
            // printed and retried on the next call, returning the empty string in the meantime.
            if (TextUtils.isEmpty(ReportHelper.appVersion)) {
                if (this.context != null) {
                    try {
                        ReportHelper.appVersion = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
                    }
                    catch (PackageManager.NameNotFoundException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return ReportHelper.appVersion;
        }

        @Override
        public long getTimestamp() {
            return System.currentTimeMillis();
        }

        @Override
        public long getTimeOffset() {
            // Looks up the latest location again on every call and returns its time, or 0 when
            // there is no context or no location.
            if (this.context != null && LocationUpdater.getLocationInfo(this.context) != null) {
                return LocationUpdater.getLocationInfo(this.context).getTime();
            }
            return 0L;
        }

        @Override
        public double getLatitude() {
            if (this.latLng != null) {
                return this.latLng.latitude;
            }
            return 0.0;
        }

        @Override
        public double getLongitude() {
            if (this.latLng != null) {
                return this.latLng.longitude;
            }
            return 0.0;
        }

        @Override
        public String getSessionId() {
            return store.getInstance().getSessionId();
        }
    }
}
