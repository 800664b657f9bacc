/*
 * Holds the settings a POI confirm selector is created with: context, map and vendor, business id,
 * key, user callback, start, destination and confirm point, plus display flags. Instances come
 * only from the nested Builder. Its public constructor takes the five values every config needs,
 * and chained setters override the rest. build() then passes the builder's fields to the private
 * constructor. Flag defaults in the builder match the field initializers here, so an untouched
 * builder yields passenger mode, no roaming, collision labels on, recommendations shown and
 * confirm type 0.
 */
package com.didi.map.poiconfirm;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class PoiConfirmSelectorConfig {

    // 组件需要的上下文参数
    public Context context;

    public Map map;

    public MapVendor vendor;

    public int bizId;

    public String accKey;

    // 是否乘客端
    public boolean isPassenger = true;

    // 是否漫游
    public boolean roaming = false;

    // 是否展示碰撞标签 默认是true
    public boolean collision = true;

    // 图标
    public int icon;

    // 只选择时取的详细地址是否显示name，默认不显示
    public boolean onlySelShowName = false;

    // 默认显示后台返回的推荐吸附地址和范围
    public boolean recShow = true;

    /**
     * Null when the public builder constructor is used and user() is never called.
     */
    public AddressGetUserInfoCallback user;

    // 出发点
    public RpcPoiBaseInfo start;

    // 请求方类型
    public String requesterType;

    // 目的地
    public RpcPoiBaseInfo dest;

    public RpcPoiBaseInfo poiconfirmBaseInfo;

    /**
     * Defaults to 0; set through Builder.poiConfirmType.
     */
    public int poiConfirmType = 0;

    public String page;

    public String fromSrcTag;

    /**
     * Private so configs are made only through Builder.build(); every argument is assigned to its
     * field as given, with no checks, so nulls pass through unchanged.
     */
    private PoiConfirmSelectorConfig(Context context, Map map, MapVendor vendor, int bizId, String accKey,
                                     boolean isPassenger, boolean roaming,
                                     boolean collision, boolean onlySelShowName, boolean recShow, int icon,
                                     AddressGetUserInfoCallback user, RpcPoiBaseInfo start, RpcPoiBaseInfo dest, RpcPoiBaseInfo poiconfirmBaseInfo, int poiConfirmType, String requesterType, String fromSrcTag) {
        this.context = context;

        this.map = map;

        this.vendor = vendor;

        this.bizId = bizId;

        this.accKey = accKey;

        this.isPassenger = isPassenger;

        this.roaming = roaming;

        this.collision = collision;

        this.onlySelShowName = onlySelShowName;

        this.recShow = recShow;

        this.icon = icon;

        this.user = user;

        this.start = start;
        this.dest = dest;
        this.poiconfirmBaseInfo = poiconfirmBaseInfo;
        this.poiConfirmType = poiConfirmType;

        this.fromSrcTag = fromSrcTag;

        this.requesterType = requesterType;
    }

    /**
     * Collects settings through setters that each return this, so calls can be chained; each
     * build() call makes a new config from the builder's current values.
     */
    public static final class Builder {

        /**
         * Kept equal to the config's own field initializers, so a flag left unset means the same
         * on both sides.
         */
        private boolean isPassenger = true;
        private boolean roaming = false;
        private boolean collision = true;
        private boolean onlySelShowName = false;
        private boolean recShow = true;
        private int poiConfirmType = 0;

        // 组件需要的上下文参数
        public Context context;

        public Map map;

        public MapVendor vendor;

        private int bizId;

        private String accKey;

        private AddressGetUserInfoCallback user;

        private RpcPoiBaseInfo start;

        private RpcPoiBaseInfo dest;

        private RpcPoiBaseInfo poiconfirmBaseInfo;

        private int icon;

        private String fromSrcTag;

        private String requesterType;

        /**
         * Full constructor; the public one delegates here with a null user, which user() can
         * replace later.
         */
        private Builder(Context context, Map map, MapVendor vendor, int bizId, String accKey, AddressGetUserInfoCallback user) {

            this.context = context;

            this.map = map;

            this.vendor = vendor;

            this.bizId = bizId;

            this.accKey = accKey;

            this.user = user;

        }

        /**
         * Takes the values each config needs up front; every other setting is optional.
         */
        public Builder(Context context, Map map, MapVendor vendor, int bizId, String accKey) {

            this(context, map, vendor, bizId, accKey, null);

        }

        /**
         * Setters for the constructor-supplied values let a caller replace them after
         * construction.
         */
        public Builder context(Context context) {

            this.context = context;

            return this;

        }

        public Builder poiConfirmType(int poiConfirmType) {

            this.poiConfirmType = poiConfirmType;

            return this;

        }

        public Builder fromSrcTag(String fromSrcTag) {
            this.fromSrcTag = fromSrcTag;
            return this;
        }

        public Builder requesterType(String requesterType) {
            this.requesterType = requesterType;
            return this;
        }

        public Builder poiconfirmBaseInfo(RpcPoiBaseInfo poiconfirmBaseInfo) {
            this.poiconfirmBaseInfo = poiconfirmBaseInfo;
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

        public Builder icon(int icon) {

            this.icon = icon;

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

        /**
         * Copies every builder field in constructor order; a later setter call does not change
         * configs already built.
         */
        public PoiConfirmSelectorConfig build() {

            return new PoiConfirmSelectorConfig(context, map, vendor, bizId, accKey, isPassenger, roaming, collision, onlySelShowName, recShow, icon, user, start, dest, poiconfirmBaseInfo, poiConfirmType, requesterType, fromSrcTag);

        }

    }

}
