/*
 * Renders AddressListAdapter rows under Robolectric and checks what they show and what they report
 * when clicked. Each test builds places with the poi helper, hands them to setData, and inflates
 * row 0 into a throwaway parent. The click test records the picked place and sub-index through the
 * item listener. The tag test checks that a tag with rgb() colours is shown.
 */
package com.sdk.address.address.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiBaseInfoTag;
import com.sdk.poibase.model.recsug.RpcRecSug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AddressListAdapterTest {

    /**
     * fullName may be null. Every place gets the same street address so that rows always have one
     * to show.
     */
    private static RpcPoi poi(String name, String fullName) {
        RpcPoi poi = new RpcPoi();
        poi.base_info = new RpcPoiBaseInfo();
        poi.base_info.displayname = name;
        poi.base_info.fullname = fullName;
        poi.base_info.address = "1 Airport Road";
        return poi;
    }

    /** Picking from the list: a row reports its place, a sub-place label reports the sub-place by its full name. */
    @Test
    public void rowsAndSubPlacesReportWhatWasPicked() {
        RpcPoi airport = poi("Capital Airport", null);
        RpcPoi terminal = poi("T3", "Capital Airport T3");
        airport.sub_poi_list = new ArrayList<>();
        airport.sub_poi_list.add(terminal);
        ArrayList<RpcPoi> pois = new ArrayList<>();
        pois.add(airport);
        final RpcPoi[] picked = new RpcPoi[1];
        final int[] subIndex = new int[1];

        AddressListAdapter adapter = new AddressListAdapter(RuntimeEnvironment.getApplication(), true);
        adapter.setData(true, pois, new RpcRecSug.TrackParameterForChild());
        adapter.setOnItemClickListener((fromSearch, poi, trackParameter, mainIndex, sub) -> {
            picked[0] = poi;
            subIndex[0] = sub;
        });
        // The FrameLayout only gives getView a parent to inflate the row against.
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));

        assertEquals("Capital Airport", ((TextView) row.findViewById(R.id.sug_name)).getText().toString());
        // A click on the main row reports the place itself, with -1 as the sub-index.
        row.findViewById(R.id.sweep_view).performClick();
        assertSame(airport, picked[0]);
        assertEquals(-1, subIndex[0]);

        ((ViewGroup) row.findViewById(R.id.view_subpoi)).getChildAt(0).performClick();
        // Clicking the first sub-place label reports the terminal with sub-index 0. It also leaves
        // the terminal's displayname set to its fullname, so the adapter changes the very object
        // it was given.
        assertSame(terminal, picked[0]);
        assertEquals("Capital Airport T3", terminal.base_info.displayname);
        assertEquals(0, subIndex[0]);
    }

    /** A tag whose colours are sent as rgb() still shows its row with the tag. */
    @Test
    public void tagWithRgbColoursIsShown() {
        RpcPoi mall = poi("City Mall", null);
        RpcPoiBaseInfoTag tag = new RpcPoiBaseInfoTag();
        tag.name = "Popular";
        // The colours are given as rgb(r,g,b) strings rather than hex, and the row must still show
        // the tag and keep it visible.
        tag.contentColor = "rgb(255,102,0)";
        tag.backgroundColor = "rgb(255,240,230)";
        mall.base_info.poi_tag = new ArrayList<>();
        mall.base_info.poi_tag.add(tag);
        ArrayList<RpcPoi> pois = new ArrayList<>();
        pois.add(mall);

        AddressListAdapter adapter = new AddressListAdapter(RuntimeEnvironment.getApplication(), true);
        adapter.setData(true, pois, new RpcRecSug.TrackParameterForChild());
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));

        TextView tagView = row.findViewById(R.id.cf_tag);
        assertEquals("Popular", tagView.getText().toString());
        assertEquals(View.VISIBLE, tagView.getVisibility());
    }
}
