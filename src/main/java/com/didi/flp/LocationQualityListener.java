/*
 * Callback that receives a new location quality evaluation as a float.
 */
package com.didi.flp;

public interface LocationQualityListener {
    void onLocationQualityChanged(float evaluation);
}
