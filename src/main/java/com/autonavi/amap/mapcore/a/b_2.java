/*
 * Six public double fields, each NaN until assigned; a_2 gives every copy its own instance.
 */
package com.autonavi.amap.mapcore.a;

public class b_2 {
    public double a = Double.NaN;
    public double b = Double.NaN;
    public double c = Double.NaN;
    public double d = Double.NaN;
    public double e = Double.NaN;
    public double f = Double.NaN;
}
