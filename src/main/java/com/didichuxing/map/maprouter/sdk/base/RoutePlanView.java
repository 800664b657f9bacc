/*
 * A NavigationSession that also lists its routes as LocationKey values.
 */
package com.didichuxing.map.maprouter.sdk.base;

import java.util.List;

public interface RoutePlanView extends NavigationSession {

  List<LocationKey> getRoutes();

}
