/*
 * Empty interface in the route API package, declaring no methods at all.
 */
package com.autonavi.ae.route.api;

public interface RouteObserver {
}
