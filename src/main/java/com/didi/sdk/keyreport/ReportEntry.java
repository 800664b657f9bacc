package com.didi.sdk.keyreport;

import android.app.Activity;
import android.net.Uri;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.KeyReportWebUtil;

/**
 * The report SDK's entry for a screen: opens the report page of a place (a new place, or an error
 * in a known one) in the host's web screen, with the user's fixed and the trip's current
 * parameters in its address.
 */
public class ReportEntry {

    /** The report page to open. */
    public enum DetailPageType {
        TYPE_ADD_NEW,
        TYPE_REPORT_ERROR
    }

    /** The place a report is about; its fields go into the page's address. */
    public static class ExtraPoiParams {
        public String poiid;
        public String address;
        public String displayname;
        public LatLng latlng;
    }

    private final Activity activity;
    private final FixInfo fixInfo;
    private final RealTimeInfo realTimeInfo;

    public ReportEntry(Activity activity, FixInfo fixInfo, RealTimeInfo realTimeInfo) {
        this.activity = activity;
        this.fixInfo = fixInfo;
        this.realTimeInfo = realTimeInfo;
    }

    public FixInfo getFixInfo() {
        return fixInfo;
    }

    public void showReportDetail(DetailPageType pageType, ExtraPoiParams extraPoiParams) {
        Uri uri = pageType == DetailPageType.TYPE_ADD_NEW
                ? KeyReportWebUtil.getPassengeAddNewUri(realTimeInfo, fixInfo, extraPoiParams)
                : KeyReportWebUtil.getPassengeReportWrongUri(realTimeInfo, fixInfo, extraPoiParams);
        activity.startActivity(KeyReportWebUtil.getWebActivityIntent(uri, activity));
    }
}
