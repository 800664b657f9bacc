package com.didi.sdk.data;

/** A data generator that the host hands to an SDK, known by its name. */
public interface DataGenerator {
    String getGeneratorName();
}
