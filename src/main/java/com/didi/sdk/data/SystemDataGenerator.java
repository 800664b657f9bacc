package com.didi.sdk.data;

/** The network and the language in use. */
public interface SystemDataGenerator {
    String getNetWorkType();

    String getLang();

    String getLocalCode();
}
