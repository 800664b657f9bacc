/*
 * Declares an empty class with no members.
 */
package com.didi.flp.utils;

public class XGBUtils {
}
