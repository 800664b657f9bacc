/*
 * Holds one fixed set of API settings in a single shared DEFAULT instance; every field is final
 * and set by its initializer, and the private constructor allows no other instance.
 */
package com.didichuxing.ditest.agent.android.api.config;

import java.util.concurrent.TimeUnit;

/**
 * API Config
 */
public final class ApiConfig {

    public static final ApiConfig DEFAULT = new ApiConfig();

    private final Object value = null;
    private final String tag = null;

    private final long initialDelay = 0L;

    private final long period = 60L;
    private final TimeUnit periodUnit = TimeUnit.SECONDS;
    private final long cacheTimeout = 600L;
    private final TimeUnit cacheTimeoutUnit = TimeUnit.SECONDS;
    private final long retryInterval = 1000L;
    private final int maxEntries = 50;
    private final int bufferSize = 1024;
    private final boolean enabled = true;

    private final int threadCount = 10;

    private ApiConfig() {
    }

    @Override
    public String toString() {
        // Since value is always null, this returns the string "null".
        return "" + value;
    }

}
