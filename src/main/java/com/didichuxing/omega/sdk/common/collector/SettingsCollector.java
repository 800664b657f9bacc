/*
 * Declares a public class with no members beyond the default no-argument constructor Java
 * supplies.
 */
package com.didichuxing.omega.sdk.common.collector;

public class SettingsCollector {
}
