/*
 * The service-provider contract that ReportProxy loads, then hands each event name and duration
 * to.
 */
package com.didichuxing.rainbow.dim.adapter.c;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface ReportSink {

    void report(String event, long duration);

}
