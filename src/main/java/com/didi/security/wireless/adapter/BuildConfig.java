package com.didi.security.wireless.adapter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didi.security.wireless.adapter";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "chinaNonet";
  public static final String FLAVOR_region = "china";
  public static final String FLAVOR_net = "nonet";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from build type: release
  public static final boolean IS_DEBUG = false;
}
