package com.didi.sdk.dependency;

/** Hands the SDKs the constants that the app decides (ConstantHolder keeps it). */
public interface ConstantListener {
    /** The business ids that the app's requests carry. */
    String[] getBusinessIds();
}
