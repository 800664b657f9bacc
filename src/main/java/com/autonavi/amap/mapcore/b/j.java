/*
 * Base of e, declaring accessors over an untyped Object, a LatLng position, float and boolean
 * values, a String getter and a comparison with another j.
 */
package com.autonavi.amap.mapcore.b;

import android.os.RemoteException;

import com.amap.api.maps.model.LatLng;

public interface j {
    public boolean g() throws RemoteException;

    public void d(boolean enabled) throws RemoteException;

    /**
     * y, a(Object), x, c(boolean), A, b(float), v, w and z declare no RemoteException; the rest
     * do.
     */
    public Object y();

    public void a(Object object);

    public int x();

    public void c(boolean enabled);

    public void a(float value) throws RemoteException;

    public float A();

    public void b(float value);

    public LatLng c() throws RemoteException;

    public void a(LatLng position) throws RemoteException;

    public String d() throws RemoteException;

    public boolean t() throws RemoteException;

    public void a(float x, float y) throws RemoteException;

    public float v();

    public float w();

    public float z();

    public boolean a(j other) throws RemoteException;
}
