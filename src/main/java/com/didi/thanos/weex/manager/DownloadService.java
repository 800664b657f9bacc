/*
 * Fetches remote module configuration and brings the locally stored bundles in line with it.
 * startDownload queues a DownloadTask, which reports each local module's identifier to the
 * configured endpoint. The response is parsed into a ThanosConfig, and processThanosConfig then
 * rolls back or downloads each listed module in turn. A download goes into a per-module temp
 * directory and is unzipped there. It then either replaces the live cache directory outright or,
 * for an incremental package, has its url list merged with the live config and its files copied
 * over the live directory. Finally the module is parsed again from the live directory, so the
 * bundle manager picks up the new code.
 */
package com.didi.thanos.weex.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.didi.thanos.weex.ThanosContext;
import com.didi.thanos.weex.model.ThanosBundle;
import com.didi.thanos.weex.model.ThanosConfig;
import com.didi.thanos.weex.util.AppUtil;
import com.didi.thanos.weex.util.DeviceUtil;
import com.didi.thanos.weex.util.FileUtils;
import com.didi.thanos.weex.util.HttpUtil;
import com.didi.thanos.weex.util.LogUtil;
import com.didi.thanos.weex.util.PathUtils;
import com.didi.thanos.weex.util.SharedPreferencesUtils;
import com.didi.thanos.weex.util.ThanosOmegaReporter;
import com.didichuxing.apollo.sdk.ApolloManager;
import com.taobao.weex.common.WXResponse;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadService {

    /**
     * Runs the pull asynchronously through DownloadManager's executor; any exception while queuing
     * is only printed, so callers never see it.
     */
    static void startDownload(Context context) {
        LogUtil.log("DownloadService start download");
        try {
            DownloadManager.getInstance().executeDownloadTask(new DownloadTask(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the caller's context for one pull; each startDownload creates a fresh task, so runs
     * share nothing except what the bundle manager and preferences store.
     */
    private static class DownloadTask implements Runnable {
        private Context mContext;

        DownloadTask(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            // Without a context neither preferences nor device info can be read, so the run does
            // nothing.
            if (mContext == null) {
                return;
            }
            // Maps each module code to its local identifier; it is sent as the modules parameter
            // so the server can decide what needs updating.
            JSONObject json = new JSONObject();
            Map<String, ThanosBundle> bundles = null;
            try {
                LogUtil.log("DownloadService 获取本地配置");
                // Reloads the bundle manager's view of local bundles before reading them; if this
                // or the loop throws, the run ends without sending any request.
                ThanosBundleManager.init();
                bundles = ThanosBundleManager.getBundles();
                for (Map.Entry entry : bundles.entrySet()) {
                    // Entries with an empty code are skipped, so they are never reported to the
                    // server.
                    if (TextUtils.isEmpty((String) entry.getKey())) {
                        continue;
                    }
                    json.put((String) entry.getKey(), ((ThanosBundle) entry.getValue()).getThanosIdentifier());
                }
            } catch (Exception e) {
                LogUtil.log("get bundle info error", e);
                return;
            }
            try {
                final ThanosManager.RequestOptions options = ThanosManager.getInstance().getRequestFactory().create();
                // The repeat key saved by processThanosConfig from an earlier response is sent
                // back, but only when one has been stored.
                String repeatKey = SharedPreferencesUtils.with(mContext.getApplicationContext()).getString("repeatkey");

                ThanosContext thanosContext = ThanosManager.getInstance().getThanosContext();

                Map params = new HashMap<>();
                params.put("app_key", thanosContext.getAppKey());
                // Joined as version name, underscore, version code, e.g. name 5.2.1 with code 521
                // gives 5.2.1_521.
                params.put("app_version", AppUtil.getVersionName(thanosContext.getAppContext()) + "_" + AppUtil.getVersionCode(thanosContext.getAppContext()));
                params.put("os_type", "1");
                params.put("device", Build.MODEL);
                params.put("device_id", DeviceUtil.getIMEI(mContext));
                params.put("uid", thanosContext.getUid());
                params.put("phone", thanosContext.getPhone());
                params.put("city", thanosContext.getCity());
                params.put("modules", json.toString());
                params.put("thanos_version", "1.8.22");
                if (!TextUtils.isEmpty(repeatKey)) {
                    params.put("repeat_key", repeatKey);
                }
                // Added last, so request factory parameters override any default of the same name
                // set above.
                params.putAll(options.params);
                LogUtil.log("DownloadService 请求配置文件" + params);
                // The response is handled in the listener; the surrounding try covers only
                // building and sending the request, so failures inside the callback are not
                // tracked as request_update failures.
                HttpUtil.getInstance().postForm(options.url, params, new HttpUtil.HttpListener() {
                    @Override
                    public void onHttpFinish(WXResponse response) {
                        try {
                            // Decodes the raw body with the platform default charset.
                            String result = new String(response.originalData);
                            LogUtil.log("DownloadService 下载配置成功：" + result);
                            // An empty body is ignored, and notifyCompleteOnce is then not called.
                            if (!TextUtils.isEmpty(result)) {
                                ThanosConfig config = ThanosConfig.parseFromJsonStr(result);
                                processThanosConfig(mContext, config);
                                // Reached only after every module in the config was rolled back or
                                // processed; a non-zero config code throws first and skips this.
                                ThanosBundleManager.notifyCompleteOnce();
                            }
                        } catch (Exception t) {
                            LogUtil.log("DownloadService 解析配置", t);
                        }
                    }
                });

            } catch (Throwable t) {
                LogUtil.log("DownloadService 下载错误", t);
                ThanosOmegaReporter.trackEngineInitEnd("request_update", "failed");
            }

        }
    }

    /**
     * Failures are tracked with the module code and version and logged; success is only logged,
     * and nothing is downloaded for a rolled back module.
     */
    private static void rollbackBundle(ThanosConfig.DataBean dataBean) {
        try {
            ThanosBundleManager.rollbackBundle(dataBean.getModuleCode());
        } catch (Exception e) {
            ThanosOmegaReporter.trackEngineInitEnd("rollback_bundle", "failed", dataBean.getModuleCode(), dataBean.getBundleVersion());
            LogUtil.log("DownloadService 回滚失败：" + dataBean, e);
            return;
        }
        LogUtil.log("DownloadService 回滚成功：" + dataBean);
    }


    /**
     * Works in a temp directory, so a failed download or unzip leaves the live cache directory
     * untouched.
     */
    private static void downloadBundle(ThanosConfig.DataBean dataBean) {
        if (dataBean == null || TextUtils.isEmpty(dataBean.getModuleCode())) {
            return;
        }
        File bundleDir = PathUtils.getModuleCacheDir(dataBean);
        File outputDir = PathUtils.getModuleTempDir(dataBean);
        // A leftover temp directory from an earlier attempt is removed first; a delete error is
        // ignored, and if the directory survives, mkdirs returns false and the update stops.
        if (outputDir.exists()) {
            try {
                FileUtils.deleteDirectory(outputDir);
            } catch (IOException e) {
            }
        }
        boolean isSuccess = outputDir.mkdirs();
        if (!isSuccess) {
            return;
        }
        //下载bundle
        File moduleZipFile = downloadBundleZip(dataBean, outputDir);
        // Null means the download failed, or a retry has already run this whole update again.
        if (moduleZipFile == null) {
            return;
        }
        //解压bundle
        if (!unzipBundle(dataBean, outputDir, moduleZipFile)) {
            return;
        }
        LogUtil.log("DownloadService 模块解压成功:" + dataBean + ",moduleZipFile:" + moduleZipFile.getAbsolutePath());
        boolean isSuccess2;
        //合并新老配置文件
        try {
            // The config inside the unzipped package picks the path: isIncrement equal to 1 means
            // only changed files are shipped; any other value, including a missing key, is treated
            // as a full package.
            String originConfig = ThanosBundleManager.readConfigFromDir(outputDir);
            JSONObject increConfigJson = new JSONObject(originConfig);
            if (increConfigJson.optInt("isIncrement") == 1) {
                // The merged config is written into the temp directory before copying, so the copy
                // below carries it into the live directory.
                isSuccess2 = mergeBundleConfig(bundleDir, outputDir, increConfigJson);
                if (!isSuccess2) {
                    ThanosOmegaReporter.trackEngineInitEnd("update_config_info", "failed", dataBean.getModuleCode(), dataBean.getBundleVersion());
                    ThanosOmegaReporter.trackEngineInitEnd("merge_increment_bundle", "failed", dataBean.getModuleCode(), dataBean.getBundleVersion());
                    return;
                }
                try {
                    // Copies over the live directory instead of replacing it, keeping the files
                    // the increment did not ship.
                    FileUtils.copyFiles(outputDir, bundleDir);
                } catch (Exception e) {
                    ThanosOmegaReporter.trackEngineInitEnd("merge_increment_bundle", "failed", dataBean.getModuleCode(), dataBean.getBundleVersion());
                    return;
                }
            } else {
                isSuccess2 = copyFullBundle(bundleDir, outputDir);
                if (!isSuccess2) {
                    return;
                }
            }
        } catch (Exception e) {
            LogUtil.log("DownloadService 读取配置失败：" + dataBean, e);
            ThanosOmegaReporter.trackEngineInitEnd("update_config_info", "failed", dataBean.getModuleCode(), dataBean.getBundleVersion());
            return;
        }
        // parseModule returns false on success, so this logs only when parsing worked; a parse
        // failure is logged inside parseModule.
        if (!parseModule(dataBean, bundleDir)) {
            LogUtil.log("DownloadService 模块解析成功：" + dataBean);
        }
    }

    /**
     * Replaces the live directory wholesale: the old one is deleted, with errors ignored, and the
     * temp directory is renamed into its place. Returns false only when the rename fails.
     */
    private static boolean copyFullBundle(File liveDir, File outputDir) {
        LogUtil.log("DownloadService 下载到全量包！！");
        if (liveDir.exists()) {
            try {
                FileUtils.deleteDirectory(liveDir);
            } catch (IOException e) {
            }
        }

        LogUtil.log("DownloadService 删除旧的模块文件夹！！");
        boolean isSuccess = outputDir.renameTo(liveDir);
        if (!isSuccess) {
            return false;
        }
        LogUtil.log("DownloadService copy 完成！！");

        return true;
    }

    /**
     * Merges url lists keyed by remotePath: an incremental entry replaces an old one with the same
     * remotePath, and the old entry's localPath file is deleted from the live directory. E.g. old
     * {A→a.js, B} and new {A', C} give {A', B, C} with a.js deleted. Returns true without
     * rewriting anything when the old config is empty or the new list is empty; any exception
     * gives false.
     */
    private static boolean mergeBundleConfig(File originBundleDir, File outputDir, JSONObject increConfigJson) {
        LogUtil.log("DownloadService 下载到增量包！！");
        Map<String, JSONObject> urlMap = new HashMap<>();
        String originConfig = null;
        try {
            // If the live config cannot be read, the merge fails and downloadBundle abandons the
            // update.
            originConfig = ThanosBundleManager.readConfigFromDir(originBundleDir);
        } catch (IOException e) {
            return false;
        }
        try {
            if (!TextUtils.isEmpty(originConfig)) {
                LogUtil.log("DownloadService originConfig:" + originConfig);
                JSONArray increUrlList = increConfigJson.optJSONArray("urlList");
                if (increUrlList != null && increUrlList.length() > 0) {
                    JSONObject originConfigJson = new JSONObject(originConfig);
                    JSONArray originUrlList = originConfigJson.optJSONArray("urlList");
                    if (originUrlList != null && originUrlList.length() > 0) {
                        // Old entries without a remotePath never enter the map, so they are
                        // dropped from the merged list.
                        for (int i = 0; i < originUrlList.length(); i++) {
                            JSONObject o = originUrlList.optJSONObject(i);
                            if (o == null) {
                                continue;
                            }
                            String remotePath = o.optString("remotePath");
                            if (!TextUtils.isEmpty(remotePath)) {
                                urlMap.put(remotePath, o);
                            }
                        }
                    }
                    for (int i = 0; i < increUrlList.length(); i++) {
                        JSONObject o = increUrlList.optJSONObject(i);
                        if (o == null) {
                            continue;
                        }
                        String remotePath = o.optString("remotePath");
                        if (TextUtils.isEmpty(remotePath)) {
                            continue;
                        }
                        if (urlMap.containsKey(remotePath)) {
                            JSONObject oldObj = urlMap.get(remotePath);
                            if (oldObj != null) {
                                String localPath = oldObj.optString("localPath");
                                if (!TextUtils.isEmpty(localPath)) {
                                    File oldFile = new File(originBundleDir, localPath);
                                    if (oldFile.exists()) {
                                        oldFile.delete();
                                    }
                                }
                            }
                        }
                        // Put after the delete so the new entry wins; incremental entries without
                        // a remotePath were skipped above and are dropped.
                        urlMap.put(remotePath, o);
                    }
                    // The merged order follows HashMap iteration, not the order of either input
                    // list.
                    JSONArray urlArray = new JSONArray();
                    for (Map.Entry entry : urlMap.entrySet()) {
                        urlArray.put(entry.getValue());
                    }
                    increConfigJson.put("urlList", urlArray);
                    String jsonObjStr = increConfigJson.toString();
                    // The old config file in the temp directory is removed before the merged one
                    // is written to the same file; if removal fails, the merge reports failure.
                    boolean isSuccess = ThanosBundleManager.removeConfigFromDir(outputDir);
                    if (!isSuccess) {
                        return false;
                    }
                    LogUtil.log("DownloadService 合并完成！！" + jsonObjStr);
                    File configFile = ThanosBundleManager.getConfigFileFromDir(outputDir);
                    FileUtils.write(jsonObjStr, configFile);
                    LogUtil.log("DownloadService 写入原配置文件完成！！" + jsonObjStr);
                }
            }
            return true;
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Returns false on success and true when either step throws, the inverse of the other boolean
     * helpers here.
     */
    private static boolean parseModule(ThanosConfig.DataBean dataBean, File bundleDir) {
        LogUtil.log("DownloadService 模块开始解析：" + dataBean);
        try {
            // remove the bundle from the code map before parsing it again
            ThanosBundleManager.removeBundleFromCodeMap(dataBean.getModuleCode(), false);
            ThanosBundleManager.parseModuleFromDir(bundleDir);
            return false;
        } catch (Exception e) {
            LogUtil.log("DownloadService 模块解析失败：" + dataBean, e);

        }
        return true;
    }

    /**
     * Returns true only when unzip reported success; on failure or any throwable the temp
     * directory is emptied and the failure tracked.
     */
    private static boolean unzipBundle(ThanosConfig.DataBean dataBean, File outputDir, File moduleZipFile) {
        boolean isSuccess = false;
        LogUtil.log("DownloadService 模块开始解压：" + dataBean);
        try {
            isSuccess = FileUtils.unzip(moduleZipFile, outputDir);
        } catch (Throwable e) {
            LogUtil.log("DownloadService 解压异常", e);
        }
        if (!isSuccess) {
            LogUtil.log("DownloadService 模块解压失败:" + dataBean);
            try {
                FileUtils.cleanDirectory(outputDir);
            } catch (IOException e) {
            }
            ThanosOmegaReporter.trackEngineInitEnd("unzip_bundle", "failed", dataBean.getModuleCode(), dataBean.getBundleVersion());
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the downloaded zip, always named bundle.zip inside the temp directory, or null after
     * a failure.
     */
    private static File downloadBundleZip(ThanosConfig.DataBean dataBean, File outputDir) {
        File moduleZipFile = new File(outputDir, "bundle.zip");
        LogUtil.log("DownloadService 开始下载：" + dataBean);
        try {
            String originUrl = dataBean.getUrl();
            // When the increment toggle allows it and a local bundle exists, a diff entry whose
            // version equals the local identifier replaces the full url; if several match, the
            // last one is used.
            if (ApolloManager.getToggle("thanos_increment_update").allow()) {
                ThanosBundle originBundle = ThanosBundleManager.getBundleByCode(dataBean.getModuleCode());
                if (originBundle != null && dataBean.getDiffList() != null) {
                    String originVersion = originBundle.getThanosIdentifier();
                    for (ThanosConfig.DiffBean bean : dataBean.getDiffList()) {
                        if (originVersion.equals(bean.getVersion())) {
                            originUrl = bean.getUrl();
                            LogUtil.log("差量包配置下载:" + originUrl);
                        }
                    }
                }
            }
            HttpUtil.getInstance().download(originUrl, moduleZipFile);
            LogUtil.log("DownloadService 模块下载成功：" + dataBean);
        } catch (Exception e) {
            // The partial zip is removed and each failed attempt is tracked before deciding on a
            // retry.
            moduleZipFile.delete();
            ThanosOmegaReporter.trackEngineInitEnd("download_bundle", "failed", dataBean.getModuleCode(), dataBean.getBundleVersion());
            // Gives up once the retry count is 2 or more; below that, retry() is called and the
            // whole downloadBundle runs again, which recreates the temp directory.
            if (dataBean.getRetryCount() >= 2) {
                LogUtil.log("DownloadService 模块下载失败：" + dataBean, e);
                return null;
            }
            dataBean.retry();
            downloadBundle(dataBean);
            // the retry has handled the module already; the deleted zip must not be unzipped
            return null;
        }
        return moduleZipFile;
    }


    /**
     * Throws with the server's message for a non-zero code, which the response listener logs;
     * nothing is stored or downloaded in that case.
     */
    private static void processThanosConfig(Context context, ThanosConfig config) throws Exception {
        if (config.getCode() != 0) {
            throw new Exception(config.getErrmsg());
        }
        String repeatKey = config.getRepeatKey();
        // Stored for the next pull's repeat_key parameter; an empty key leaves the old one in
        // place.
        if (!TextUtils.isEmpty(repeatKey)) {
            SharedPreferencesUtils.with(context.getApplicationContext()).putString("repeatkey", repeatKey);
        }
        // Modules are handled one after another on the calling thread, so one module's download
        // and retries finish before the next starts.
        for (ThanosConfig.DataBean dataBean : config.getData()) {
            // A bundle version of exactly "10000000" requests a rollback instead of a download.
            if ("10000000".equals(dataBean.getBundleVersion())) {
                rollbackBundle(dataBean);
            } else {
                downloadBundle(dataBean);
            }
        }
    }


}
