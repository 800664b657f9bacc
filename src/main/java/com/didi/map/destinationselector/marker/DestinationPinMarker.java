/*
 * Controls one pin view fixed to the map's center for destination picking. The static addMarker
 * builds a DestinationPinMarkerWrapperView, hands it to the map as the top view and starts its add
 * animation. The jump, loading, normal and moving calls then forward to that view, and do nothing
 * while it is null. removeMarker clears the map's top view, and getMakerHeight reports the view's
 * height.
 */
package com.didi.map.destinationselector.marker;

import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.DestinationPinSelectorConfig;
import com.didi.map.destinationselector.util.DestinationPoiSelectUtil;
import com.didi.map.destinationselector.widget.DestinationPinMarkerView;
import com.didi.map.destinationselector.widget.DestinationPinMarkerWrapperView;
import com.sdk.poibase.PoiLogger;

public class DestinationPinMarker {

    private DestinationPinMarkerWrapperView mPinMarkerWrapperView = null;
    private static final String TAG = "DestinationPinMarker";

    /**
     * Private, so instances come only from addMarker, which is the only place that sets the
     * wrapper view.
     */
    private DestinationPinMarker() {
    }

    public DestinationPinMarkerWrapperView getMarker() {
        return mPinMarkerWrapperView;
    }

    public void startJumpAnimation(DestinationPinMarkerView.AnimationFinishListener listener) {
        if (mPinMarkerWrapperView != null) {
            mPinMarkerWrapperView.startJump(listener);
        }
    }

    public void startLoadingAnimation() {
        if (mPinMarkerWrapperView != null) {
            mPinMarkerWrapperView.startLoading();
        }
    }

    public void setNormal() {
        if (mPinMarkerWrapperView != null) {
            mPinMarkerWrapperView.setNormal();
        }
    }

    public void setMoving() {
        if (mPinMarkerWrapperView != null) {
            mPinMarkerWrapperView.setMoving();
        }
    }

    /**
     * 添加 一个 图钉
     *
     * @param config 地址选择器配置信息
     * @param latLng Marker的位置
     *
     * @return 图钉实例
     */
    public static DestinationPinMarker addMarker(DestinationPinSelectorConfig config, final LatLng latLng) {
        // Returns null when config or its context is missing, so callers must check the result;
        // config.map is used without a check and must be non-null.
        if (config == null || config.context == null) {
            return null;
        }
        PoiLogger.debug("Destinationpinmarker", "addMarker()");
        DestinationPinMarker pinMarker = new DestinationPinMarker();
        DestinationPinMarkerWrapperView topView = new DestinationPinMarkerWrapperView(config.context);
        pinMarker.mPinMarkerWrapperView = topView;
        // The anchor values 0.5 and 1 and a 6 dp offset, converted to pixels with the config's
        // context, are passed to the map along with the view.
        config.map.setTopViewToCenter(topView, 0.5f, 1f, DestinationPoiSelectUtil.dip2px(config.context, 6f));
        pinMarker.mPinMarkerWrapperView.animationAddMarker();
        return pinMarker;
    }

    /**
     * 移除图钉
     *
     * @param config 地址选择器配置信息
     */
    public void removeMarker(DestinationPinSelectorConfig config) {
        if (config != null) {
            PoiLogger.debug("Destinationpinmarker", "removeMarker()");
            config.map.removeTopView();
        }
    }

    /**
     * Returns the wrapper view's getHeight, or 0 when no wrapper view exists.
     */
    public int getMakerHeight(DestinationPinSelectorConfig config) {
        if (mPinMarkerWrapperView != null) {
            return mPinMarkerWrapperView.getHeight();
        }
        return 0;
    }

}
