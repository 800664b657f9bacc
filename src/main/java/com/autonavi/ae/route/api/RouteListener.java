/*
 * Empty interface in the route API package; implementers supply no methods.
 */
package com.autonavi.ae.route.api;

public interface RouteListener {
}
