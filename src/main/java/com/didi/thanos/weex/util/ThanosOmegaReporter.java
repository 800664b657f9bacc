/*
 * Builds parameter maps for timing, download, page-load, JS error and performance events and sends
 * them through OmegaTH. Timed events come in pairs: a begin call stores the current time under the
 * event name in a per-thread map, and the matching end call on the same thread reads that time,
 * computes the elapsed milliseconds, removes the entry and reports. pageLoadStart and pageLoadEnd
 * only build maps and return them for the caller to send. getOmegaTH creates a reporter for each
 * page from the module id, version and page URL kept in a Weex instance's container info.
 */
package com.didi.thanos.weex.util;

import com.didi.thanos.weex.model.ThanosBundle;
import com.didichuxing.omega.sdk.analysis.OmegaTH;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXJSExceptionInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * thanos耗时检测工具类
 * 
 */
public class ThanosOmegaReporter {

    public static final String UNZIP_BUNDLE_KEY = "unzip_bundle";
    public static final String MERGE_INCREMENT_BUNDLE_KEY = "merge_increment_bundle";

    public static final String JS_SDK_INIT_KEY = "js_sdk_init";
    public static final String SDK_INIT_KEY = "sdk_init";
    public static final String ROLLBACK_BUNDLE_KEY = "rollback_bundle";
    public static final String COPY_BUNDLE_KEY = "copy_bundle";
    public static final String UPDATE_CONFIG_INFO_KEY = "update_config_info";
    public static final String REQUEST_UPDATE_KEY = "request_update";
    public static final String DOWNLOAD_BUNDLE_KEY = "download_bundle";


    public static final String THANOS_MODULE_ID = "thanos_module_id";
    public static final String THANOS_MODULE_VERSION = "thanos_module_version";
    public static final String THANOS_PAGE_URL = "thanos_page_url";
    public static final String THANOS_PAGE_TYPE = "thanos_page_type";
    public static final String PAGE_TYPE_REMOTE = "remote";
    public static final String PAGE_TYPE_LOCAL = "local";

    public static final String EVENT_BEGIN = "start";
    public static final String EVENT_END = "end";

    public static final String SUCCESS = "success";
    public static final String FAILED = "failed";

    public static final String EVENT_PAGE_END = "pageEnd";

    public static final String OMEGA_PAGELOAD = "OMGTHPageLoad";

    /**
     * Each thread gets its own lazily created map from event name to start time, so a begin and
     * its end must run on the same thread for the duration to be found.
     */
    public static class TimeCounter {
        public static ThreadLocal<HashMap<String, Long>> timeCounter =
                new ThreadLocal<HashMap<String, Long>>() {
                    @Override
                    protected HashMap<String, Long> initialValue() {
                        return new HashMap<>();
                    }
                };
    }

    /**
     * 打点：thanos耗时事件开始
     *
     * @param event   事件名
     */
    public static void trackEngineInitBegin(String event) {

        // Beginning the same event again before it ends overwrites its start time, so only the
        // latest begin is measured.
        TimeCounter.timeCounter.get().put(event, System.currentTimeMillis());

        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("weexVersion", WXEnvironment.WXSDK_VERSION);
        params.put("status", EVENT_BEGIN);

        // The begin event is sent right away and carries no time field.
        OmegaTH.trackEngineInit("1.8.22", params);
    }


    /**
     * Reports only if a start time is stored for this event on this thread; otherwise the params
     * are built and dropped. Example: a begin at 1000 ms and an end at 1250 ms report time 250 and
     * clear the entry, so a second end for that event reports nothing.
     */
    public static void trackEngineInitEnd(String event, String result) {
        HashMap<String, Long> timeCounter = TimeCounter.timeCounter.get();
        Long start = timeCounter.get(event);

        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("weexVersion", WXEnvironment.WXSDK_VERSION);
        params.put("result", result);
        params.put("status", EVENT_END);

        if (start != null) {
            Long time = System.currentTimeMillis() - start;
            timeCounter.remove(event);
            params.put("time", time);
            OmegaTH.trackEngineInit("1.8.22", params);
        }
    }

    /**
     * Works like the two-argument begin, but also tags the module id and version under o_mi and
     * o_mv.
     */
    public static void trackEngineInitBegin(String event, String moduleId, String moduleVersion) {
        TimeCounter.timeCounter.get().put(event, System.currentTimeMillis());

        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("weexVersion", WXEnvironment.WXSDK_VERSION);
        params.put("o_mi", moduleId);
        params.put("o_mv", moduleVersion);
        params.put("status", EVENT_BEGIN);

        OmegaTH.trackEngineInit("1.8.22", params);
    }

