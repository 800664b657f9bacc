/*
 * Contract for starting and stopping navigation or collection for an order and exposing its
 * navigation controller; CollectImpl implements it.
 */
package com.didichuxing.map.maprouter.sdk.collect;

import com.didichuxing.map.maprouter.sdk.navi.NavigationController;
import com.didichuxing.map.maprouter.sdk.navi.callback.NavPointSource;
import com.didichuxing.map.maprouter.sdk.uploader.LatLngProvider;

public interface CollectInterface {

    void start(NavPointSource poiSource, LatLngProvider locationCallback);

    /**
     *
     * @param navigationMode        导航模式
     */
    void stop(int navigationMode);


    NavigationController getNavi();
}
