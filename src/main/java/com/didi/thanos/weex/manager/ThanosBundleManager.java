/*
 * Keeps two static lookup tables of bundles, one keyed by page URL and one by module code. They
 * are filled by parsing the info.conf JSON in each subdirectory of the cache path, then the
 * built-in asset modules. Once any URL is mapped, listeners are told on the main thread, at most
 * once per process, through notifyCompleteOnce. getBundleUrlByUrl is the lookup entry point: it
 * filters out non-Thanos URLs, finds the mapped bundle, and then chooses a query-supplied
 * thanos_js address, a remote update path, a local page or module cache file, or a built-in asset
 * bundle. Removing a code also drops each of its URL keys and can delete its directory.
 */
package com.didi.thanos.weex.manager;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.onehybrid.util.MD5;
import com.didi.thanos.weex.debug.DebugSwitch;
import com.didi.thanos.weex.model.ThanosBundle;
import com.didi.thanos.weex.util.FileUtils;
import com.didi.thanos.weex.util.LogUtil;
import com.didi.thanos.weex.util.PathUtils;
import com.didi.thanos.weex.util.ThanosOmegaReporter;
import com.didi.thanos.weex.util.UriUtil;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.bridge.WXBridgeManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * bundles解析模块
 */
public class ThanosBundleManager {
    /**
     * Filled with each remotePath string exactly as written in the config, while lookups first
     * pass the incoming url through UriUtil.getKey, so a hit needs that key to equal a stored
     * remotePath.
     */
    private static ConcurrentHashMap<String, ThanosBundle> sUrlToBundleMap = new ConcurrentHashMap<>();
    /**
     * Module name to bundle; the same ThanosBundle object is shared by this entry and by every URL
     * entry that came from its config.
     */
    private static ConcurrentHashMap<String, ThanosBundle> sCodeToBundleMap = new ConcurrentHashMap<>();

    /**
     * Listeners waiting for the first completed load; registerLoadListener only adds to this list
     * while the URL map is still empty.
     */
    private static final List<ILoadListener> sLoadListeners = new ArrayList<>();
    /**
     * Bound to the main looper so every onComplete callback runs on the UI thread, whatever thread
     * triggered it.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the first dispatch in notifyCompleteOnce and never cleared.
     */
    private static boolean sIsCompleted;

    private ThanosBundleManager() {
    }

    /**
     * 触发解析配置文件
     */
    public static void init() {
        // Parsing runs only while no URL is mapped, so a call after a successful load does
        // nothing; if a load mapped no URLs, each later call scans the cache directory again.
        if (sUrlToBundleMap.isEmpty()) {
            loadLocalConfig();
        }
    }

    /**
     * 解析配置
     */
    private static void loadLocalConfig() {
        LogUtil.log("开始解析配置");
        // The cache root is expected to hold one subdirectory per module, each with its own
        // info.conf.
        String baseDir = PathUtils.getCachePath(ThanosManager.getInstance().getContext());

        File root = new File(baseDir);
        if (root.exists()) {
            File[] moduleFiles = root.listFiles();
            if (moduleFiles != null) {
                for (File moduleFile : moduleFiles) {
                    if (moduleFile.isDirectory()) {
                        // Skips a directory whose name is already a key in the code map; the map
                        // itself is keyed by the moduleName read from the config, not by the
                        // directory name.
                        if (!sCodeToBundleMap.containsKey(moduleFile.getName())) {
                            try {
                                parseModuleFromDir(moduleFile);
                            } catch (Exception e) {
                                // A failing directory is logged and skipped so the remaining
                                // modules still load.
                                LogUtil.log("解析错误:" + moduleFile.getAbsolutePath(), e);
                            }
                        }
                    }
                }
            }
        }

        LogUtil.log("开始解析assets里的配置");
        ThanosBuiltInBundleManager.parseBuiltinModuleFromAsset();

        // Fires listeners only if at least one URL got mapped by either source.
        notifyCompleteOnce();
    }

    /**
     * 配置解析完成后，根据线上url获取bundles
     *
     * @param url bundle对应的线上业务url
     * @return bundle
     */
    public static ThanosBundle getBundleByOriginUrl(String url) {
        // Null or empty input returns null without touching the map.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        return getBundleByOriginUrlInner(url);
    }

    private static ThanosBundle getBundleByOriginUrlInner(String url) {
        return sUrlToBundleMap.get(UriUtil.getKey(url));
    }

