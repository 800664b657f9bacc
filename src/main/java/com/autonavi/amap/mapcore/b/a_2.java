/*
 * Declares a wide map-controller contract: methods that take circle, marker, polygon, polyline,
 * navigate-arrow and cross-overlay option objects and return overlay types, registration of AMap
 * camera, load, touch, marker-click and polyline-click listeners, camera updates of type c, and
 * three GL10 callbacks. Many methods declare RemoteException, so callers must catch or propagate
 * it.
 */
package com.autonavi.amap.mapcore.b;

import android.location.Location;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.CrossOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.NavigateArrowOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.ab;
import com.amap.api.maps.model.ad;
import com.amap.api.maps.model.t;
import com.amap.api.maps.model.x;
import com.amap.api.maps.model.y;
import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.ae.gmap.gloverlay.BaseMapOverlay;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface a_2 {
    public void a();

    /**
     * Unlike the other option-taking methods, this one declares no RemoteException.
     */
    public CrossOverlay a(com.amap.api.maps.model.m options);

    public com.amap.api.maps.model.k a(CircleOptions options) throws RemoteException;

    public t a(MarkerOptions options) throws RemoteException;

    public ab a(PolygonOptions options) throws RemoteException;

    public ad a(PolylineOptions options) throws RemoteException;

    public y a(NavigateArrowOptions options) throws RemoteException;

    public void a(int value);

    public CameraPosition C() throws RemoteException;

    public float D();

    public float E();

    public void a(AMap.OnCameraChangeListener listener) throws RemoteException;

    public void a(AMap.OnMapLoadedListener listener) throws RemoteException;

    public void a(AMap.OnMapTouchListener listener) throws RemoteException;

    public void a(AMap.OnMarkerClickListener listener) throws RemoteException;

    public void a(AMap.OnPolylineClickListener listener) throws RemoteException;

    public void a(com.amap.api.maps.c update) throws RemoteException;

    /**
     * Takes the same update type as the one-argument form, plus a long and an AMap.a_2 callback.
     */
    public void a(com.amap.api.maps.c update, long duration, AMap.a_2 callback) throws RemoteException;

    public void a(com.amap.api.maps.model.a_2 value);

    public void a(x value) throws RemoteException;

    public com.amap.api.maps.l L() throws RemoteException;

    public com.amap.api.maps.i M() throws RemoteException;

    public Location K() throws RemoteException;

    public boolean I() throws RemoteException;

    public boolean J() throws RemoteException;

    public int H() throws RemoteException;

    public void a(int x, int y) throws RemoteException;

    public void b();

    public void G() throws RemoteException;

    public void O();

    public void U();

    /**
     * Accepts a Runnable; the interface also exposes a Handler through N().
     */
    public void a(Runnable runnable);

    public Handler N();

    /**
     * These three GL10 overloads share the parameter lists of GLSurfaceView.Renderer's
     * onDrawFrame, onSurfaceCreated and onSurfaceChanged.
     */
    public void a(GL10 gl);

    public void a(GL10 gl, EGLConfig config);

    public void a(GL10 gl, int width, int height);

    /**
     * Takes an int index together with a gloverlay b_2 overlay; the BaseMapOverlay overload takes
     * no index.
     */
    public void a(int index, com.autonavi.ae.gmap.gloverlay.b_2 overlay);

    public void a(BaseMapOverlay overlay);

    public void a(GLMapState state);

    /**
     * Returns a boolean for each MotionEvent, the same shape as Android's touch-handling
     * callbacks.
     */
    public boolean a(MotionEvent event);

    public void x();

    public int P();

    public int Q();

    public int z();

    /**
     * A second method taking the c update type, declared apart from the a overloads.
     */
    public void b(com.amap.api.maps.c update) throws RemoteException;

    public boolean R();

    public com.autonavi.amap.mapcore.k S();

    public void y();

    public View T() throws RemoteException;

    public void l(boolean enabled);

    public void n(boolean enabled);

    public void d(String text);

    public void g(boolean enabled) throws RemoteException;

    public void i(boolean enabled) throws RemoteException;

    public void m(boolean enabled) throws RemoteException;

    public void h(int value) throws RemoteException;

    public void g(int value);

    /**
     * Takes four int bounds and two LatLng corners and returns a Float and a LatLng together in
     * one Pair.
     */
    public Pair<Float, LatLng> a(int left, int right, int top, int bottom, LatLng corner1, LatLng corner2);
}
