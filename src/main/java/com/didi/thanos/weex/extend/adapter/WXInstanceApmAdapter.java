/*
 * Gathers performance data for one Weex instance and reports it when the instance reaches the
 * destroy stage. onStart binds the instance and its WXPerformance by id, and addStats collects
 * numeric stats. onStage records the new first-screen render time and, on "wxDestroy", merges the
 * performance measures with the stats and hands them to ThanosOmegaReporter. onStart must run
 * before onStage for anything to be recorded or reported; the remaining callbacks do nothing.
 */
package com.didi.thanos.weex.extend.adapter;

import android.text.TextUtils;

import com.didi.thanos.weex.util.LogUtil;
import com.didi.thanos.weex.util.ThanosOmegaReporter;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.performance.IWXApmMonitorAdapter;

import java.util.HashMap;

/**
 * 实例性能上报
 */
public class WXInstanceApmAdapter implements IWXApmMonitorAdapter {

    /**
     * Keyed by stat name, so a later value for the same name replaces the earlier one; the map is
     * never cleared after a report.
     */
    private HashMap<String, Object> mStatMap;
    private WXSDKInstance mInstance;
    private WXPerformance mPerformance;

    public WXInstanceApmAdapter() {
        mStatMap = new HashMap<>();
    }

    @Override
    public void onStart(String instanceId) {
        // An unknown id leaves both fields null, and then no stage is recorded and nothing is
        // reported.
        mInstance = WXSDKManager.getInstance().getAllInstanceMap().get(instanceId);
        if (mInstance != null) {
            mPerformance = mInstance.getWXPerformance();
        }
    }

    @Override
    public void addProperty(String name, Object value) {

    }

    @Override
    public void addStats(String name, double value) {
        // Stats with a null or empty name are dropped.
        if (!TextUtils.isEmpty(name)) {
            mStatMap.put(name, value);
        }
    }

    @Override
    public void onStage(String name, long stageTimeStamp) {
        if ("wxNewFsRender".equals(name) && mPerformance != null) {
            // Stored relative to the render start. A stage at 1500 ms with an origin of 1000 ms
            // gives 500 ms.
            mPerformance.newFsRenderTime = stageTimeStamp - mPerformance.renderUnixTimeOrigin;
        }
        if ("wxDestroy".equals(name)) {
            try {
                if (mInstance != null && mPerformance != null) {
                    final HashMap<String, Object> perfMap = new HashMap<>();
                    perfMap.putAll(mPerformance.getMeasureMap());
                    // Stats are merged after the measures, so a stat sharing a key with a measure
                    // overwrites the measure's value.
                    perfMap.putAll(mStatMap);
                    ThanosOmegaReporter.trackPerformance(mInstance, perfMap);
                }
            } catch (Exception e) {
                // Reporting errors are only logged, so they never propagate out of the destroy
                // stage.
                LogUtil.log("report performance error", e);
            }
        }
    }

    @Override
    public void onEvent(String name, Object value) {

    }

    @Override
    public void onEnd() {

    }

    @Override
    public String parseReportUrl(String bizId) {
        // Returns no report URL for any bizId.
        return null;
    }

    @Override
    public void onAppear() {

    }

    @Override
    public void onDisappear() {

    }

    @Override
    public void onSubProcedureStage(String subPro, String stage) {

    }

    @Override
    public void onSubProcedureEvent(String subPro, String name) {

    }

    @Override
    public void setSubProcedureProperties(String subPro, String name, Object value) {

    }

    @Override
    public void setSubProcedureStats(String subPro, String name, double value) {

    }
}
