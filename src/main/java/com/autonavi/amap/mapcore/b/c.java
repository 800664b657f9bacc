/*
 * Extends i with setters for a double, a LatLng, two ints and a float, plus float and int getters;
 * every added method declares RemoteException.
 */
package com.autonavi.amap.mapcore.b;

import android.os.RemoteException;

import com.amap.api.maps.model.LatLng;

public interface c
extends i {
    public float h() throws RemoteException;

    public void a(double value) throws RemoteException;

    public void a(LatLng latLng) throws RemoteException;

    public void b(int value) throws RemoteException;

    public void c(int value) throws RemoteException;

    public int i() throws RemoteException;

    public int j() throws RemoteException;

    public void b(float value) throws RemoteException;
}
