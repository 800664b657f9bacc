/*
 * Default retry and map-recovery settings, held as mutable public fields.
 */
package com.didi.common.navigation.data;

/**
 * 滴滴账号默认配置信息
 */
public class DidiConfig {
    public int reTryDelayTime = 5000;

    public int mapRecoverAfterTouch = 5000;

    public int retryCount = 10;
}
