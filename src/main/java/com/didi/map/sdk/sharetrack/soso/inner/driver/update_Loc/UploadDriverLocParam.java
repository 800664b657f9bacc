/*
 * Holds one driver location report, built with the nested Builder whose chained setters fill a
 * snapshot of app state, identity, timestamps, position and route matching. The constructor copies
 * every builder field except os, which stays fixed at Android; no method here changes the fields
 * afterward, and toString prints them for logging.
 */
package com.didi.map.sdk.sharetrack.soso.inner.driver.update_Loc;

import java.util.List;

/**
 * Suppresses every compiler and lint warning for the whole class, including on its private fields
 * that nothing here reads.
 */
@SuppressWarnings("ALL")
public class UploadDriverLocParam {
    /**
     * Fixed value that the Builder cannot set; it appears first in toString.
     */
    private String os = "Android";
    private String appState;
    private String appPage;
    private int abnormalScene;
    private String imei;
    private String token;
    private String didiVersion;
    private String driverPhoneNum;
    private long driverId ;
    private int bizType;
    /**
     * Lists are stored by reference, so a list changed after build also changes here.
     */
    private List<Integer> etas;
    private List<Integer> edas;
    /**
     * Three separate timestamps are kept as given; nothing here checks their order or units.
     */
    private long timeStampForThisDevice;
    private long timeStampForGetLocation;
    private long timeStampForGPS;
    private float directionAngle;
    private double latitude;// 纬度信息
    private double longitude; // 经度信息
    private float velocity;
    private float accuracy;
    private String gpsSource;
    private String routeId;
    private int geoIndex;
    private int geoDistanceM;
    private String linkId;
    private String mapVersion;

    /**
     * Fields the builder never set arrive as Java defaults: null for strings and lists, 0 for
     * numbers.
     */
    public UploadDriverLocParam(Builder builder) {
        this.appState = builder.appState;
        this.appPage = builder.appPage;
        this.abnormalScene = builder.abnormalScene;
        this.imei = builder.imei;
        this.token = builder.token;
        this.didiVersion = builder.didiVersion;
        this.driverPhoneNum = builder.driverPhoneNum;
        this.driverId = builder.driverId;
        this.bizType = builder.bizType;
        this.timeStampForThisDevice = builder.timeStampForThisDevice;
        this.timeStampForGetLocation = builder.timeStampForGetLocation;
        this.timeStampForGPS = builder.timeStampForGPS;
        this.etas = builder.etas;
        this.edas = builder.edas;
        this.directionAngle = builder.directionAngle;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.velocity = builder.velocity;
        this.accuracy = builder.accuracy;
        this.gpsSource = builder.gpsSource;
        this.routeId = builder.routeId;
        this.geoIndex = builder.geoIndex;
        this.geoDistanceM = builder.geoDistanceM;
        this.linkId = builder.linkId;
        this.mapVersion = builder.mapVersion;
    }

    @Override
    public String toString() {
        // Some string fields are quoted and some (appState, appPage, linkId) are not, and driverId
        // is printed in quotes though it is a long; every value, token and phone number included,
        // appears in the output.
        return "UploadDriverLocParam{" +
                "os='" + os + '\'' +
                ", appState=" + appState +
                ", appPage=" + appPage +
                ", abnormalScene=" + abnormalScene +
                ", imei='" + imei + '\'' +
                ", token='" + token + '\'' +
                ", didiVersion='" + didiVersion + '\'' +
                ", driverPhoneNum='" + driverPhoneNum + '\'' +
                ", driverId='" + driverId + '\'' +
                ", bizType=" + bizType +
                ", etas=" + etas +
                ", edas=" + edas +
                ", timeStampForThisDevice=" + timeStampForThisDevice +
                ", timeStampForGetLocation=" + timeStampForGetLocation +
                ", timeStampForGPS=" + timeStampForGPS +
                ", directionAngle=" + directionAngle +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", velocity=" + velocity +
                ", accuracy=" + accuracy +
                ", gpsSource='" + gpsSource + '\'' +
                ", routeId='" + routeId + '\'' +
                ", geoIndex=" + geoIndex +
                ", geoDistanceM=" + geoDistanceM +
                ", linkId=" + linkId +
                ", mapVersion='" + mapVersion + '\'' +
                '}';
    }

