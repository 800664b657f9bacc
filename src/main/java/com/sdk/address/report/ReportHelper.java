/*
 * Opens the key-report detail page for an address screen. It packs the caller's AddressParam,
 * device and user data into a FixInfo, pairs that with a fixed RealTimeInfo, and hands both to a
 * ReportEntry. The optional POI becomes the extra POI parameters shown on that page.
 */
package com.sdk.address.report;

import android.app.Activity;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.util.SystemUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class ReportHelper {
    /**
     * Read once when the class is first loaded and reused for every report.
     */
    private static String imei = SystemUtil.getIMEI();

    /**
     * param must be non-null, because its fields are read without a check and a null param throws
     * NullPointerException; poiBaseInfo may be null.
     */
    public static void openReportPage(Activity activity, AddressParam param,
                                      ReportEntry.DetailPageType pageType,
                                      RpcPoiBaseInfo poiBaseInfo) {
        FixInfo.Builder builder = new FixInfo.Builder();
        builder.imei(imei);
        // User id and phone are set only when a user-info callback is present; otherwise those
        // builder fields stay unset.
        if (param.getUserInfoCallback != null) {
            builder.userid(param.getUserInfoCallback.getUid());
            builder.phonenum(param.getUserInfoCallback.getPhoneNumber());
        }
        builder.usertype("2");
        builder.accKey(param.accKey);
        builder.appver(SystemUtil.getVersionName(activity));
        builder.sdkver(SystemUtil.getVersion());
        builder.productid(String.valueOf(param.productid));
        builder.requesterType(param.requester_type);
        builder.queryText(param.query);
        // City and location are skipped when there is no current address; locationx takes
        // longitude and locationy takes latitude.
        if(param.currentAddress != null) {
            builder.cityCode(String.valueOf(param.currentAddress.city_id));
            builder.locationx(String.valueOf(param.currentAddress.lng));
            builder.locationy(String.valueOf(param.currentAddress.lat));
        }
        FixInfo fixinfo = new FixInfo(builder);

        // Supplies only a page id; every other real-time field returns null, so no order, route or
        // live-location data goes with the report.
        RealTimeInfo realTimeInfo = new RealTimeInfo() {
            @Override
            public String getCurrentPageId() {
                return "6";//默认为6
            }

            @Override
            public String getLongitude() {
                return null;
            }

            @Override
            public String getLatitude() {
                return null;
            }

            @Override
            public String getCityCode() {
                return null;
            }

            @Override
            public String getOrderType() {
                return null;
            }

            @Override
            public String getOrderStatus() {
                return null;
            }

            @Override
            public String getOrderID() {
                return null;
            }

            @Override
            public String getTravelID() {
                return null;
            }

            @Override
            public String getDirection() {
                return null;
            }

            @Override
            public String getOrderAddressStart() {
                return null;
            }

            @Override
            public String getOrderAddressEnd() {
                return null;
            }

            @Override
            public String carpoolType() {
                return null;
            }

            @Override
            public String getRouteID() {
                return null;
            }
        };

        ReportEntry reportEntry = new ReportEntry(activity, fixinfo, realTimeInfo);
        ReportEntry.ExtraPoiParams extraPoiParams = null;
        // With no POI, extraPoiParams stays null and showReportDetail receives null; LatLng takes
        // latitude first, then longitude.
        if (poiBaseInfo != null) {
            extraPoiParams = new ReportEntry.ExtraPoiParams();
            extraPoiParams.poiid = poiBaseInfo.poi_id;
            extraPoiParams.address = poiBaseInfo.address;
            extraPoiParams.displayname = poiBaseInfo.displayname;
            extraPoiParams.latlng = new LatLng(poiBaseInfo.lat, poiBaseInfo.lng);
        }
        reportEntry.showReportDetail(pageType, extraPoiParams);
    }
}
