/*
 * Single-method callback that is handed one float value by its caller.
 */
package com.autonavi.ae.gmap.callback;

public interface FloatCallback {
    void accept(float value);
}
