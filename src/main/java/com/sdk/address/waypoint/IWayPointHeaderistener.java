/*
 * Callbacks the way-point header sends to its host: keyword filtering and search, switching
 * between city and address lists, tips dismissal, confirm requests and focus changes.
 */
package com.sdk.address.waypoint;

import android.widget.EditText;

import com.sdk.poibase.AddressParam;

public interface IWayPointHeaderistener {
    public void onFilterText(int itemId, String keyword);

    public void updateAddressItem(int itemId, AddressParam param, String keyword);

    public void onCityListRequested();

    public void onAddressListRequested();

    public void onTipsDismissed();

    void onConfirmRequested();

    public void onFocusChanged(boolean hasFocus, EditText editText);
}
