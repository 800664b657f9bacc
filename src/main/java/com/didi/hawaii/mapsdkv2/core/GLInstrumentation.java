/*
 * Contract for handing work to the render thread, where each task receives the MapEngine and
 * MapCanvas; plain tasks yield only a boolean, value-returning tasks yield a Future.
 */
package com.didi.hawaii.mapsdkv2.core;

import java.util.concurrent.Future;

/**
 *  Instrumentation to post a task to render thread.
 */
public interface GLInstrumentation {

    public interface GLInstrumentationTask {
        public void run(MapEngine engine, MapCanvas canvas);
    }

    public interface GLInstrumentationFutureTask<V> {
        public V call(MapEngine engine, MapCanvas canvas);
    }

    public boolean postToRenderThread(GLInstrumentationTask task);

    public <T> Future<T> postToRenderThread(GLInstrumentationFutureTask<T> task);
}
