package com.didi.thanos.weex.extend.adapter;

import com.taobao.weex.performance.IApmGenerator;
import com.taobao.weex.performance.IWXApmMonitorAdapter;

/**
 * Gives the engine one WXInstanceApmAdapter per page instance.
 */
public class ApmGenerator implements IApmGenerator {

    @Override
    public IWXApmMonitorAdapter generateApmInstance(String type) {
        return new WXInstanceApmAdapter();
    }
}
