/*
 * Declares a single-method source of a map LatLng coordinate for uploader code.
 */
package com.didichuxing.map.maprouter.sdk.uploader;

import com.didi.common.map.model.LatLng;

public interface LatLngProvider {
    LatLng getLatLng();
}
