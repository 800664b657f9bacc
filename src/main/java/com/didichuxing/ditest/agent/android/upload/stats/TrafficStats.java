/*
 * Collects socket traffic samples into one shared cache and sends them as a single tracked event.
 * accumulate merges each sample into a JSON entry per traffic type, keyed "tf_" plus the type,
 * summing up, down and time and counting upload-only and download-only samples, while also
 * recording each sample's seqid, ver and tls. uploadCachedStats copies and clears that cache on a
 * worker thread and tracks it with network and foreground details. Both methods lock the static
 * cache, so a merge and a drain never interleave.
 */
package com.didichuxing.ditest.agent.android.upload.stats;

import com.didichuxing.omega.sdk.analysis.Tracker;
import com.didichuxing.omega.sdk.common.backend.OmegaSDKAdapter;
import com.didichuxing.omega.sdk.common.collector.NetworkCollector;
import com.didichuxing.omega.sdk.common.threadpool.ThreadPool;
import com.didichuxing.omega.sdk.common.threadpool.WorkerThread;
import com.didichuxing.omega.sdk.common.utils.JsonUtil;
import com.didichuxing.omega.sdk.common.utils.OLog;
import com.didichuxing.ditest.agent.android.upload.cache.TrafficStatsCache;
import com.didichuxing.ditest.agent.android.upload.config.UploadConfig;
import com.didichuxing.ditest.agent.android.upload.config.UploadState;

import java.util.HashMap;
import java.util.Map;

public class TrafficStats {

    private static TrafficStats instance;
    /**
     * Created by the private constructor, which getInstance runs once; it is both the store and
     * the lock shared by accumulate and the upload worker.
     */
    public static TrafficStatsCache cache;
    /**
     * These keys name fields both in each incoming sample map and in the cached entries and
     * uploaded event.
     */
    private final String tlsKey = "tls";
    private final String versionKey = "ver";
    private final String seqIdKey = "seqid";
    private final String timeKey = "time";
    private final String uploadKey = "up";
    private final String downloadKey = "down";
    private final String typeKey = "type";
    private final String uploadCountKey = "uc";
    private final String downloadCountKey = "dc";

    private TrafficStats() {
        cache = new TrafficStatsCache();
    }

    public synchronized static TrafficStats getInstance() {
        if (instance == null) {
            instance = new TrafficStats();
        }
        return instance;
    }

