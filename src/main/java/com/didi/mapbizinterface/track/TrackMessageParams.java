/*
 * Package-visible carrier for the phone, order id, location and an optional track SDK flag for a
 * track message. The public constructor sets the first three and leaves the flag null. The Builder
 * is the only way to set the flag, and any field it is not given stays null.
 */
package com.didi.mapbizinterface.track;

import com.didichuxing.bigdata.dp.locsdk.LocationInfo;

public class TrackMessageParams {
    String phone;
    String orderId;
    LocationInfo location;
    /**
     * Boxed so that null can mean the flag was not given.
     */
    Integer trackSdkFlag;

    public TrackMessageParams(String phone, String orderId, LocationInfo location) {
        this.phone = phone;
        this.orderId = orderId;
        this.location = location;
    }

    /**
     * Private, so the flag can only be supplied through the Builder.
     */
    private TrackMessageParams(String phone, String orderId, LocationInfo location, Integer trackSdkFlag) {
        this.phone = phone;
        this.orderId = orderId;
        this.location = location;
        this.trackSdkFlag = trackSdkFlag;
    }

    public static class Builder {
        private String phone;
        private String orderId;
        private LocationInfo location;
        private Integer trackSdkFlag;

        public Builder() {
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder location(LocationInfo location) {
            this.location = location;
            return this;
        }

        public Builder trackSdkFlag(Integer trackSdkFlag) {
            this.trackSdkFlag = trackSdkFlag;
            return this;
        }

        /**
         * Each call builds a new object from the current setter values, so one Builder can produce
         * several instances.
         */
        public TrackMessageParams build() {
            return new TrackMessageParams(phone, orderId, location, trackSdkFlag);
        }
    }

}
