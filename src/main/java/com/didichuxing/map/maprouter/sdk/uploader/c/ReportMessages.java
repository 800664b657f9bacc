/*
 * Turns report items into pipe-separated text lines and queues them on the shared ReportQueue.
 * Each report method builds an anonymous BaseReport that fixes a type code and leaves the content
 * to an UploadPayloadBuilder method. format runs at once, so the content is built on the caller's
 * thread before enqueue. BaseReport supplies the common columns: source id, timestamp,
 * coordinates, app version, location time and session id. ReportHelper uses the same format method
 * and ReportItem2 contract with its own BaseRequest.
 */
package com.didichuxing.map.maprouter.sdk.uploader.c;

import android.content.Context;

import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.c;
import com.amap.api.navi.model.d;
import com.amap.api.navi.model.m;
import com.amap.api.navi.model.q;
import com.amap.api.navi.model.r;
import com.amap.api.navi.model.z;
import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.map.maprouter.sdk.log.store;
import com.didichuxing.map.maprouter.sdk.modules.location.LocationUpdater;
import com.didichuxing.map.maprouter.sdk.uploader.builder.UploadPayloadBuilder;

import java.util.List;

public class ReportMessages
{
    // Builds one pipe-separated trace line
    public static String format(final ReportItem2 reportItem) {
        // A null item yields an empty string instead of a line.
        if (reportItem == null) {
            return "";
        }
        // Columns are source, timestamp, latitude, longitude, type, content, app version, location
        // time and session id, each followed by a pipe, so every line ends in a pipe and a
        // newline; for example source 1001, type 6, no location and content X give
        // 1001|<millis>|0.0|0.0|6|X|<version>|0|<session>| plus the newline.
        return new StringBuffer().append(reportItem.getSourceId()).append("|").append(reportItem.getTimestamp()).append("|").append(reportItem.getLatitude()).append("|").append(reportItem.getLongitude()).append("|").append(reportItem.getType()).append("|").append(reportItem.getContent()).append("|").append(reportItem.getAppVersion()).append("|").append(reportItem.getTimeOffset()).append("|").append(reportItem.getSessionId()).append("|").append("\n").toString();
    }

    /**
     * Type 1 with the location payload; unlike ReportHelper.reportLocation it does not also
     * re-send a route result.
     */
    public static void reportLocation(final Context context, final LatLng latLng, final double latitude, final double longitude, final double accuracy, final double bearing) {
        ReportQueue.getInstance().enqueue(format(new BaseReport(context, latLng) {
            @Override
            public int getType() {
                return 1;
            }

            @Override
            public String getContent() {
                return UploadPayloadBuilder.buildLocationPayload(latitude, longitude, accuracy, bearing);
            }
        }));
    }

    /**
     * reportEvent and reportState both use type 2, so only the content tells them apart.
     */
    public static void reportEvent(final Context context, final LatLng latLng, final m route, final int routeIndex) {
        ReportQueue.getInstance().enqueue(format(new BaseReport(context, latLng) {
            @Override
            public int getType() {
                return 2;
            }

            @Override
            public String getContent() {
                return UploadPayloadBuilder.buildRoutePayload(route, routeIndex);
            }
        }));
    }

    public static void reportState(final Context context, final LatLng latLng, final int state) {
        ReportQueue.getInstance().enqueue(format(new BaseReport(context, latLng) {
            @Override
            public int getType() {
                return 2;
            }

            @Override
            public String getContent() {
                return UploadPayloadBuilder.buildStatusPayload(state);
            }
        }));
    }

    /**
     * reportCross and reportTrafficEvent share type 3 and differ only in their payload builder.
     */
    public static void reportCross(final Context context, final LatLng latLng, final AMapNaviCross crossInfo, final z navigationInfo) {
        ReportQueue.getInstance().enqueue(format(new BaseReport(context, latLng) {
            @Override
            public int getType() {
                return 3;
            }

            @Override
            public String getContent() {
                return UploadPayloadBuilder.buildCrossPayload(crossInfo, navigationInfo);
            }
        }));
    }

    public static void reportTrafficEvent(final Context context, final LatLng latLng, final d trafficEvent, final z navigationInfo) {
        ReportQueue.getInstance().enqueue(format(new BaseReport(context, latLng) {
            @Override
            public int getType() {
                return 3;
            }

            @Override
            public String getContent() {
                return UploadPayloadBuilder.buildEventPayload(trafficEvent, navigationInfo);
            }
        }));
    }

