/*
 * Declares two boolean getters and one boolean setter, none throwing RemoteException.
 */
package com.autonavi.amap.mapcore.b;

public interface f {
    public boolean b();

    public void f(boolean enabled);

    public boolean o();
}
