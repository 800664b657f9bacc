package com.sdk.address;

import com.sdk.poibase.model.city.RpcCity;

/**
 * What the caller of the address page is told while the page is open: the city the user picks in
 * the page's city list.
 */
public interface AddressCallback {
    void onCitySelected(RpcCity city);
}