    /**
     * 累加一次 socket 流量数据
     *
     * @param data 包含 up、down、time 等字段
     */
    public void accumulate(Map<String, Object> data) {
        // Samples arriving while uploads are disabled are dropped, not queued.
        if (UploadState.isDisabled()) {
            return;
        }

        synchronized (cache) {
            try {
                // A missing seqid, ver, tls or type throws NullPointerException here, caught
                // below; values added before the failure stay in the cache.
                cache.seqIds.add(data.get(seqIdKey).toString());
                cache.versions.add(data.get(versionKey).toString());
                cache.tlsValues.add(data.get(tlsKey).toString());

                Object value = cache.entries.get("tf_" + data.get(typeKey).toString());

                Map<String, Object> cached = null;

                if (value == null) {
                    cached = null;
                } else {
                    cached = JsonUtil.json2Map(value.toString());
                }

                if (cached == null) { // 缓存没有，初始化新数据
                    cached = new HashMap<String, Object>();
                    cached.put(typeKey, data.get(typeKey));
                    cached.put(uploadKey, data.get(uploadKey));
                    cached.put(downloadKey, data.get(downloadKey));
                    cached.put(timeKey, data.get(timeKey));

                    // A sample counts as a download when up is "0", else as an upload when down is
                    // "0"; if both are nonzero both counts start at 0 and neither is bumped.
                    if (data.get(uploadKey).toString().equals("0")) {
                        cached.put(downloadCountKey, 1);
                        cached.put(uploadCountKey, 0);
                    } else if (data.get(downloadKey).toString().equals("0")) {
                        cached.put(downloadCountKey, 0);
                        cached.put(uploadCountKey, 1);
                    } else {
                        cached.put(downloadCountKey, 0);
                        cached.put(uploadCountKey, 0);
                    }

                } else {
                    // 在缓存的数据上累加
                    cached.put(typeKey, data.get(typeKey));
                    // 若为 null，则报错
                    cached.put(uploadKey, Long.parseLong(cached.get(uploadKey).toString()) + Long.parseLong(data.get(uploadKey).toString()));
                    // Sums use Long.parseLong, so every up, down and time value must print as a
                    // whole number; a value such as 1.5 throws, the catch below skips this sample,
                    // and the entry keeps its earlier totals.
                    cached.put(downloadKey, Long.parseLong(cached.get(downloadKey).toString()) + Long.parseLong(data.get(downloadKey).toString()));
                    cached.put(timeKey, Long.parseLong(cached.get(timeKey).toString()) + Long.parseLong(data.get(timeKey).toString()));

                    // Example: an entry made from up 0, down 512, time 30 has dc 1 and uc 0;
                    // adding up 100, down 0, time 20 gives up 100, down 512, time 50 and uc 1.
                    if (data.get(uploadKey).toString().equals("0")) {
                        cached.put(downloadCountKey, Integer.valueOf(cached.get(downloadCountKey).toString()) + 1);
                    } else if (data.get(downloadKey).toString().equals("0")) {
                        cached.put(uploadCountKey, Integer.valueOf(cached.get(uploadCountKey).toString()) + 1);
                    }
                }

                // 将更新写入缓存
                cache.entries.put("tf_" + data.get(typeKey).toString(), JsonUtil.map2Json(cached));
            } catch (ClassCastException e) {
                // Failures are only printed; the lock is released and the caller sees no
                // exception.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 上传统计的流量数据
     */
    public void uploadCachedStats() {

        // The lock covers the check and thread start; the worker takes it again to read and clear
        // the cache.
        synchronized (cache) {
            // No worker starts when uploads are off in UploadConfig or the cache holds nothing.
            if (UploadConfig.enabled && !cache.isEmpty()) {
                try {
                    new WorkerThread() {
                        @Override
                        public void run() {
                            ThreadPool.registerThread(Thread.currentThread(),
                                    getClass().getName());

                            Map<String, Object> eventData = new HashMap<String, Object>();
                            synchronized (cache) {
                                // Checked again because a worker started earlier may already have
                                // drained the cache before this one got the lock.
                                if (cache.isEmpty()) {
                                    return;
                                }
                                // Entries are copied first, so the seqid, ver and tls fields
                                // written next replace any entry of the same key.
                                eventData.putAll(cache.entries);
                                eventData.put(seqIdKey, JsonUtil.list2Json(cache.seqIds));
                                eventData.put(versionKey, JsonUtil.set2Json(cache.versions));
                                eventData.put(tlsKey, JsonUtil.set2Json(cache.tlsValues));
                                // The cache is emptied under the same lock as the copy.
                                cache.clear();
                            }
                            // Network and foreground details are read after the lock is released,
                            // so accumulate is not held up by them or by tracking.
                            eventData.put("nt", NetworkCollector.getNetworkType());
                            eventData.put("car", NetworkCollector.getNetworkOperatorName());
                            eventData.put("for", OmegaSDKAdapter.getInstance().isForeground() ? 1 : 0);

                            Tracker.trackEvent("omg_socket_traffic_stat", null, eventData);
                            // State is reset only after the event is handed to the tracker; with
                            // reuploadAfterSend set, StatsManager's upload is called next from
                            // this same worker thread.
                            UploadState.resetState();
                            if (UploadConfig.reuploadAfterSend) {
                                StatsManager.getInstance().uploadStats();
                            }
                        }
                    }.start();
                } catch (Exception e) {
                    // Only a failure to create or start the worker reaches this catch; errors
                    // inside run are not caught here.
                    OLog.e("uploadEventImmediatelyByMemoryCache error");
                }

            }
        }
    }

}
