/*
 * Holds a serializable array of int ids, set and read directly.
 */
package com.sdk.poibase.model.poi;

import java.io.Serializable;

public class GeoFence implements Serializable {
    public int[] id;
}
