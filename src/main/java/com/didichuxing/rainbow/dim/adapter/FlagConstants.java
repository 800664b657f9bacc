/*
 * Two int mode values: 0 for default and 1 for alternate.
 */
package com.didichuxing.rainbow.dim.adapter;

public class FlagConstants {
    public static final int MODE_DEFAULT = 0;

    public static final int MODE_ALTERNATE = 1;
}
