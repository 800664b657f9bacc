/*
 * Declares methods taking a Context and an int, a View factory with the parameter list of
 * Fragment.onCreateView, an accessor returning the a_2 interface, and three no-argument methods b,
 * c and d that declare RemoteException.
 */
package com.autonavi.amap.mapcore.b;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface d {
    public void a(int value);

    public a_2 a() throws RemoteException;

    public void a(Context context);

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) throws RemoteException;

    public void b() throws RemoteException;

    public void c() throws RemoteException;

    public void d() throws RemoteException;
}
