/*
 * Declares boolean getters and setters plus three int setters; every method declares
 * RemoteException except j(boolean) and k(), which callers can use without a try block.
 */
package com.autonavi.amap.mapcore.b;

import android.os.RemoteException;

public interface o {
    public void a(boolean enabled) throws RemoteException;

    /**
     * The three int setters a, b and c share the boolean setters' names as overloads, so each call
     * resolves by argument type.
     */
    public void a(int value) throws RemoteException;

    public void b(int value) throws RemoteException;

    public void c(int value) throws RemoteException;

    public boolean c() throws RemoteException;

    public void b(boolean enabled) throws RemoteException;

    public void j(boolean enabled);

    public void c(boolean enabled) throws RemoteException;

    public void e(boolean enabled) throws RemoteException;

    public boolean k();

    public boolean d() throws RemoteException;

    public void f(boolean enabled) throws RemoteException;

    public boolean e() throws RemoteException;

    public boolean f() throws RemoteException;

    public void g(boolean enabled) throws RemoteException;

    public void h(boolean enabled) throws RemoteException;

    public boolean g() throws RemoteException;

    public void i(boolean enabled) throws RemoteException;
}
