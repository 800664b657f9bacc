/*
 * Calls the city presenter makes on its view: show or hide the current-city row, tabs, letter
 * index and list, show the error or no-result state, and check whether the host has gone.
 */
package com.sdk.address.city.view;

import com.sdk.address.fastframe.PageStateView;
import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;

public interface CityView extends PageStateView {

    void updateCurrentCityView(boolean isVisible, RpcCity city);

    void updateCurrentCityView(boolean isVisible);

    void updateCityTopTabViewVisible(boolean isVisible);

    void updateSelectedTabView(int locationType);

    void updateIndexControlViewVisible(boolean isVisible);

    void updateView(ArrayList<RpcCity> cities, String filterText, boolean isFilter);

    void showErrorView(String errorMessage, boolean isCloseAfterClick);

    void showNoSearchView();

    boolean isFragmentDetached();
}
