/*
 * Supplies the origin and destination POIs shared by all navigation interfaces here.
 */
package com.didichuxing.map.maprouter.sdk.base;

public interface PoiSource {

  PoiInfo getOriginPoi();

  PoiInfo getDestPoi();

}
