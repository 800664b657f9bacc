/*
 * An empty service-provider interface that declares no methods for implementers to provide.
 */
package com.didichuxing.rainbow.dim.adapter.c;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface ReportExtension {


}
