/*
 * Empty interface in the guide API package, declaring no methods at all.
 */
package com.autonavi.ae.guide.api;

public interface GuideObserver {
}
