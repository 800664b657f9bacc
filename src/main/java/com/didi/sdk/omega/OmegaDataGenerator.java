/*
 * An abstract DataGenerator that reports a fixed generator name. Subclasses supply the cid, and
 * the upload host defaults to empty.
 */
package com.didi.sdk.omega;

import com.didi.sdk.data.DataGenerator;

public abstract class OmegaDataGenerator implements DataGenerator {

    public static final String NAME = "OmegaDataGenerator";

    abstract public String getCid();
    public String getUploadHost() {
        return "";
    }

    @Override
    public String getGeneratorName() {
        return NAME;
    }
}
