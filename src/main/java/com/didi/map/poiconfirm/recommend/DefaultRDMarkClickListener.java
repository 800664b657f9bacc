/*
 * Handles a tap on a recommended-point marker. In onlySelShowName mode it first moves the
 * highlighted icon from the marker at the camera center to the tapped marker. It then publishes
 * the tapped address to the shared PoiConfirmLocationStore with absorb type "recclick" and records
 * a tracking event. Finally it animates the camera and the pin to the point. Marker lookups go
 * through RecommendMarkerController, and the preselected address used for tracking comes from
 * PoiConfirmTargetMarkerController.
 */
package com.didi.map.poiconfirm.recommend;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.PoiConfirmLocationStore;
import com.didi.map.poiconfirm.PoiConfirmSelector;
import com.didi.map.poiconfirm.PoiConfirmSelectorConfig;
import com.didi.map.poiconfirm.pinmarker.PinMarker;
import com.didi.map.poiconfirm.recommend.entity.RecommendMarker;
import com.didi.map.poiconfirm.track.PoiConfirmTrack;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.List;

public class DefaultRDMarkClickListener implements RecommendMarker.OnRDMarkClickListener {

    /**
     * Supplies the live marker list and feeds zoom selection. The target controller supplies the
     * business-preselected address, and the pin marker is the one animated onto the tapped point.
     */
    private RecommendMarkerController controller;
    private PoiConfirmTargetMarkerController poiConfirmTargetMarkerController;
    private PinMarker marker;
    private final PoiConfirmSelectorConfig config;

    public DefaultRDMarkClickListener(PoiConfirmSelectorConfig config, PinMarker marker, RecommendMarkerController controller,
                                      PoiConfirmTargetMarkerController poiConfirmTargetMarkerController) {
        this.config = config;
        this.marker = marker;
        this.controller = controller;
        this.poiConfirmTargetMarkerController = poiConfirmTargetMarkerController;
    }

    @Override
    public void onClick(final RecommendMarker recommendMarker) {
        final Map map = this.config.map;
        // Set before the store is notified below, so the flag is already on when that notification
        // runs.
        PoiConfirmSelector.setHasDragged(true);
        if (config.onlySelShowName) {
            if (map != null) {
                CameraPosition cameraPosition = map.getCameraPosition();
                if (cameraPosition != null) {
                    List<RecommendMarker> recommendMarkers = controller.getRecommendMarkers();
                    if (!CollectionUtil.isEmpty(recommendMarkers)) {
                        // Only the first marker whose position equals the camera target has its
                        // highlighted icon reset. If no marker sits exactly at the center, no icon
                        // is reset, but the tapped marker is still highlighted below even when the
                        // map is null.
                        for (RecommendMarker rMarker : recommendMarkers) {
                            if (PoiConfirmCommonUtil.isSameLatLng(rMarker.getMarkerWrapper().getPosition(), cameraPosition.target)) {
                                rMarker.updateMarkerIcon(false);
                                break;
                            }
                        }
                    }
                }
            }
            recommendMarker.updateMarkerIcon(true);
        }
        PoiConfirmLocationStore.getInstance().setAbsorbType("recclick");
        // The tapped marker must carry an address with base_info. That point is used for the store
        // update, the zoom choice and both animations.
        LatLng latLng = new LatLng(recommendMarker.getAddress().base_info.lat, recommendMarker.getAddress().base_info.lng);
        PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(recommendMarker.getAddress(), true, latLng, config.bizId, true, LocaleCodeHolder.getInstance().getCurrentLang());
        // 点击推荐点Marker事件跟踪
        PoiConfirmTrack.trackPoiRecommendMarkerClick(config, recommendMarker.getAddress(), poiConfirmTargetMarkerController.getAddress());

        // The zoom level is derived from the tapped point together with both controllers' markers.
        // The camera animation is issued before the pin adsorb animation, which is passed 500.
        float bestLevel = PoiConfirmCommonUtil.getBestLevel(latLng, controller, poiConfirmTargetMarkerController, config.map, null);
        PoiConfirmCommonUtil.animateCamera(config.map, latLng, true, bestLevel);
        PoiConfirmCommonUtil.startAdsorbRecommendAnimation(config.map, this.marker, recommendMarker, 500);
    }
}
