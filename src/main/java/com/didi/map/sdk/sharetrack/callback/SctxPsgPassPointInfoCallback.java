package com.didi.map.sdk.sharetrack.callback;

import com.didi.map.sdk.sharetrack.entity.PassPointInfo;

import java.util.List;

/**
 * Push请求透传信息
 */
public interface SctxPsgPassPointInfoCallback {

    /**
     * 更新途经点信息
     */
    void onPassPointInfoUpdate(List<PassPointInfo> info);
}