    /**
     * Sends type 4 with the lane-info payload built from laneInfo and navigationInfo.
     */
    public static void reportRoute(final Context context, final LatLng latLng, final c laneInfo, final z navigationInfo) {
        ReportQueue.getInstance().enqueue(format(new BaseReport(context, latLng) {
            @Override
            public int getType() {
                return 4;
            }

            @Override
            public String getContent() {
                return UploadPayloadBuilder.buildLaneInfoPayload(laneInfo, navigationInfo);
            }
        }));
    }

    public static void reportText(final Context context, final LatLng latLng, final String content, final z navigationInfo) {
        ReportQueue.getInstance().enqueue(format(new BaseReport(context, latLng) {
            @Override
            public int getType() {
                return 5;
            }

            @Override
            public String getContent() {
                return UploadPayloadBuilder.buildTextPayload(content, navigationInfo);
            }
        }));
    }

    /**
     * Type 6 carries the route-points payload built from the segment array.
     */
    public static void reportSegments(final Context context, final LatLng latLng, final q[] segmentInfos) {
        ReportQueue.getInstance().enqueue(format(new BaseReport(context, latLng) {
            @Override
            public int getType() {
                return 6;
            }

            @Override
            public String getContent() {
                return UploadPayloadBuilder.buildRoutePointsPayload(segmentInfos);
            }
        }));
    }

    /**
     * Type 7 carries the traffic-lights payload built from the list.
     */
    public static void reportLanes(final Context context, final LatLng latLng, final List<r> list) {
        ReportQueue.getInstance().enqueue(format(new BaseReport(context, latLng) {
            @Override
            public int getType() {
                return 7;
            }

            @Override
            public String getContent() {
                return UploadPayloadBuilder.buildTrafficLightsPayload(list);
            }
        }));
    }

    /**
     * Status 14 gives type 8 with the type payload and status 15 gives type 9 with the mode
     * payload. Any other status still queues a line, with type -1 and empty content; for example
     * status 3 gives ...|-1||... .
     */
    public static void reportStatus(final Context context, final LatLng latLng, final int status) {
        ReportQueue.getInstance().enqueue(format(new BaseReport(context, latLng) {
            @Override
            public int getType() {
                if (status == 14) {
                    return 8;
                }
                if (status == 15) {
                    return 9;
                }
                return -1;
            }

            @Override
            public String getContent() {
                if (status == 14) {
                    return UploadPayloadBuilder.buildTypePayload();
                }
                if (status == 15) {
                    return UploadPayloadBuilder.buildModePayload();
                }
                return "";
            }
        }));
    }

    /**
     * Common columns for every line from this class; the constructor picks its position the same
     * way ReportHelper.BaseRequest does.
     */
    public abstract static class BaseReport implements ReportItem2
    {
        private Context context;
        private LatLng latLng;

        public BaseReport(final Context context, final LatLng latLng) {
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
            // Chosen from store's source type when format runs: source type 1 gives 4, any other
            // value gives 1001.
            if (store.getInstance().getSourceType() == 1) {
                return "4";
            }
            return "1001";
        }

        @Override
        public long getTimestamp() {
            return System.currentTimeMillis();
        }

        @Override
        public long getTimeOffset() {
            // Reads the location time again here instead of keeping it from the constructor, and
            // returns 0 without a context or a location.
            if (this.context != null && LocationUpdater.getLocationInfo(this.context) != null) {
                return LocationUpdater.getLocationInfo(this.context).getTime();
            }
            return 0L;
        }

        @Override
        public double getLatitude() {
            // Falls back to 0.0 when there is neither a passed position nor a known location.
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

        @Override
        public String getAppVersion() {
            // Fixed version string, whereas ReportHelper.BaseRequest reads the package
            // versionName.
            return "6.8.0";
        }
    }

    /**
     * Each getter supplies one column of the line built by format, which calls every getter
     * exactly once.
     */
    public interface ReportItem2
    {
        int getType();

        String getContent();

        String getSourceId();

        String getAppVersion();

        long getTimestamp();

        long getTimeOffset();

        double getLatitude();

        double getLongitude();

        String getSessionId();
    }
}
