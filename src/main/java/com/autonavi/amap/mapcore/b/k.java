/*
 * Extends i and adds no members, so it has exactly i's contract.
 */
package com.autonavi.amap.mapcore.b;

public interface k
extends i {
}
