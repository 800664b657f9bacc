/*
 * Builds web-page URIs for POI and traffic reports by collecting user and context fields into a
 * map and appending them as query parameters to a base URL, with an optional fragment as the page
 * route. getWebActivityIntent wraps a built URI in an Intent for an in-app web activity. Every
 * builder calls putParamFromFixInfor, so fixInfo must be non-null; realTimeInfo may be null and
 * only adds entrance and order fields.
 */
package com.didi.sdk.keyreport.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.unity.ReportItem;

import java.util.HashMap;

public class KeyReportWebUtil {

    public static Uri getPassengeAddNewUri(RealTimeInfo realTimeInfo, FixInfo fixInfo, ReportEntry.ExtraPoiParams extraPoiParams) {
        HashMap<String, String> map = new HashMap<>();
        if(realTimeInfo != null) {
            map.put("entrance_id", realTimeInfo.getCurrentPageId());
        }
        putParamFromFixInfor(fixInfo, map);
        map.put("reporttype", "50001");
        return appendQueryParameters("https://poi.map.example/sugreport", "/new", map);
    }

    public static Uri getPassengeReportWrongUri(RealTimeInfo realTimeInfo, FixInfo fixInfo, ReportEntry.ExtraPoiParams extraPoiParams) {
        HashMap<String, String> map = new HashMap<>();
        if(realTimeInfo != null) {
            map.put("entrance_id", realTimeInfo.getCurrentPageId());
        }
        putParamFromFixInfor(fixInfo, map);
        putParamFromExtraPoiParams(extraPoiParams, map);
        // The modify page differs from the add page in its report type, its "/modify" fragment and
        // the POI fields taken from extraPoiParams.
        map.put("reporttype", "51001");
        return appendQueryParameters("https://poi.map.example/sugreport", "/modify", map);
    }

    private static void putParamFromExtraPoiParams(ReportEntry.ExtraPoiParams extraPoiParams, HashMap map) {
            if(extraPoiParams != null) {
            map.put("address", extraPoiParams.address);
            map.put("poiid", extraPoiParams.poiid);
            map.put("poiname", extraPoiParams.displayname);
            if(extraPoiParams.latlng != null){
                map.put("locatiox", String.valueOf(extraPoiParams.latlng.longitude));
                map.put("locatioy", String.valueOf(extraPoiParams.latlng.latitude));
            }
        }
    }

    private static void putParamFromFixInfor(FixInfo fixInfo, HashMap map) {
        map.put("citycode", fixInfo.getCityCode());
        map.put("userid", fixInfo.getUserid());
        map.put("usertype", fixInfo.getUsertype());
        map.put("phonenum", fixInfo.getPhonenum());
        map.put("nickname", fixInfo.getNickname());
        map.put("appver", fixInfo.getAppver());
        map.put("sdkver", fixInfo.getSdkver());
        map.put("product_id", fixInfo.getProductid());
        map.put("query_text", fixInfo.getQueryText());
        map.put("locationx", fixInfo.getLocationx());
        map.put("locationy", fixInfo.getLocationy());
    }

    /**
     * Query order follows HashMap iteration and is unspecified. appendQueryParameter encodes keys
     * and values, while encodedFragment treats the suffix as already encoded, so the suffix "/new"
     * yields "...?k=v#/new". An empty suffix adds no fragment.
     */
    public static Uri appendQueryParameters(String urlRrefix, String urlSubfix, HashMap<String, String> queryParameters) {
        Uri.Builder builder = Uri.parse(urlRrefix).buildUpon();
        for(String key : queryParameters.keySet()){
            builder.appendQueryParameter(key, queryParameters.get(key));
        }
        if (!TextUtils.isEmpty(urlSubfix)) {
            builder.encodedFragment(urlSubfix);
        }
        return builder.build();
    }

    public static Uri getUriForPassengeTrafficReport(String url, RealTimeInfo realTimeInfo, FixInfo fixInfo, ReportItem reportItem, String reportTraceId) {
        HashMap<String, String> map = new HashMap<>();
        if(realTimeInfo != null) {
            map.put("entrance_id", realTimeInfo.getCurrentPageId());
            map.put("orderid", realTimeInfo.getOrderID());
        }
        if (!TextUtils.isEmpty(reportTraceId)) {
            map.put("report_trace_id", reportTraceId);
        }
        putParamFromFixInfor(fixInfo, map);

        int index = url.indexOf('#');
        String subfix = "";
        String prefix = url;
        if (index > 0) {
            subfix = url.substring(index + 1);
            prefix = url.substring(0, index);
        }
        return appendQueryParameters(prefix, subfix, map);
    }

    public static Intent getWebActivityIntent(Uri uri, Context context) {
        Intent intent = new Intent("didi.passenger.intent.action.WebActivity");
        intent.putExtra("url", uri.toString());
        // Without a context the intent stays implicit; with one, setPackage limits resolution to
        // this app's own package.
        if (context != null) {
            intent.setPackage(context.getPackageName());
        }
        return intent;
    }
}
