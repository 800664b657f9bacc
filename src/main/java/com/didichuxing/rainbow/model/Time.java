/*
 * Wraps one time value kept as a string.
 */
package com.didichuxing.rainbow.model;

public class Time {
    public String time;
}
