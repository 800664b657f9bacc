/*
 * Holds one serializable point as public latitude and longitude doubles.
 */
package com.sdk.poibase.model.poi;

import java.io.Serializable;

public class FenceLatLng implements Serializable {
    public double lat;
    public double lng;
}
