package com.didi.sdk.data;

/** The identifiers of the device. */
public interface DeviceDataGenerator {
    String getIMEI();

    String getMac();

    String getCPU();

    String getAndroidID();

    String getDeviceID();

    String getSUUID();

    String getUUID();
}