    /**
     * Follows the same rule as the shorter end: no stored start means nothing is sent, and the
     * module tags must match those given at begin for the two events to line up.
     */
    public static void trackEngineInitEnd(String event, String result, String moduleId, String moduleVersion) {
        HashMap<String, Long> timeCounter = TimeCounter.timeCounter.get();
        Long start = timeCounter.get(event);

        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("weexVersion", WXEnvironment.WXSDK_VERSION);
        params.put("result", result);
        params.put("o_mi", moduleId);
        params.put("o_mv", moduleVersion);
        params.put("status", EVENT_END);

        if (start != null) {
            Long time = System.currentTimeMillis() - start;
            timeCounter.remove(event);
            params.put("time", time);
            OmegaTH.trackEngineInit("1.8.22", params);
        }
    }


    /**
     * 模块包下载信息上传
     */
    public static void trackDownloadModuleZip(ThanosBundle thanosBundle, long size) {
        // Sent at once with no timing; thanosBundle must be non-null because its getters are
        // called directly.
        Map<String, Object> params = new HashMap<>();
        params.put("event", "download_module_zip");

        params.put("type", thanosBundle.getIsIncrement());
        params.put("o_mi", thanosBundle.getModuleName());
        params.put("o_mv", thanosBundle.getThanosIdentifier());
        params.put("size", size);
        OmegaTH.trackEngineInit("1.8.22", params);
    }


    /**
     * 页面启动，TrackParams
     */
    public static Map<String, Object> pageLoadStart(String remoteUrl, String moduleCode, String type) {
        // Only builds the map, with status fixed to start; the caller is responsible for sending
        // it.
        Map<String, Object> params = new HashMap<>();
        params.put("moduleCode", moduleCode);
        params.put("thanosVersion", "1.8.22");
        params.put("status", EVENT_BEGIN);
        params.put("type", type);
        params.put("remoteUrl", remoteUrl);
        return params;
    }

    /**
     * 页面结束，对应页面启动的TrackParams
     * @param time
     */
    public static Map<String, Object> pageLoadEnd(String info, String moduleCode, String status, String result, String type, long time) {
        // Unlike pageLoadStart, status comes from the caller. info is stored under remoteUrl, so
        // both maps share that key.
        Map<String, Object> params = new HashMap<>();
        params.put("moduleCode", moduleCode);
        params.put("thanosVersion", "1.8.22");
        params.put("status", status);
        params.put("result", result);
        params.put("type", type);
        params.put("time", time);
        params.put("remoteUrl", info);
        return params;
    }

    /**
     * JSException上报
     *
     * @param info JS异常信息
     */
    public static void trackJSError(WXJSExceptionInfo info) {
        // A null info is ignored, and so is an error whose instance id maps to no instance in the
        // manager, because getOmegaTH needs that instance's container info.
        if (info != null) {
            WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(info.getInstanceId());
            if (instance == null) {
                return;
            }

            HashMap<String, Object> params = new HashMap<>();
            params.put("bundleUrl", info.getBundleUrl());
            params.put("errorCode", info.getErrCode().getErrorCode());
            params.put("functionName", info.getFunction());
            params.put("sdkVersion", info.getWeexVersion());
            params.put("jsfmVersion", info.getJsFrameworkVersion());
            params.put("errorMsg", info.getException());
            params.put("errorName", "thanos_js_exception_info");

            // A new OmegaTH is built on each call rather than cached.
            OmegaTH tanosOmega = getOmegaTH(instance);
            tanosOmega.trackEvent("OMGThJsError", params);
        }
    }

    /**
     * 性能数据上报
     *
     * @param param 上报参数
     */
    public static void trackPerformance(WXSDKInstance instance, Map<String, Object> param) {
        // instance must be non-null, because its container info is read to build the reporter.
        OmegaTH tanosOmega = getOmegaTH(instance);
        tanosOmega.trackEvent("OMGTHPerformance", param);
    }

    public static OmegaTH getOmegaTH(WXSDKInstance instance) {
        // Each value is cast to String; a missing key leaves the matching reporter field null.
        String id = (String) instance.getContainerInfo().get(THANOS_MODULE_ID);
        String ver = (String) instance.getContainerInfo().get(THANOS_MODULE_VERSION);
        String pageUrl = (String) instance.getContainerInfo().get(THANOS_PAGE_URL);

        return new OmegaTH("1.8.22", id, ver, pageUrl);
    }

    public static void trackThanosEnter(OmegaTH omegaTH, String moduleUrl, String pageType, String desc) {
        // With no reporter given, a fallback is built with an empty module id and version and the
        // module URL as its page URL.
        if (omegaTH == null) {
            omegaTH = new OmegaTH("1.8.22", "", "", moduleUrl);
        }

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("url", moduleUrl);
        param.put("pageType", pageType);
        param.put("message", desc);
        omegaTH.trackEvent("OMGTHPageEnter", param);
    }
}
