/*
 * Forwards report events to a ReportSink obtained from the service loader, through one shared
 * instance that is created lazily. If no sink was loaded, events are dropped.
 */
package com.didichuxing.rainbow.dim.adapter.c;

import com.didichuxing.foundation.spi.ServiceLoader;

public final class ReportProxy implements ReportSink {
    /**
     * The nested holder defers building the instance, and so the service lookup, until getInstance
     * first runs.
     */
    private static final class Holder {

        static final ReportProxy instance = new ReportProxy();
    }

    public static final ReportProxy getInstance() {
        return Holder.instance;
    }

    private final ReportSink sink;

    private ReportProxy() {
        this.sink = ServiceLoader.load(ReportSink.class).get();
    }

    @Override
    public final void report(final String event, final long duration) {
        if (null != sink) {
            sink.report(event, duration);
        }
    }
}
