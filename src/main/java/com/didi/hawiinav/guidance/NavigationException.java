/*
 * Checked exception type with no fields or constructors of its own.
 */
package com.didi.hawiinav.guidance;

public class NavigationException extends Exception {
}
