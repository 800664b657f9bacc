package com.didi.sdk.data;

import android.content.Context;

/** The kind of map that the host shows. */
public interface MapDataGenerator {
    String getMapType(Context context);
}
