/*
 * Declares Point-to-LatLng and LatLng-to-Point methods by signature, both declaring
 * RemoteException.
 */
package com.autonavi.amap.mapcore.b;

import android.graphics.Point;
import android.os.RemoteException;

import com.amap.api.maps.model.LatLng;

public interface m {
    public LatLng a(Point point) throws RemoteException;

    public Point a(LatLng latLng) throws RemoteException;
}
