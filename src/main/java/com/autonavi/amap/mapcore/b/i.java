/*
 * Base of c, h, k and l: int, String, boolean and float getters, two setters, a comparison with
 * another i and two no-argument methods; only k() omits RemoteException.
 */
package com.autonavi.amap.mapcore.b;

import android.os.RemoteException;

public interface i {
    public int e() throws RemoteException;

    public String n_() throws RemoteException;

    public boolean d() throws RemoteException;

    public float c() throws RemoteException;

    public void a(boolean enabled) throws RemoteException;

    public void a(float value) throws RemoteException;

    public void o_() throws RemoteException;

    public boolean a(i other) throws RemoteException;

    public void k();
}
