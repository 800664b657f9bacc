/*
 * Package-internal callback invoked when a frame finishes, with a flag marking a forced frame.
 */
package com.didi.hawaii.mapsdkv2.core;

interface FrameCallback {
    void onFrameFinish(boolean force);
}
