/*
 * Holds one global boolean switch, initially false, shared through static access.
 */
package com.didichuxing.map.maprouter.sdk.base;

public class NavFlags {

    private static NavFlags instance;
    public static boolean enabled = false;
}
