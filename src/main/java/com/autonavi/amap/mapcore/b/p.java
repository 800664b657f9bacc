package com.autonavi.amap.mapcore.b;

/**
 * Declares no methods.
 */
public interface p {
}
