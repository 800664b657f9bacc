/*
 * Holds the current confirm-page state for the whole process: departure and address positions with
 * their coordinate types, the absorb flag and the city id. getInstance creates it lazily; reset
 * swaps in a fresh instance with default values. Both are synchronized on the class, while the
 * setters are not. PoiConfirmController writes it through getInstance on each use.
 */
package com.sdk.address.address.poiconfirm;

import com.didi.common.map.model.LatLng;

public class PoiConfirmState {

    /**
     * reset replaces this reference outright, so a reference kept across a reset points at the
     * discarded object.
     */
    private static  PoiConfirmState instance;

    private boolean fromMapSelect = false;
    private String departureCoordinateType;
    private LatLng departureLatLng;
    private String addressCoordinateType;
    private LatLng addressLatLng;
    /**
     * Fresh instances start with absorb true and cityId -1 until a reported address overwrites
     * them.
     */
    private boolean recommendAbsorb = true;
    private String lastSource = "";
    private String operation = "";
    private int cityId = -1;

    private long updateTime = 0;

    public static synchronized PoiConfirmState getInstance() {
        if (instance == null) {
            instance = new PoiConfirmState();
        }
        return instance;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setFromMapSelect(boolean fromMapSelect) {
        this.fromMapSelect = fromMapSelect;
    }

    public void setDepartureCoordinateType(String departureCoordinateType) {
        this.departureCoordinateType = departureCoordinateType;
    }

    public void setDepartureLatLng(LatLng departureLatLng) {
        this.departureLatLng = departureLatLng;
    }

    public void setAddressCoordinateType(String addressCoordinateType) {
        this.addressCoordinateType = addressCoordinateType;
    }

    public void setAddressLatLng(LatLng addressLatLng) {
        this.addressLatLng = addressLatLng;
    }

    public void setRecommendAbsorb(boolean recommendAbsorb) {
        this.recommendAbsorb = recommendAbsorb;
    }

    public static synchronized void reset() {
        // A new object rather than cleared fields, so every value, including lastSource and
        // updateTime, returns to its default.
        instance=new PoiConfirmState();
    }
}