    /**
     * Mutable and not synchronized; each setter overwrites its field and returns the same Builder
     * for chaining, so the last call for a field wins. No setter checks its value.
     */
    public static class Builder {

        private String appState;
        private String appPage;
        private int abnormalScene;
        private String imei;
        private String token;
        private String didiVersion;
        private String driverPhoneNum;
        private List<Integer> etas;
        private List<Integer> edas;
        private long timeStampForThisDevice;
        private long timeStampForGetLocation;
        private long timeStampForGPS;
        private float directionAngle;
        private double latitude;
        private double longitude;
        private float velocity;
        private float accuracy;
        private String gpsSource;
        private String routeId;
        /**
         * Declared in a different order than in the outer class; the constructor copies fields by
         * name, so the order has no effect.
         */
        private long driverId;
        private int bizType;
        private int geoIndex;
        private int geoDistanceM;
        private String linkId;
        private String mapVersion;

        /**
         * Leaves every field at its Java default until a setter runs.
         */
        public Builder() {
        }

        public Builder appState(String val) {
            appState = val;
            return this;
        }

        public Builder appPage(String val) {
            appPage = val;
            return this;
        }

        public Builder abnormalScene(int val) {
            abnormalScene = val;
            return this;
        }

        public Builder imei(String val) {
            imei = val;
            return this;
        }

        public Builder token(String val) {
            token = val;
            return this;
        }

        public Builder didiVersion(String val) {
            didiVersion = val;
            return this;
        }

        public Builder driverPhoneNum(String val) {
            driverPhoneNum = val;
            return this;
        }

        public Builder driverId(long val) {
            driverId = val;
            return this;
        }

        public Builder bizType(int val) {
            bizType = val;
            return this;
        }

        public Builder timeStampForThisDevice(long val) {
            timeStampForThisDevice = val;
            return this;
        }

        public Builder timeStampForGetLocation(long val) {
            timeStampForGetLocation = val;
            return this;
        }

        public Builder timeStampForGPS(long val) {
            timeStampForGPS = val;
            return this;
        }

        /**
         * Stores the caller's list itself, not a copy; null is accepted.
         */
        public Builder etas(List<Integer> val) {
            etas = val;
            return this;
        }

        public Builder edas(List<Integer> val) {
            edas = val;
            return this;
        }

        /**
         * Stored as given; the angle is not normalised to any range.
         */
        public Builder directionAngle(float val) {
            directionAngle = val;
            return this;
        }

        /**
         * No range check: any double, including NaN, is kept.
         */
        public Builder latitude(double val) {
            latitude = val;
            return this;
        }

        public Builder longitude(double val) {
            longitude = val;
            return this;
        }

        public Builder velocity(float val) {
            velocity = val;
            return this;
        }

        public Builder accuracy(float val) {
            accuracy = val;
            return this;
        }

        public Builder gpsSource(String val) {
            gpsSource = val;
            return this;
        }

        public Builder routeId(String val) {
            routeId = val;
            return this;
        }

        public Builder geoIndex(int val) {
            geoIndex = val;
            return this;
        }

        public Builder geoDistanceM(int val) {
            geoDistanceM = val;
            return this;
        }

        public Builder linkId(String val) {
            linkId = val;
            return this;
        }

        public Builder mapVersion(String val) {
            mapVersion = val;
            return this;
        }

        /**
         * Can be called repeatedly; each call makes a new object from the current fields, and
         * objects from the same builder share any list passed to etas or edas.
         */
        public UploadDriverLocParam build() {
            return new UploadDriverLocParam(this);
        }
    }
}
