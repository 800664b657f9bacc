/*
 * Wraps one PoiConfirmMarkerWrapperView that is placed as the map's top view and forwards state
 * and animation calls to it. The constructor is private, so instances come only from addMarker,
 * which returns null when the config or its context is missing. Every forwarding method does
 * nothing while the view field is null. removeMarker clears the map's top view but leaves the
 * wrapper field set.
 */
package com.didi.map.poiconfirm.pinmarker;

import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.PoiConfirmSelectorConfig;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.map.poiconfirm.widget.PoiConfirmMarkerView;
import com.didi.map.poiconfirm.widget.PoiConfirmMarkerWrapperView;
import com.sdk.poibase.PoiLogger;

public  class PinMarker {
    private static final String TAG = "PinMarker";

    // 图标
    private PoiConfirmMarkerWrapperView mPoiConfirmMarkerWrapperView = null;

    private PinMarker() {
    }
    public PoiConfirmMarkerWrapperView getMarker() {
        return mPoiConfirmMarkerWrapperView;
    }

    // 位移动画
    public void startJumpAnimation(PoiConfirmMarkerView.AnimationFinishListener animationFinishListener) {
        if(mPoiConfirmMarkerWrapperView != null) {
            mPoiConfirmMarkerWrapperView.startJump(animationFinishListener);
        }
    }

    // 加载动画
    public void startLoadingAnimation() {
        if(mPoiConfirmMarkerWrapperView != null) {
            mPoiConfirmMarkerWrapperView.startLoading();
        }
    }

    public void setNormal() {
        if(mPoiConfirmMarkerWrapperView != null) {
            mPoiConfirmMarkerWrapperView.setNormal();
        }
    }

    public void setMoving() {
        if(mPoiConfirmMarkerWrapperView != null) {
            mPoiConfirmMarkerWrapperView.setMoving();
        }
    }

    /**
     * Builds the view from the config's context and hands it to setTopViewToCenter with 0.5f, 1f
     * and 6dp converted to pixels. It starts the add animation only after the view is attached.
     * The map field is not null-checked, only the config and its context.
     */
    public static PinMarker addMarker(PoiConfirmSelectorConfig poiConfirmSelectorConfig, LatLng latLng) {
        if(poiConfirmSelectorConfig == null || poiConfirmSelectorConfig.context == null) {
            return null;
        }
        PoiLogger.debug("pinmarker", "addMarker()");
        PinMarker pinMarker = new PinMarker();

        // 锚点在图标底部，不在地图中心
        pinMarker.mPoiConfirmMarkerWrapperView = new PoiConfirmMarkerWrapperView(poiConfirmSelectorConfig.context);
        poiConfirmSelectorConfig.map.setTopViewToCenter(pinMarker.mPoiConfirmMarkerWrapperView, 0.5f, 1f, PoiConfirmCommonUtil.dip2px(poiConfirmSelectorConfig.context, 6f));
        pinMarker.mPoiConfirmMarkerWrapperView.animationAddMarker();

        return pinMarker;
    }
    public void removeMarker(PoiConfirmSelectorConfig poiConfirmSelectorConfig) {
        if(poiConfirmSelectorConfig == null) {
            return;
        }
        PoiLogger.debug("pinmarker", "removeMarker()");
        // Removes whatever top view the map holds and does not clear mPoiConfirmMarkerWrapperView,
        // so later forwarding calls still reach that view.
        poiConfirmSelectorConfig.map.removeTopView();
    }

    /**
     * Returns 0 when no view exists; otherwise returns the wrapper's current getHeight() value.
     */
    public int getMakerHeight(PoiConfirmSelectorConfig poiConfirmSelectorConfig) {
        if(mPoiConfirmMarkerWrapperView != null) {
            return mPoiConfirmMarkerWrapperView.getHeight();
        }
        return 0;
    }

}
