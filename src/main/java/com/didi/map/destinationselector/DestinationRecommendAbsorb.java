/*
 * String tags passed to the location store's setAbsorbType to record how the destination pin's
 * address was settled; the loading task uses frontend, backend and none.
 */
package com.didi.map.destinationselector;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DestinationRecommendAbsorb {
    public static final String ABSORB_BY_FRONTEND = "frontend";
    public static final String ABSORB_BY_BACKEND = "backend";
    public static final String ABSORB_BY_RECCLICK = "recclick";
    public static final String ABSORB_BY_FENCEMUST = "station";
    public static final String ABSORB_BY_NONE = "none";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
