package com.didi.sdk.data;

/** The build of the phone: OS release, brand, model. */
public interface BuildDataGenerator {
    String getOS();

    String getBrand();

    String getModel();
}
