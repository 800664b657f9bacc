/*
 * Empty interface in the guide API package; implementers supply no methods.
 */
package com.autonavi.ae.guide.api;

public interface GuideListener {
}
