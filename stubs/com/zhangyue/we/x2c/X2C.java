/*
 * Stand-in for X2C (com.zhangyue.we.x2c, not served): the library turns layouts into Java code at
 * build time and inflates through that code, falling back to the LayoutInflater for a layout that
 * has none. No layout here has generated code, so inflate takes the LayoutInflater's path.
 */
package com.zhangyue.we.x2c;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class X2C {
    private X2C() {
    }

    public static View inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attach) {
        return inflater.inflate(layoutId, parent, attach);
    }
}
