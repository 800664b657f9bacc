/*
 * Carries the values needed to open a push connection. A builder collects them through chained
 * setters, and build copies every field into a new TPushConnParams, whose public fields callers
 * then read directly. ExtraParams separately gathers device and network details from the Android
 * Build constants and Utils. Nothing is validated, so unset references stay null and unset numbers
 * stay zero.
 */
package com.didi.sdk.tpush.entity;

import android.content.Context;
import android.os.Build;

import com.didi.sdk.util.Utils;

public final class TPushConnParams {

    public Context context;
    public String token;
    public String phone;
    public String appId;
    public PushAddress pushAddress;
    public PushAddress pushFileAddress;

    public int role;
    public double lat;
    public double lng;
    public ExtraParams extraParams;

    /**
     * Copies the builder field by field, so later changes to the builder do not reach this object.
     * The builder's appid becomes appId here.
     */
    public TPushConnParams(TPushConnParamsBuilder builder) {

        this.context = builder.context;
        this.phone = builder.phone;
        this.token = builder.token;
        this.role = builder.role;
        this.appId = builder.appid;
        this.pushAddress = builder.pushAddress;
        this.pushFileAddress = builder.pushFileAddress;
        this.lat = builder.lat;
        this.lng = builder.lng;
        this.extraParams = builder.extraParams;
    }

    public static class TPushConnParamsBuilder {
        public Context context;
        public String token;
        public String phone;
        public String appid;
        public int role;
        public PushAddress pushAddress;
        public PushAddress pushFileAddress;
        public double lat;
        public double lng;
        public ExtraParams extraParams;

        public TPushConnParamsBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public TPushConnParamsBuilder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public TPushConnParamsBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public TPushConnParamsBuilder setRole(int role) {
            this.role = role;
            return this;
        }

        public TPushConnParamsBuilder setAppId(String appid) {
            this.appid = appid;
            return this;
        }

        public TPushConnParamsBuilder setPushFileAddress(PushAddress pushFileAddress) {
            this.pushFileAddress = pushFileAddress;
            return this;
        }

        public TPushConnParamsBuilder setPushAddress(PushAddress pushAddress) {
            this.pushAddress = pushAddress;
            return this;
        }

        public TPushConnParamsBuilder setLat(double lat) {
            this.lat = lat;
            return this;
        }

        public TPushConnParamsBuilder setLng(double lng) {
            this.lng = lng;
            return this;
        }

        public TPushConnParamsBuilder setExtraParams(ExtraParams extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        /**
         * Each call creates a new object from the builder's current state, so one builder can
         * produce several parameter sets.
         */
        public TPushConnParams build() {
            return new TPushConnParams(this);
        }
    }

    public static class ExtraParams {

        public String[] netTypes;
        public String osVersion;
        public String clientVersion;
        public String operator;
        public String model;
        public String osType;
        public String netWork;

        /**
         * Asks Utils for the network type twice. From the first array, netTag, index 0 becomes
         * operator and index 1 becomes netWork, with null entries turned into empty strings; that
         * array needs at least two entries or the indexing throws. netTypes keeps the second array
         * whole. osVersion and clientVersion are copied without the empty-string fallback that
         * model gets.
         */
        public static ExtraParams build(Context context) {
            ExtraParams extraParams = new ExtraParams();
            String[] netTag = Utils.getNetWorkType(context);
            extraParams.osType = "android";
            extraParams.model = Build.MODEL == null ? "" : Build.MODEL;
            extraParams.netTypes = Utils.getNetWorkType(context);
            extraParams.netWork = netTag[1] == null ? "" : netTag[1];
            extraParams.operator = netTag[0] == null ? "" : netTag[0];
            extraParams.osVersion = Build.VERSION.RELEASE;
            extraParams.clientVersion = Utils.getCurrentVersion(context);
            return extraParams;
        }
    }
}
