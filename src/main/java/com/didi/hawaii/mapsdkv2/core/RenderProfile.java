/*
 * Receives per-frame render timings and slow-render reports, supplying its own threshold.
 */
package com.didi.hawaii.mapsdkv2.core;

/**
 * 每一帧渲染的耗时回调.
 */
public interface RenderProfile {

    void onFrame(long start, long end, long frameCount);

    int getSlowRenderInterval();

    void onSlowRender(long start, long end, long count);
}
