/*
 * String constants naming how the pin's address was snapped, which the loading task records in the
 * store as absorb type; Type is a source-only marker annotation.
 */
package com.didi.map.poiconfirm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RecommendAbsorb {

    public static final String ABSORB_BY_FRONTEND = "frontend";
    public static final String ABSORB_BY_BACKEND = "backend";
    public static final String ABSORB_BY_RECCLICK = "recclick";
    public static final String ABSORB_BY_NONE = "none";
    public static final String ABSORB_BY_FENCEMUST = "station";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type{

    }
}
