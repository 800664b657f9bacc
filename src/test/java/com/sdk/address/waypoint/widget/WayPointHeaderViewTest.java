/*
 * Builds a WayPointHeaderView directly and gives it a listener that records each updateAddressItem
 * call as "itemId:keyword". It sets an AddressParam with a filled start row and an end row without
 * a place. After the records made while setting the param are cleared, typing "Elm" into the
 * second row's edit box must produce exactly one record, for the end row.
 */
package com.sdk.address.waypoint.widget;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;

import com.sdk.address.R;
import com.sdk.address.waypoint.IWayPointHeaderistener;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WayPointHeaderViewTest {

    /** Typing a destination whose row has no address or city yet starts a search for it. */
    @Test
    public void typingInAnEmptyDestinationSearchesIt() {
        List<String> searches = new ArrayList<>();
        WayPointHeaderView header = new WayPointHeaderView(RuntimeEnvironment.getApplication());
        // Only updateAddressItem records anything; the other callbacks do nothing.
        header.setPoiSelectHeaderViewListener(new IWayPointHeaderistener() {
            public void onFilterText(int itemId, String keyword) { }
            public void updateAddressItem(int itemId, AddressParam param, String keyword) {
                searches.add(itemId + ":" + keyword);
            }
            public void onCityListRequested() { }
            public void onAddressListRequested() { }
            public void onTipsDismissed() { }
            public void onConfirmRequested() { }
            public void onFocusChanged(boolean hasFocus, EditText editText) { }
        });
        RpcPoi start = new RpcPoi();
        start.base_info = new RpcPoiBaseInfo();
        start.base_info.poi_id = "p1";
        start.base_info.displayname = "Maple Court";
        start.base_info.city_id = 1;
        WayPointDataPair from = new WayPointDataPair(AddressParam.ADDRESS_TYPE_START, false, start);
        from.rpcCity = new RpcCity();
        from.rpcCity.cityId = 1;
        AddressParam param = new AddressParam();
        param.city_id = 1;
        param.wayPointDataPairList = new ArrayList<>();
        param.wayPointDataPairList.add(from);
        // Unlike the start row, the end row gets no place and no RpcCity.
        param.wayPointDataPairList.add(new WayPointDataPair(AddressParam.ADDRESS_TYPE_END, false, null));
        header.setAddressParam(param);
        // Setting the param may itself call the listener, so those records are dropped and only
        // the typing is counted.
        searches.clear();

        ViewGroup rows = header.findViewById(R.id.way_point_address_container);
        // Child 1 of the container is the second row, the end row, since the rows follow the
        // list's order.
        WayPointCityAndAddressContainer destination = (WayPointCityAndAddressContainer) rows.getChildAt(1);
        destination.getSearchAddressEditTextErasable().setText("Elm");

        // The list must equal exactly one entry, the end type joined to "Elm" with a colon.
        assertEquals(List.of(AddressParam.ADDRESS_TYPE_END + ":Elm"), searches);
    }
}
