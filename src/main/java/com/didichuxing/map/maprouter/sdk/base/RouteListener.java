/*
 * Adds nothing to NavigationSession; it is the same session contract under another type.
 */
package com.didichuxing.map.maprouter.sdk.base;

public interface RouteListener extends NavigationSession{
}
