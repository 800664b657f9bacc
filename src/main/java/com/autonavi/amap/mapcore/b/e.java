/*
 * Extends j with IPoint-based position accessors beside j's LatLng ones, an int pair setter, a
 * BitmapDescriptor setter and list getter, two String getters, and C(), which returns the f
 * interface.
 */
package com.autonavi.amap.mapcore.b;

import android.os.RemoteException;

import com.amap.api.maps.model.BitmapDescriptor;
import com.autonavi.amap.mapcore.IPoint;

import java.util.ArrayList;

public interface e
extends j {
    public IPoint B();

    public f C();

    public void a(int x, int y);

    public void a(IPoint point);

    public void a(BitmapDescriptor descriptor) throws RemoteException;

    public String e() throws RemoteException;

    public void e(boolean enabled) throws RemoteException;

    public String f() throws RemoteException;

    public ArrayList<BitmapDescriptor> u() throws RemoteException;
}
