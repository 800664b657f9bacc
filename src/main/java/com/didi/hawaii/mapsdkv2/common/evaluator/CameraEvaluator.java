/*
 * Interpolates a map Camera between two states, combining LatLngEvaluator for the centre,
 * AngleEvaluator for rotation and NativeSpeedUp for scale and skew. The evaluator keeps one Camera
 * and overwrites it on every call, so each result is only valid until the next evaluate call.
 */
package com.didi.hawaii.mapsdkv2.common.evaluator;

import android.animation.TypeEvaluator;

import com.didi.hawaii.mapsdkv2.core.Camera;
import com.didi.hawaii.mapsdkv2.jni.NativeSpeedUp;
import com.didi.map.outer.model.LatLng;

public final class CameraEvaluator implements TypeEvaluator<Camera> {

    private final LatLngEvaluator pointGeoEvaluator;
    private final AngleEvaluator angleEvaluator;
    private Camera mCamera;

    /**
     * When true, centre and rotation jump straight to the end values and only scale and skew
     * animate.
     */
    private boolean ignoreCenterAndRotate = false;

    public CameraEvaluator() {
        this.pointGeoEvaluator = new LatLngEvaluator();
        this.angleEvaluator = AngleEvaluator.INSTANCE;
    }

    public CameraEvaluator(boolean ignoreCenterAndRotate) {
        this.pointGeoEvaluator = new LatLngEvaluator();
        this.angleEvaluator = AngleEvaluator.INSTANCE;
        this.ignoreCenterAndRotate = ignoreCenterAndRotate;
    }

    @Override
    public Camera evaluate(float fraction, Camera startValue, Camera endValue) {
        // Starts from the end centre so the ignore flag only needs to skip the interpolation.
        LatLng newCenter = endValue.getCenter();
        if (!ignoreCenterAndRotate) {
            newCenter = pointGeoEvaluator.evaluate(fraction, startValue.getCenter(), endValue.getCenter());
        }
        float newScale = NativeSpeedUp.floatEvaluateNative(startValue.getScale(), endValue.getScale(), fraction);
        float newRotate = endValue.getRotate();
        if (!ignoreCenterAndRotate) {
            newRotate = angleEvaluator.evaluate(fraction, startValue.getRotate(), endValue.getRotate());
        }

        float newSkew = NativeSpeedUp.floatEvaluateNative(startValue.getSkew(), endValue.getSkew(), fraction);

        // The first call creates the Camera and later calls mutate it with set, so callers that
        // keep a frame must copy it.
        if (this.mCamera != null) {
            this.mCamera.set(newCenter, newScale, newRotate, newSkew);
        } else {
            this.mCamera = new Camera(newCenter, newScale, newRotate, newSkew);
        }

        return this.mCamera;
    }
}
