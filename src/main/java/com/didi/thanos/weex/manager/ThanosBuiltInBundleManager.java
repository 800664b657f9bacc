/*
 * Maps remote page URLs to pages shipped in the app's assets. parseBuiltinModuleFromAsset fills a
 * static map keyed by UriUtil.getKey of each info.conf remotePath, and getBuildinFromOriginUrl
 * looks a page up by the same key. Both methods are synchronized on the class, so a lookup never
 * sees the map half filled. A lookup made before parsing finds nothing and gives "".
 */
package com.didi.thanos.weex.manager;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.didi.thanos.weex.util.FileUtils;
import com.didi.thanos.weex.util.LogUtil;
import com.didi.thanos.weex.util.UriUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Bundles shipped in the app's assets: each folder under assets/thanos holds an info.conf like a
 * downloaded module's; its pages are served as builtin://thanos/{module}/{localPath}.
 */
final class ThanosBuiltInBundleManager {
    private static final String ASSET_DIR = "thanos";
    private static final Map<String, String> sBuiltinUrls = new HashMap<>();

    private ThanosBuiltInBundleManager() {
    }

    static synchronized void parseBuiltinModuleFromAsset() {
        AssetManager assets = ThanosManager.getInstance().getContext().getAssets();
        try {
            String[] modules = assets.list(ASSET_DIR);
            // A null listing maps nothing.
            if (modules == null) {
                return;
            }
            for (String module : modules) {
                String dir = ASSET_DIR + "/" + module;
                // Each module has its own try, so a missing or malformed info.conf skips only that
                // module.
                try {
                    JSONObject config = new JSONObject(new String(FileUtils.readStreamAsBytes(assets.open(dir + "/info.conf")), "UTF-8"));
                    JSONArray urlList = config.optJSONArray("urlList");
                    for (int i = 0; urlList != null && i < urlList.length(); i++) {
                        JSONObject item = urlList.optJSONObject(i);
                        // Items without a remotePath are skipped. A key that a later module also
                        // lists is overwritten by that module.
                        if (item != null && !TextUtils.isEmpty(item.optString("remotePath"))) {
                            sBuiltinUrls.put(UriUtil.getKey(item.optString("remotePath")),
                                    "builtin://" + dir + "/" + item.optString("localPath"));
                        }
                    }
                } catch (Exception e) {
                    LogUtil.log("builtin module " + dir + " not read", e);
                }
            }
        } catch (Exception e) {
            LogUtil.log("builtin modules not listed", e);
        }
    }

    /** The builtin:// URL of the page, or "" when no shipped module has it. */
    static synchronized String getBuildinFromOriginUrl(String url) {
        String builtin = sBuiltinUrls.get(UriUtil.getKey(url));
        return builtin == null ? "" : builtin;
    }
}
