/*
 * Interpolates a LatLng by feeding longitude and latitude separately to
 * NativeSpeedUp.doubleEvaluateNative. One LatLng is kept and mutated across calls, so a returned
 * value changes on the next evaluate.
 */
package com.didi.hawaii.mapsdkv2.common.evaluator;

import android.animation.TypeEvaluator;

import com.didi.hawaii.mapsdkv2.jni.NativeSpeedUp;
import com.didi.map.outer.model.LatLng;

public class LatLngEvaluator implements TypeEvaluator<LatLng> {

    private LatLng mLatLng;

    @Override
    public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {

        final double lng = NativeSpeedUp.doubleEvaluateNative(startValue.longitude,
                endValue.longitude, fraction);
        final double lat = NativeSpeedUp.doubleEvaluateNative(startValue.latitude,
                endValue.latitude, fraction);

        if (this.mLatLng != null) {
            this.mLatLng.longitude = lng;
            this.mLatLng.latitude = lat;
        } else {
            // The constructor takes latitude first, the reverse of the order computed above.
            this.mLatLng = new LatLng(lat, lng);
        }

        return this.mLatLng;
    }
}
