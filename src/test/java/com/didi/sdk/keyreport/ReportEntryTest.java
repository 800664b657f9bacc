/*
 * Checks that a wrong-place report opens the app's own web page for modifying a place, with the
 * place and the user in the page URL.
 */
package com.didi.sdk.keyreport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportEntryTest {

    @Test
    public void aWrongPlaceReportOpensTheModifyPageWithThePlaceAndTheUser() {
        // The activity is only created; it has to exist so that the started intent is recorded.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        FixInfo fixInfo = new FixInfo(new FixInfo.Builder().userid("42").phonenum("13800000000"));
        ReportEntry.ExtraPoiParams place = new ReportEntry.ExtraPoiParams();
        place.poiid = "poi-1";
        place.displayname = "Gate 3";
        place.latlng = new LatLng(39.9, 116.4);

        // The report type selects the modify page; the third constructor argument is null.
        new ReportEntry(activity, fixInfo, null).showReportDetail(ReportEntry.DetailPageType.TYPE_REPORT_ERROR, place);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Constant.WEB_ACTIVITY_ACTION, intent.getAction());
        // The intent is limited to this app's own package.
        assertEquals(activity.getPackageName(), intent.getPackage());
        // The page address comes in the "url" string extra; its fragment names the page and its
        // query holds the parameters.
        Uri page = Uri.parse(intent.getStringExtra("url"));
        assertEquals("/modify", page.getFragment());
        assertEquals("51001", page.getQueryParameter("reporttype"));
        assertEquals("poi-1", page.getQueryParameter("poiid"));
        assertEquals("Gate 3", page.getQueryParameter("poiname"));
        // The parameter "locatiox" holds the second LatLng coordinate, 116.4, as text.
        assertEquals("116.4", page.getQueryParameter("locatiox"));
        assertEquals("42", page.getQueryParameter("userid"));
    }
}