    /**
     * 根据模块号获取bundle
     */
    public static ThanosBundle getBundleByCode(String code) {
        return sCodeToBundleMap.get(code);
    }

    /**
     * Returns the live map itself, so callers see later changes and can modify it.
     */
    public static Map<String, ThanosBundle> getBundles() {
        return sCodeToBundleMap;
    }

    private static void removeBundleFromUrlMap(String url) {
        if (!TextUtils.isEmpty(url)) {
            sUrlToBundleMap.remove(url);
        }
    }

    /**
     * Removes the module and then each URL key from its own url list, so no URL mapping keeps
     * pointing at the removed bundle; an IOException from deleting the base directory propagates
     * after both maps have already been updated.
     */
    public static void removeBundleFromCodeMap(String code, boolean isDeleteFiles) throws IOException {
        if (TextUtils.isEmpty(code)) {
            return;
        }

        ThanosBundle thanosBundle = sCodeToBundleMap.remove(code);
        if (thanosBundle != null) {
            for (String urlKey : thanosBundle.getUrlList().keySet()) {
                removeBundleFromUrlMap(urlKey);
            }

            if (isDeleteFiles) {
                FileUtils.deleteDirectory(thanosBundle.getBaseDir());
            }
        }
    }

    public static void rollbackBundle(String code) throws IOException {
        removeBundleFromCodeMap(code, true);
    }

    public static File getConfigFileFromDir(File dir) {
        return new File(dir, "info.conf");
    }

    public static boolean removeConfigFromDir(File dir) {
        return new File(dir, "info.conf").delete();
    }

    /**
     * Returns an empty string instead of throwing when info.conf is missing; parsing that string
     * in parseModuleFromDir then throws a JSONException, which the load loop catches.
     */
    public static String readConfigFromDir(File dir) throws IOException {
        File file = new File(dir, "info.conf");

        if (!file.exists()) {
            LogUtil.log("ThanosBundleManager parseModuleFormDir configFile is not exist: " + file.getAbsolutePath());
            return "";
        }

        return FileUtils.readFile(file);
    }

    /**
     * 解析目录下的info.conf
     *
     * @param dir 目录
     */
    public static boolean parseModuleFromDir(File dir) throws Exception {
        // Returns true once the module is registered, false when moduleName is empty or urlList is
        // absent; malformed JSON throws.
        String configFile = readConfigFromDir(dir);
        LogUtil.log("ThanosBundleManager parseModuleFormDir configStr:" + configFile);
        JSONObject config = new JSONObject(configFile);

        ThanosBundle bundle = new ThanosBundle();
        // optString and optInt yield an empty string and 0 for missing keys, so absent flags read
        // as 0.
        bundle.setThanosIdentifier(config.optString("thanosIdentifier"));
        bundle.setModuleName(config.optString("moduleName"));
        bundle.setIsIncrement(config.optInt("isIncrement"));
        bundle.setCacheType(config.optInt("cacheType"));
        bundle.setModuleZipPath(config.optString("moduleZipPath"));
        bundle.setAutoDowngrade(config.optInt("autoDowngrade"));
        bundle.setBaseDir(dir);

        // Checked after the setters run, so a nameless bundle is built and then discarded without
        // touching either map.
        if (TextUtils.isEmpty(bundle.getModuleName())) {
            LogUtil.log("ThanosBundleManager parseModuleFormDir module name is empty: " + dir.getAbsolutePath());
            return false;
        }

        JSONArray urlList = config.optJSONArray("urlList");
        if (urlList == null) {
            LogUtil.log("ThanosBundleManager parseModuleFormDir urlList is illegal: " + dir.getAbsolutePath());
            return false;
        }

        for (int i = 0; i < urlList.length(); ++i) {
            JSONObject bundleUrl = urlList.optJSONObject(i);

            // Array elements that are not JSON objects are skipped.
            if (bundleUrl == null) {
                continue;
            }

            String url = bundleUrl.optString("remotePath");
            String relativePath = bundleUrl.optString("localPath");
            String signature = bundleUrl.optString("signature");
            String updatePath = bundleUrl.optString("updatePath");
            int usesOffline = bundleUrl.optInt("useOffline");
            int isShortLink = bundleUrl.optInt("isShortLink");
            int pageOffline = bundleUrl.optInt("pageOffline");

            // Entries without remotePath are dropped; localPath is resolved against the module
            // directory and stored as an absolute path.
            if (!TextUtils.isEmpty(url)) {
                File localPath = new File(dir, relativePath);

                ThanosBundle.BundleUrl bundleUrlModel = new ThanosBundle.BundleUrl();
                bundleUrlModel.setRemotePath(url);
                bundleUrlModel.setLocalPath(localPath.getAbsolutePath());
                bundleUrlModel.setSignature(signature);
                bundleUrlModel.setUpdatePath(updatePath);
                bundleUrlModel.setUsesOffline(usesOffline);
                bundleUrlModel.setIsShortLink(isShortLink);
                bundleUrlModel.setPageOffline(pageOffline);

                JSONObject params = bundleUrl.optJSONObject("params");
                // Config params are kept as strings with empty keys skipped; getMatchedBundleUrl
                // later merges them under the page's query parameters.
                if (params != null && params.names() != null && params.names().length() > 0) {
                    JSONArray jsonArray = params.names();
                    for (int index = 0; index < jsonArray.length(); ++index) {
                        String key = jsonArray.optString(index);

                        if (!TextUtils.isEmpty(key)) {
                            bundleUrlModel.addParams(key, params.optString(key));
                        }
                    }
                }

                bundle.addBundleUrl(url, bundleUrlModel);

                // Each URL is mapped as soon as it is parsed; a later module listing the same
                // remotePath replaces the earlier mapping.
                addBundleToUrlMap(url, bundle);
            }
        }

        // Registered under moduleName, replacing any earlier bundle with that name; a module whose
        // url list yields no valid entries is still registered.
        addBundleToCodeMap(bundle.getModuleName(), bundle);

        return true;
    }

