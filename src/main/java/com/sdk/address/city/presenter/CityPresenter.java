/*
 * Operations the city view calls on its presenter: load cities, take a loaded list, filter by a
 * query and switch tabs.
 */
package com.sdk.address.city.presenter;

import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;

public interface CityPresenter {

    void loadCities(int productId, boolean gatherCity, boolean isShowFirstClassCity);

    void onCitiesLoaded(ArrayList<RpcCity> cities);

    void filterCities(String query);

    void onTabSelected(int position);
}
