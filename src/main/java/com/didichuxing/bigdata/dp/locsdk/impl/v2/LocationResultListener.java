/*
 * Callback contract through which a location source passes either a fix or an error, each with a
 * time value, to the component that handles results.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import com.didichuxing.bigdata.dp.locsdk.LocationError;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;

/**
 * 负责处理从各个定位源获取的位置消息，通知给定位管理器处理。
 */
public interface LocationResultListener {
    void onLocationResult(LocationInfo result, long time);
    void onSecondaryResult(LocationError error, long time);
}
