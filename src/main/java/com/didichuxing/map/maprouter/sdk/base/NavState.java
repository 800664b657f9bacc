/*
 * Holds the current navigation package name statically; NavEvaluationGate hashes it to choose a
 * bucket.
 */
package com.didichuxing.map.maprouter.sdk.base;

public class NavState {
    public static String navPackage;
}
