/*
 * Holds a last-render-time field, and measureFps has an empty body.
 */
package com.didi.hawaii.mapsdkv2.view;

public class FpsMeasure {

    long lastRenderTime;

    public static void measureFps(){
    }

}
