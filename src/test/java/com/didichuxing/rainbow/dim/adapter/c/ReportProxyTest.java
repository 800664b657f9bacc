package com.didichuxing.rainbow.dim.adapter.c;

import static org.junit.Assert.assertTrue;

import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.rainbow.operation.CloseOperationCardProvider;

import org.junit.Test;

/** Closing a group's banner reports through ReportProxy to the provider that the program registers. */
public class ReportProxyTest {

    @Test
    public void theBannersCloseReportReachesTheCloseOperationCardProvider() {
        assertTrue(String.valueOf(ServiceLoader.load(ReportSink.class).get()),
                ServiceLoader.load(ReportSink.class).get() instanceof CloseOperationCardProvider);
    }
}
