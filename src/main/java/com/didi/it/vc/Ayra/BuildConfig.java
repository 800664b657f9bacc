package com.didi.it.vc.Ayra;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.didi.it.vc.Ayra";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "0.2.8";
  public static final String SERVICE_DOMAIN = "service.example";
  public static final String MQTT_PRODUCT_KEY = "YOUR_PRODUCT_KEY";
  public static final String MQTT_HUB_SERVER = "mqtt-hub.example";
  public static final String LIBRARY_PACKAGE_NAME = "com.didi.it.vc.Ayra";
  public static final String MQQT_PUBLISHTOPIC = "/%s/%s/update";
  public static final String MQTT_SUBCRTOPIC = "/%s/%s/get";
}
