/*
 * Immutable connection settings for the push client, assembled through Builder: each setter stores
 * one value and returns the builder, and build() copies the current values into a new PushOption
 * that exposes them through getters. build() does no checking, so callers must set the address and
 * credentials themselves.
 */
package com.didi.sdk.push;

import android.content.Context;

/** Where and as whom the push client connects: the server's address, the app, the user and where they are. */
public final class PushOption {

    private final Context context;
    private final String appId;
    private final String phone;
    private final String token;
    private final int role;
    private final String ip;
    private final int port;
    private final double lat;
    private final double lng;

    /**
     * Copies each field once; later changes to the builder do not reach options already built,
     * though the Context is the same object.
     */
    private PushOption(Builder builder) {
        this.context = builder.context;
        this.appId = builder.appId;
        this.phone = builder.phone;
        this.token = builder.token;
        this.role = builder.role;
        this.ip = builder.ip;
        this.port = builder.port;
        this.lat = builder.lat;
        this.lng = builder.lng;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public int getRole() {
        return role;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * Fields left unset keep Java defaults: null for the strings and Context, 0 for role and port,
     * and 0.0 for lat and lng, so an unset location reads as 0.0, 0.0.
     */
    public static final class Builder {
        private Context context;
        private String appId;
        private String phone;
        private String token;
        private int role;
        private String ip;
        private int port;
        private double lat;
        private double lng;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder role(int role) {
            this.role = role;
            return this;
        }

        public Builder ip(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        public Builder lat(double lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(double lng) {
            this.lng = lng;
            return this;
        }

        /**
         * Each call makes a fresh PushOption, so one builder can produce several option sets.
         */
        public PushOption build() {
            return new PushOption(this);
        }
    }
}
