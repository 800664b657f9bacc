package com.didi.thanos.weex.util;

/**
 * Bundle decryption. The cipher of the served bundles is not known here and no decoder is written:
 * the bytes stay as they are, so plain bundles load.
 */
public final class ConfigUtils {

    private ConfigUtils() {
    }

    public static void descrypt(byte[] bytes) {
    }
}
