/*
 * Empty interface in the guide API package; it declares nothing to implement.
 */
package com.autonavi.ae.guide.api;

public interface GuideState {
}
