/*
 * Base navigation listener that also supplies start and end coordinates.
 */
package com.didichuxing.map.maprouter.sdk.navi.callback;

import com.didi.common.map.model.LatLng;

public interface NavPointSource extends NaviBaseListener {

    LatLng getStartLatLng();

    LatLng getEndLatLng();
}
