/*
 * Holds a status code and an info string, matched to JSON keys of the same names.
 */
package com.didichuxing.rainbow.model;

public class ProtectPhone {
    public int status;
    public String info;
}
