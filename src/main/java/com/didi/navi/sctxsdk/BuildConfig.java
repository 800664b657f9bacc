package com.didi.navi.sctxsdk;

public final class BuildConfig {

    public static final String APPLICATION_ID = "com.didi.navi.sctxsdk";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";

    public static final int VERSION_CODE = 400;

    public static final String VERSION_NAME = "1.0.0";

    public static final boolean DEBUG = false;

    public static final String VERSION = "1.0.0.400-SNAPSHOT";

    public static final String CID = "37d648b97c1233f67497ad038da1fc00b3ff10bb";

    public static final String DidiUrl = "http://api.maps.example";
}
