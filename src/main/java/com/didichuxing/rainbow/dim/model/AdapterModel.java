/*
 * Integer constants for three adapter item types: edit, send and normal.
 */
package com.didichuxing.rainbow.dim.model;

public class AdapterModel {

    public static final int TYPE_EDIT = 49;

    public static final int TYPE_SEND = 50;

    public static final int TYPE_NORMAL = 51;

}
