/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.didichuxing.map.maprouter.sdk.modules.mutiroute.config;

public class MutiRouteConfig {
}
