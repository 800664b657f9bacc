package com.didi.map.destinationselector;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didi.map.destinationselector";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "1.1.012";
  public static final String REVERSE_LOCATION_URL = "https://poi.map.example/poiservice";
  public static final boolean SHOWLOG = false;
}
