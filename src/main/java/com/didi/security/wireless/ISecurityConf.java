/*
 * Declares configuration queries: per-type permission, cache and touch switches, expiry and
 * capacities.
 */
package com.didi.security.wireless;

public interface ISecurityConf {
    boolean isAllow(String type);
    boolean isCacheOn();
    boolean isTouchOn();
    long cacheExpire();
    int cacheCapacity();
    int touchCapacity();
}
