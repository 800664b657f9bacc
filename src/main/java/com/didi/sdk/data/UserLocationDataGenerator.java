package com.didi.sdk.data;

import android.content.Context;

/** Where the user is (0, 0: not known). */
public interface UserLocationDataGenerator {
    double getUserLat(Context context);

    double getUserLng(Context context);
}
