/*
 * Adds nothing to PoiSource; implementers supply only origin and destination POIs.
 */
package com.didichuxing.map.maprouter.sdk.base;

public interface PoiReceiver extends  PoiSource {
}
