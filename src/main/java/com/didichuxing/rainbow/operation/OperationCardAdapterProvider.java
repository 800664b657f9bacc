/*
 * Registers an implementation of ReportExtension with the service loader; it declares no members
 * of its own.
 */
package com.didichuxing.rainbow.operation;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.rainbow.dim.adapter.c.ReportExtension;

@ServiceProvider(ReportExtension.class)
public class OperationCardAdapterProvider implements ReportExtension {
}
