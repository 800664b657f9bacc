/*
 * Declares one method, V, taking nothing and returning nothing.
 */
package com.autonavi.amap.mapcore.b;

public interface b_2 {
    public void V();
}