    static void addBundleToUrlMap(String url, ThanosBundle bundle) {
        if (bundle != null && !TextUtils.isEmpty(url)) {
            sUrlToBundleMap.put(url, bundle);
        }
    }

    static void addBundleToCodeMap(String code, ThanosBundle bundle) {
        if (bundle != null && !TextUtils.isEmpty(code)) {
            sCodeToBundleMap.put(code, bundle);
        }
    }

    /*----------------------------配置初始化载入监听相关代码----------------------------*/

    /**
     * 注册初始化载入监听
     *
     * @param listener 监听器
     */
    public static void registerLoadListener(final ILoadListener listener) {
        if (listener != null) {
            // Queued listeners are only dispatched from notifyCompleteOnce, so when URLs are
            // already mapped the callback is posted right away instead of being queued.
            if (!sUrlToBundleMap.isEmpty()) {
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete();
                    }
                });
            } else {
                sLoadListeners.add(listener);
            }
        }
    }

    /**
     * 移除初始化监听
     *
     * @param listener 监听器
     */
    public static void removeLoadListener(ILoadListener listener) {
        if (listener != null) {
            sLoadListeners.remove(listener);
        }
    }

    /**
     * 单例通知、回调加载完成
     */
    public static void notifyCompleteOnce() {
        // An empty URL map counts as not loaded yet, and sIsCompleted blocks a second dispatch.
        if (sUrlToBundleMap.isEmpty()) {
            return;
        }

        if (sIsCompleted) {
            return;
        }

        sIsCompleted = true;

        // Posted listeners stay in the list; removal happens only through removeLoadListener.
        for (final ILoadListener listener : sLoadListeners) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete();
                }
            });
        }
    }

    /*----------------------------获取bundle的本地路径相关代码----------------------------*/

    /**
     * 根据后端配置获取bundle路径（核心代码）
     *
     * @param url 线上业务url
     * @return bundle路径
     */
    public static String getBundleUrlByUrl(String url) {
        LogUtil.log("getBundleUrlByUrl:" + url);
        if (TextUtils.isEmpty(url)) {
            LogUtil.log("url is empty");
            return "";
        }

        Uri uri = Uri.parse(url);

        // Only URLs with the thanos scheme or a _thanos=1 query parameter go on; anything else
        // gets an empty result without an error report.
        if (!isThanosUrl(uri)) {
            LogUtil.log("not thanos url");
            return "";
        }

        // Stops only when the JS framework is not initialised and more than 10 bridge re-inits
        // have happened; with 10 or fewer it still resolves the bundle.
        if (!WXEnvironment.JsFrameworkInit && WXBridgeManager.reInitCount > 10) {
            LogUtil.log("jsframework not init");
            trackPageEnterError(url, "jsframework not init");
            return "";
        }

        try {
            ThanosBundle bundle = getBundleByOriginUrl(url);

            if (bundle != null) {
                ThanosBundle.BundleUrl bundleUrl = bundle.getBundleByUrl(url);

                if (bundleUrl != null) {
                    // An empty key is reported as an error but is still returned, and the preload
                    // below still runs.
                    String key = getMatchedBundleUrl(uri, bundleUrl, bundle);
                    if (TextUtils.isEmpty(key)) {
                        trackPageEnterError(url, "updatePath in config is empty");
                    }

                    WXPreLoadManager.getInstance().preloadUrl(url);
                    return key;
                }
            }

            // Reached both when no bundle maps the URL and when the mapped bundle has no entry for
            // this URL.
            String key = getUnMatchedBundleUrl(uri);
            if (TextUtils.isEmpty(key)) {
                trackPageEnterError(url, "not find mapping");
            }
            return key;
        } catch (Exception e) {
            LogUtil.log("getBundleUrlByUrl error", e);
            trackPageEnterError(url, e.getMessage());
        }

        return "";
    }

    private static String getMatchedBundleUrl(Uri uri, ThanosBundle.BundleUrl bundleUrl, ThanosBundle bundle) {
        LogUtil.log("hit mapping table");

        // Config params go in first and the page query second, so a query value wins on the same
        // key; e.g. config _thanos=1 with query _thanos=0 gives 0 and the default path.
        HashMap<String, String> params = new HashMap<>();
        if (bundleUrl.getParams() != null) {
            params.putAll(bundleUrl.getParams());
        }
        params.putAll(UriUtil.getQueryMap(uri));

        LogUtil.log("show all params: " + params);

        String thanosKey = params.get("_thanos");
        String thanosJs = params.get("thanos_js");
        String signatureKey = params.get("signature");
        if (!"1".equals(thanosKey)) {
            return getDefaultBundleUrl(uri);
        }

        // thanos_js is used only when it passes checkSecureKey and either the local file is
        // missing or the supplied signature differs from the config one; a verified thanos_js with
        // a present file and matching signature falls through to the cache rules.
        if (!TextUtils.isEmpty(thanosJs) && checkSecureKey(params)) {
            if (!FileUtils.isFileExists(bundleUrl.getLocalPath()) || !TextUtils.equals(signatureKey, bundleUrl.getSignature())) {
                LogUtil.log("use thanos_js: " + thanosJs);
                return thanosJs;
            }
        }

        int cacheType = bundle.getCacheType();
        String url = bundleUrl.getUpdatePath();

        if (TextUtils.isEmpty(url)) {
            return getDefaultBundleUrl(uri);
        }

        // Debug remote mode returns updatePath before any cache rule is applied.
        if (DebugSwitch.remoteModeEnabled) {
            LogUtil.log("use remote path: " + url);
            return url;
        }

        // cacheType 1 with pageOffline 1 uses a per-page file, cacheType 2 with pageOffline 1 uses
        // the module zip, and every other pair, including pageOffline 0, returns the remote
        // updatePath.
        if (cacheType == 1 && bundleUrl.getPageOffline() == 1) {
            return getPageCacheUrl(bundleUrl);
        } else if (cacheType == 2 && bundleUrl.getPageOffline() == 1) {
            return getModuleCacheUrl(bundleUrl, bundle);
        } else {
            LogUtil.log("use remote path: " + url);
            return url;
        }
    }

    private static String getPageCacheUrl(ThanosBundle.BundleUrl bundleUrl) {
        String localPath = bundleUrl.getLocalPath();
        String url = bundleUrl.getUpdatePath();

        if (FileUtils.isFileExists(localPath)) {
            LogUtil.log("use page cache file: " + localPath);
            return "page://" + localPath;
        }

        DownloadManager.getInstance().execFileDownload(url, new File(localPath), null);

        return url;
    }

    private static String getModuleCacheUrl(final ThanosBundle.BundleUrl bundleUrl, final ThanosBundle bundle) {
        final String localPath = bundleUrl.getLocalPath();
        String url = bundleUrl.getUpdatePath();

        // Unlike the page cache, a present module file is returned as a bare path.
        if (FileUtils.isFileExists(localPath)) {
            LogUtil.log("use module cache file: " + localPath);
            return localPath;
        }

        // A download is only attempted when both moduleName and moduleZipPath are set; otherwise
        // the remote path comes back with no download.
        if (!TextUtils.isEmpty(bundle.getModuleName()) && !TextUtils.isEmpty(bundle.getModuleZipPath())) {
            File tempDir = PathUtils.getModuleTempDir(bundle.getModuleName());

            // The temp directory is cleared and recreated before the download; if deleting or
            // creating it fails, the remote path is returned without downloading.
            if (tempDir.exists()) {
                try {
                    FileUtils.deleteDirectory(tempDir);
                } catch (IOException e) {
                    return url;
                }
            }

            if (!tempDir.mkdirs()) {
                return url;
            }

            final File zipFile = new File(tempDir, "module.zip");
            DownloadManager.getInstance().execFileDownload(bundle.getModuleZipPath(), zipFile, new DownloadManager.FileDownListener() {
                @Override
                public void onComplete() {
                    boolean isUnzipSuccess = false;

                    try {
                        // Throwable is caught so a failure in reporting or unzipping cannot escape
                        // the callback; isUnzipSuccess then stays false and the temp directory is
                        // cleaned.
                        ThanosOmegaReporter.trackDownloadModuleZip(bundle, zipFile.length());
                        isUnzipSuccess = FileUtils.unzip(zipFile, tempDir);
                    } catch (Throwable e) {
                        LogUtil.log("module unzip failed", e);
                    }

                    if (isUnzipSuccess) {
                        try {
                            // Only after a successful unzip is the temp content copied into the
                            // bundle's base directory, where localPath points.
                            FileUtils.copyFiles(tempDir, bundle.getBaseDir());
                        } catch (IOException e) {
                            LogUtil.log("module copy files error", e);
                        }
                    } else {
                        try {
                            FileUtils.cleanDirectory(tempDir);
                        } catch (IOException e) {
                        }
                    }
                }
            });
        }

        // The remote path is returned for this call whatever the download outcome.
        return url;
    }

    private static String getUnMatchedBundleUrl(Uri uri) {
        LogUtil.log("cannot find bundle url from mapping table");

        try {
            String thanosKey = uri.getQueryParameter("_thanos");
            String thanosJs = uri.getQueryParameter("thanos_js");

            // Without a mapping, thanos_js is taken only from the raw query and needs both
            // _thanos=1 and a matching secure_key.
            if ("1".equals(thanosKey) && !TextUtils.isEmpty(thanosJs)) {
                if (checkSecureKey(UriUtil.getQueryMap(uri))) {
                    LogUtil.log("use thanos_js: " + thanosJs);
                    return thanosJs;
                }
            }
        } catch (Exception e) {
            // getQueryParameter throws on non-hierarchical URIs, which then fall back to the
            // default bundle.
            LogUtil.log("get parameters error", e);
        }

        return getDefaultBundleUrl(uri);
    }

    private static boolean checkSecureKey(HashMap<String, String> params) {
        String secureKeyParam = params.get("secure_key");

        String code = params.get("module_code");
        String thanosJsParam = params.get("thanos_js");
        String versionParam = params.get("bundle_version");
        String signatureParam = params.get("signature");
        // The expected key is the MD5 of module_code, thanos_js, bundle_version and signature
        // joined in that order plus a constant suffix; a missing parameter adds the text "null"
        // through string concatenation.
        String originSecureKey = MD5.toMD5(code + thanosJsParam + versionParam + signatureParam + "<THANOS_SECURE_SALT>");

        LogUtil.log("secureKeyParam: " + secureKeyParam);

        // The comparison ignores case, so an upper-case hex digest matches too.
        return originSecureKey.equalsIgnoreCase(secureKeyParam);
    }

    private static String getDefaultBundleUrl(Uri uri) {
        // Only thanos-scheme URLs have a built-in fallback; an https URL with _thanos=1 gets an
        // empty string here.
        if ("thanos".equals(uri.getScheme())) {
            String url = ThanosBuiltInBundleManager.getBuildinFromOriginUrl(uri.toString());
            LogUtil.log("use built-in bundle url: " + url);

            return url;
        }

        LogUtil.log("get empty bundle url");
        return "";
    }

    private static boolean isThanosUrl(Uri uri) {
        if ("thanos".equals(uri.getScheme())) {
            return true;
        }

        // A failure while reading the query, e.g. on an opaque URI, counts as not a Thanos URL.
        try {
            String thanosKey = uri.getQueryParameter("_thanos");

            if ("1".equals(thanosKey)) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    private static void trackPageEnterError(String pageurl, String errorMsg) {
        // Reported with no bundle and the fixed type "web".
        ThanosOmegaReporter.trackThanosEnter(null, pageurl, "web", errorMsg);
    }
}
