/*
 * Carries the settings that fetchDestinationLocation reads: context, map and vendor, business id
 * and key, user callback, start and end points, roaming and display flags. Configs are made only
 * through the nested Builder; its public constructors take seven required values, the setters fill
 * the rest, and build() copies everything into a new config without checks. The fields stay public
 * and writable, so a built config can still be changed later.
 */
package com.didi.map.destinationselector;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class DestinationPinSelectorConfig {

    public Context context;
    public Map map;
    public MapVendor vendor;
    public int bizId;
    public String accKey;
    public String category;
    public String page;
    /**
     * These initial values are always replaced in the constructor; the defaults that take effect
     * are the ones in Builder.
     */
    public boolean isPassenger = true;
    /**
     * When true, the POI client is created in roaming mode and results from country 86 get the
     * response's city filled in.
     */
    public boolean roaming = false;
    public boolean collision = true;
    public boolean onlySelShowName = false;
    public boolean recShow = true;
    public int icon;
    /**
     * Supplies the token, phone number and uid sent with the end-point request; may be null.
     */
    public AddressGetUserInfoCallback user;
    /**
     * Sent as the request start point unless the store holds a suggested point with base info.
     */
    public RpcPoiBaseInfo start;
    public RpcPoiBaseInfo dest;
    public String entranceType;

    /**
     * Private, so instances come only from Builder.build().
     */
    private DestinationPinSelectorConfig(Context context,
                                         Map map,
                                         MapVendor vendor,
                                         int bizId,
                                         String accKey,
                                         String category,
                                         String page,
                                         boolean isPassenger,
                                         boolean roaming,
                                         boolean collision,
                                         boolean onlySelShowName,
                                         boolean recShow,
                                         int icon,
                                         AddressGetUserInfoCallback user,
                                         RpcPoiBaseInfo start,
                                         RpcPoiBaseInfo dest,
                                         String entranceType) {
        this.context = context;
        this.map = map;
        this.vendor = vendor;
        this.bizId = bizId;
        this.accKey = accKey;
        this.category = category;
        this.page = page;
        this.isPassenger = isPassenger;
        this.roaming = roaming;
        this.collision = collision;
        this.onlySelShowName = onlySelShowName;
        this.recShow = recShow;
        this.icon = icon;
        this.user = user;
        this.start = start;
        this.dest = dest;
        this.entranceType = entranceType;
    }

    public static final class Builder {
        public Context context;
        public Map map;
        public MapVendor vendor;
        private int bizId;
        private String accKey;
        public String category;
        public String page;
        /**
         * Defaults used when no setter is called: passenger, not roaming, collision on,
         * recommendations shown, not limited to show names.
         */
        private boolean isPassenger = true;
        private boolean roaming = false;
        private boolean collision = true;
        private boolean onlySelShowName = false;
        private boolean recShow = true;
        public int icon;
        private AddressGetUserInfoCallback user;
        public RpcPoiBaseInfo start;
        public RpcPoiBaseInfo dest;
        public String entranceType;

        /**
         * Common path for both public constructors; user may be null here.
         */
        private Builder(Context context,
                        Map map,
                        MapVendor vendor,
                        int bizId,
                        String accKey,
                        String category,
                        String page,
                        AddressGetUserInfoCallback user) {
            this.context = context;
            this.map = map;
            this.vendor = vendor;
            this.bizId = bizId;
            this.accKey = accKey;
            this.category = category;
            this.page = page;
            this.user = user;
        }

        public Builder(Context context,
                       Map map,
                       MapVendor vendor,
                       int bizId,
                       String accKey,
                       String category,
                       String page) {
            this(context, map, vendor, bizId, accKey, category, page, null);
        }

        /**
         * Copies only context, map, vendor, bizId, accKey, category, page and user; the flags
         * return to their defaults and icon, start, dest and entranceType are unset. For example,
         * copying a config with roaming true and building it gives roaming false unless
         * roaming(true) is called again.
         */
        public Builder(DestinationPinSelectorConfig config) {
            this(config.context, config.map, config.vendor, config.bizId, config.accKey, config.category, config.page, config.user);
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder map(Map map) {
            this.map = map;
            return this;
        }

        public Builder vendor(MapVendor vendor) {
            this.vendor = vendor;
            return this;
        }

        public Builder bizId(int bizId) {
            this.bizId = bizId;
            return this;
        }

        public Builder accKey(String accKey) {
            this.accKey = accKey;
            return this;
        }

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public Builder page(String page) {
            this.page = page;
            return this;
        }

        public Builder isPassenger(boolean isPassenger) {
            this.isPassenger = isPassenger;
            return this;
        }

        public Builder roaming(boolean roaming) {
            this.roaming = roaming;
            return this;
        }

        public Builder collision(boolean collision) {
            this.collision = collision;
            return this;
        }

        public Builder onlySelShowName(boolean onlySelShowName) {
            this.onlySelShowName = onlySelShowName;
            return this;
        }

        public Builder recShow(boolean recShow) {
            this.recShow = recShow;
            return this;
        }

        public Builder icon(int resId) {
            this.icon = resId;
            return this;
        }

        public Builder user(AddressGetUserInfoCallback user) {
            this.user = user;
            return this;
        }

        public Builder start(RpcPoiBaseInfo start) {
            this.start = start;
            return this;
        }

        public Builder dest(RpcPoiBaseInfo dest) {
            this.dest = dest;
            return this;
        }

        public Builder entranceType(String entranceType) {
            this.entranceType = entranceType;
            return this;
        }

        /**
         * No field is checked; a null vendor is only noticed when fetchDestinationLocation calls
         * toString on it.
         */
        public DestinationPinSelectorConfig build() {
            return new DestinationPinSelectorConfig(context, map, vendor, bizId, accKey, category, page, isPassenger, roaming, collision, onlySelShowName, recShow, icon, user, start, dest, entranceType);
        }

    }

}
