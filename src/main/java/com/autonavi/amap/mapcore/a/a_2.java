/*
 * Holds the timing values, flags, interpolator, rectangles and b_2 holder of one time-based
 * animation; a run is rearmed from a clock time, and copies share the interpolator and listener
 * but get fresh rectangles and holder.
 */
package com.autonavi.amap.mapcore.a;

import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class a_2
implements Cloneable {
    boolean a = false;
    boolean b = false;
    boolean c = false;
    boolean d = false;
    boolean e = true;
    boolean f = false;
    boolean g = false;
    Interpolator m;
    long h = -1L;
    long i = 500L;
    int j = 0;
    int k = 0;
    int l = 1;
    private float r = 1.0f;
    private boolean s = false;
    private boolean t = true;
    private boolean u = true;
    RectF o = new RectF();
    RectF p = new RectF();
    b_2 q = new b_2();
    com.amap.api.maps.model.a.a_2.a_3 n;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.a();
    }

    public a_2() {
        try {
            // Any Throwable from c() is printed, not thrown, so construction always completes.
            this.c();
            return;
        }
        catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
    }

    public a_2 a() throws CloneNotSupportedException {
        // super.clone() copies fields one by one; without the replacements below, copy and
        // original would share the same rectangles and holder.
        a_2 copy = (a_2)super.clone();
        copy.o = new RectF();
        copy.p = new RectF();
        copy.q = new b_2();
        return copy;
    }

    public void a(long startTime) {
        this.h = startTime;
        // Only a, b, c, k and t are reset; the other flags and counters keep their values.
        this.a = false;
        this.b = false;
        this.c = false;
        this.k = 0;
        this.t = true;
    }

    public void b() {
        this.a(AnimationUtils.currentAnimationTimeMillis());
    }

    public void a(com.amap.api.maps.model.a.a_2.a_3 listener) {
        this.n = listener;
    }

    protected void c() {
        if (this.m == null) {
            this.m = new AccelerateDecelerateInterpolator();
        }
    }
}
