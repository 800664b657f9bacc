/*
 * Callback that hands back a single LocationInfo result.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import com.didichuxing.bigdata.dp.locsdk.LocationInfo;

/**
 * 用于返回定位结果的回调
 */
interface ResultCallback2 {
    void onResult(LocationInfo location);
}
