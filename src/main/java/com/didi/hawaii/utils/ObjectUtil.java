/*
 * Null-safe equality: two nulls match; a null o1 matches nothing else, and otherwise o1.equals(o2)
 * decides.
 */
package com.didi.hawaii.utils;

public class ObjectUtil {
	public static boolean isEqual(Object o1, Object o2) {
		return (o1 == null && o2 == null) || (o1 != null && o1.equals(o2));
	}
}
