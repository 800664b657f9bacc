package com.didi.sdk.data;

/** The app data that the SDKs ask of the host: channel and version. */
public interface AppDataGenerator {
    String getChannelID();

    int getVersionCode();

    String getVersion();
}
