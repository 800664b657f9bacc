/*
 * Empty interface type in the guide API package with no members.
 */
package com.autonavi.ae.guide.api;

public interface GuideOptions {
}
