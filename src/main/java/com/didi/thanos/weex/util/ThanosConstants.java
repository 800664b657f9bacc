/*
 * Shared string constants: URL prefixes for page and built-in files, the update request path and
 * host, preference and config key names, bundle metadata keys and a salt value, plus the key used
 * to mark something as enabled for this module; the class only holds values and cannot be
 * instantiated.
 */
package com.didi.thanos.weex.util;

/**
 * 通用常量
 * 
 */
public class ThanosConstants {
    // thanos 模块 scheme
    public static final String THANOS_SCHEME = "thanos";
    /**
     * The two prefixes look like URL schemes, so that the source of a file can be told apart from
     * its path string.
     */
    public static final String PAGE_FILE_PRE = "page://";
    public static final String ASSET_BUILT_IN_FILE_PRE = "builtin://";

    public static final String UPDATE_API_URL = "/api/thanos/update";
    public static final String UPDATE_HOST = "https://update-service.example";

    public static final String SP_REPEATKEY = "repeatkey";

    public static final String KEY_DEFAULT_URL = "defaultJs";
    public static final String THANOS_JS_KEY = "thanos_js";

    public static final String THANOS_SIGNATURE_KEY = "signature";
    public static final String LOCAL_CONFIG_NAME = "info.conf";
    public static final String THANOS_MODULE_CODE_KEY = "module_code";
    public static final String THANOS_BUNDLE_VERSION_KEY = "bundle_version";
    public static final String UPDATE_BUNDLE_TYPE = "bundle_type";
    public static final String THANOS_SECURE_KEY = "secure_key";
    public static final String THANOS_SALT = "YOUR_THANOS_SALT";

    public static final String KEY_BUNDLE_URL = "key_bundle_url";
    public static final String KEY_BUNDLE_PARAMS = "key_bundle_params";

    public static final String THANOS_ENABLE_KEY = "_thanos";


    /**
     * The private constructor keeps the class from being instantiated.
     */
    private ThanosConstants() {
        //constants
    }
}
