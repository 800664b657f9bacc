/*
 * Page-state view contract for a city list, adding no methods to PageStateView.
 */
package com.sdk.address.city.view;

import com.sdk.address.fastframe.PageStateView;

public interface CityListView extends PageStateView {

}
