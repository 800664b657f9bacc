package com.sdk.poibase;

/**
 * 功能开关
 */
public class FeatureFlags {

    /** 默认关闭 */
    public static final boolean ENABLE_FEATURE = false;
}
