package com.taobao.weex.common;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): a page's render timings. */
public class WXPerformance {
    public String cacheType;
    public long renderUnixTimeOrigin;
    public long newFsRenderTime;

    public Map<String, Double> getMeasureMap() {
        Map<String, Double> map = new HashMap<>();
        map.put("newFsRenderTime", (double) newFsRenderTime);
        return map;
    }
}
