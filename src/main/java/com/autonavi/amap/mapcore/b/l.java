/*
 * Extends i with an int setter, a float pair setter, a PolylineOptions setter and a getter and
 * setter for a LatLng list.
 */
package com.autonavi.amap.mapcore.b;

import android.os.RemoteException;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

public interface l
extends i {
    public void a(int value) throws RemoteException;

    public void a(float x, float y);

    public void a(PolylineOptions options);

    public void a(List<LatLng> points) throws RemoteException;

    public List<LatLng> f() throws RemoteException;
}
