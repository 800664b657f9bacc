/*
 * Declares a method taking a boolean, a boolean getter, a float getter and a no-argument method.
 */
package com.autonavi.amap.mapcore.b;

public interface n {
    public void c(boolean enabled);

    public boolean d();

    public float c();

    public void a();
}
