/*
 * Bridges the public circle API to GL circle overlays. addCircle builds a GLBorderCircle from
 * CircleOptions converted by a shared adapter, wraps its id in a Circle and registers both through
 * the inherited add. Every later call takes that id, looks the GL circle up with findGLCircle and
 * forwards the change. Any call does nothing when the id is unknown or names a non-circle overlay.
 * clearCircles passes GLBorderCircle.class to the inherited clear.
 */
package com.didi.hawaii.mapsdkv2.adapter;

import android.util.Pair;

import com.didi.hawaii.mapsdkv2.adapter.option.GLCircleOptionAdapter;
import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.overlay.GLBorderCircle;
import com.didi.map.alpha.maps.internal.CircleControl;
import com.didi.map.alpha.maps.internal.ICircleDelegate;
import com.didi.map.common.utils.SystemUtil;
import com.didi.map.outer.model.Circle;
import com.didi.map.outer.model.CircleOptions;
import com.didi.map.outer.model.LatLng;

import java.util.Map;

public final class CircleDelegate extends OverlayDelegate implements ICircleDelegate {

    /**
     * Shared by all instances; converts CircleOptions into the form GLBorderCircle takes, both at
     * creation and in setOptions.
     */
    private static final GLCircleOptionAdapter GLCIRCLE_OPTION_ADAPTER = new GLCircleOptionAdapter();

    public CircleDelegate(GLViewManager viewManager, Map<String, Pair<?, GLOverlayView>> allOverlays) {
        super(viewManager, allOverlays);
    }

    @Override
    public Circle addCircle(CircleOptions options, CircleControl control) {
        GLBorderCircle circle = new GLBorderCircle(viewManager, GLCIRCLE_OPTION_ADAPTER.get(options, viewManager));
        // The Circle is given the GL overlay's id, and that same id is the registration key below,
        // so later lookups by it reach this GLBorderCircle.
        Circle result = new Circle(options, control, circle.getId());
        add(circle.getId(), result, circle);
        return result;
    }

    @Override
    public void circle_remove(String id) {
        remove(id);
    }

    @Override
    public void circle_setCenter(String id, LatLng center) {
        GLBorderCircle circle = findGLCircle(id);
        if (null != circle) {
            circle.setCenter(center);
        }
    }

    @Override
    public void circle_setFillColor(String id, int fillColor) {
        GLBorderCircle circle = findGLCircle(id);
        if (null != circle) {
            circle.setFillColor(fillColor);
        }
    }

    @Override
    public void circle_setRadius(String id, double radius) {
        GLBorderCircle circle = findGLCircle(id);
        if (null != circle) {
            // Narrowing double to float can lose precision for very large or finely specified
            // radii.
            circle.setRadius((float)radius);
        }
    }

    @Override
    public void circle_setStrokeColor(String id, int strokeColor) {
        GLBorderCircle circle = findGLCircle(id);
        if (null != circle) {
            circle.setBorderColor(strokeColor);
        }
    }

    @Override
    public void circle_setStrokeWidth(String id, float strokeWidth) {
        GLBorderCircle circle = findGLCircle(id);
        if (null != circle) {
            // Width is divided by screen density before it reaches the GL layer; for example 6 at
            // density 3.0 becomes 2.
            circle.setBorderWidth(strokeWidth / SystemUtil.getDensity(viewManager.getMapContext().getAndroidContext()));
        }
    }

    @Override
    public void circle_setVisible(String id, boolean isVisible) {
        GLBorderCircle circle = findGLCircle(id);
        if (null != circle) {
            circle.setVisible(isVisible);
        }
    }

    @Override
    public void circle_setZIndex(String id, float zIndex) {
        GLBorderCircle circle = findGLCircle(id);
        if (null != circle) {
            // The cast truncates toward zero, so 2.9 becomes 2 and -1.5 becomes -1; circles whose
            // z-indexes differ only in the fraction end up equal.
            circle.setZIndex((int)zIndex);
        }
    }

    @Override
    public void clearCircles() {
        clear(GLBorderCircle.class);
    }

    @Override
    public void setOptions(String id, CircleOptions options) {
        GLBorderCircle circle = findGLCircle(id);
        if (null != circle) {
            // The whole option set goes through the same adapter as in addCircle and is handed to
            // updateOption; an unknown id is ignored.
            circle.updateOption(GLCIRCLE_OPTION_ADAPTER.get(options, viewManager));
        }

    }

    /**
     * Returns null when no entry has the id or when the entry's GL view is not a GLBorderCircle,
     * which is why every caller checks for null.
     */
    private GLBorderCircle findGLCircle(String id) {
        Pair<?, GLOverlayView> pair = findPairById(id);
        if (null != pair && pair.second instanceof GLBorderCircle) {
            return (GLBorderCircle)pair.second;
        }
        return null;
    }

}
