/*
 * A value holder filled once from its Builder. The constructor copies every field, and getters
 * read them; only sdkver, nightMode and lightNavi can change later, through their setters. Each
 * Builder setter returns the builder, so calls chain and end in build(). A field that is never set
 * stays null, or false for the two flags.
 */
package com.didi.sdk.keyreport.reportparameter.input;

/**
 * What a report carries that does not change while it is made: the device, the user, the app and
 * its product, the query and place it starts from; night mode and light navigation change the
 * report screens' look. Built with a Builder.
 */
public class FixInfo {
    private String imei;
    private String userid;
    private String phonenum;
    private String usertype;
    private String subUserType;
    private String nickname;
    private String accKey;
    private String appver;
    private String sdkver;
    private String productid;
    private String requesterType;
    private String queryText;
    /**
     * Fixed when the object is built, unlike RealTimeInfo.getCityCode, which is asked each time,
     * so this value does not follow the user after the report starts.
     */
    private String cityCode;
    /**
     * The position is kept as text exactly as given; nothing here parses or checks it.
     */
    private String locationx;
    private String locationy;
    private String apolloKey;
    private boolean nightMode;
    private boolean lightNavi;
    /**
     * Null when the builder never set one, and getReportdialogListener then returns null.
     */
    private ReportDialogListener reportdialogListener;

    /**
     * Reads the builder's values at this moment, so later calls on the same builder do not change
     * this object, and one builder can produce several FixInfo with different values.
     */
    public FixInfo(Builder builder) {
        imei = builder.imei;
        userid = builder.userid;
        phonenum = builder.phonenum;
        usertype = builder.usertype;
        subUserType = builder.subUserType;
        nickname = builder.nickname;
        accKey = builder.accKey;
        appver = builder.appver;
        sdkver = builder.sdkver;
        productid = builder.productid;
        requesterType = builder.requesterType;
        queryText = builder.queryText;
        cityCode = builder.cityCode;
        locationx = builder.locationx;
        locationy = builder.locationy;
        apolloKey = builder.apolloKey;
        nightMode = builder.nightMode;
        lightNavi = builder.lightNavi;
        reportdialogListener = builder.reportdialogListener;
    }

    public String getImei() {
        return imei;
    }

    public String getUserid() {
        return userid;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getSubUserType() {
        return subUserType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAccKey() {
        return accKey;
    }

    public String getAppver() {
        return appver;
    }

    public String getSdkver() {
        return sdkver;
    }

    public String getProductid() {
        return productid;
    }

    public String getRequesterType() {
        return requesterType;
    }

    public String getQueryText() {
        return queryText;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getLocationx() {
        return locationx;
    }

    public String getLocationy() {
        return locationy;
    }

    public String getApolloKey() {
        return apolloKey;
    }

    /**
     * Besides the two flag setters, this is the only way to change a built object; any other
     * change, such as a new user or city, needs a new FixInfo from a Builder.
     */
    public void setSdkver(String sdkver) {
        this.sdkver = sdkver;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    /**
     * Changes the one object shared by everyone holding it; ReportEntry keeps the same FixInfo and
     * passes it again for each page, so a page opened later sees the new mode.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public boolean isLightNavi() {
        return lightNavi;
    }

    public void setLightNavi(boolean lightNavi) {
        this.lightNavi = lightNavi;
    }

    public ReportDialogListener getReportdialogListener() {
        return reportdialogListener;
    }

    /** Hears the report dialog open and close. */
    public interface ReportDialogListener {
        /**
         * Part of the listener set through the builder; FixInfo only stores it and never calls it.
         */
        void onDialogShow();

        void onDialogDismiss();
    }

    /**
     * Holds the same fields as FixInfo, starting at Java's defaults of null and false; calling a
     * setter twice keeps only the last value.
     */
    public static class Builder {
        private String imei;
        private String userid;
        private String phonenum;
        private String usertype;
        private String subUserType;
        private String nickname;
        private String accKey;
        private String appver;
        private String sdkver;
        private String productid;
        private String requesterType;
        private String queryText;
        private String cityCode;
        private String locationx;
        private String locationy;
        private String apolloKey;
        private boolean nightMode;
        private boolean lightNavi;
        private ReportDialogListener reportdialogListener;

        /**
         * Stored as given, with no check for null or format here or in build().
         */
        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder userid(String userid) {
            this.userid = userid;
            return this;
        }

        public Builder phonenum(String phonenum) {
            this.phonenum = phonenum;
            return this;
        }

        public Builder usertype(String usertype) {
            this.usertype = usertype;
            return this;
        }

        public Builder subUserType(String subUserType) {
            this.subUserType = subUserType;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder accKey(String accKey) {
            this.accKey = accKey;
            return this;
        }

        public Builder appver(String appver) {
            this.appver = appver;
            return this;
        }

        public Builder sdkver(String sdkver) {
            this.sdkver = sdkver;
            return this;
        }

        public Builder productid(String productid) {
            this.productid = productid;
            return this;
        }

        public Builder requesterType(String requesterType) {
            this.requesterType = requesterType;
            return this;
        }

        public Builder queryText(String queryText) {
            this.queryText = queryText;
            return this;
        }

        public Builder cityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public Builder locationx(String locationx) {
            this.locationx = locationx;
            return this;
        }

        public Builder locationy(String locationy) {
            this.locationy = locationy;
            return this;
        }

        public Builder apolloKey(String apolloKey) {
            this.apolloKey = apolloKey;
            return this;
        }

        public Builder nightMode(boolean nightMode) {
            this.nightMode = nightMode;
            return this;
        }

        public Builder lightNavi(boolean lightNavi) {
            this.lightNavi = lightNavi;
            return this;
        }

        /**
         * The value may be null; getReportdialogListener returns whatever was set here.
         */
        public Builder reportdialogListener(ReportDialogListener listener) {
            this.reportdialogListener = listener;
            return this;
        }

        /**
         * Each call makes a new FixInfo from the builder's current values, so two calls give two
         * independent objects.
         */
        public FixInfo build() {
            return new FixInfo(this);
        }
    }
}
