/*
 * Extends i with a setter taking a LatLng list and a boolean setter.
 */
package com.autonavi.amap.mapcore.b;

import android.os.RemoteException;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public interface h
extends i {
    public void a(List<LatLng> points) throws RemoteException;

    public void b(boolean enabled);
}
