/*
 * Handles taps on recommendation markers. A tap flags the selector as dragged and may move the
 * selected icon from the marker at the map center to the tapped one. It then publishes the tapped
 * POI through DestinationPinLocationStore with absorb type recclick, pans the camera and animates
 * the pin onto the marker. The pin marker and controller are held by reference from the
 * constructor.
 */
package com.didi.map.destinationselector.recommend;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.DestinationPinLocationStore;
import com.didi.map.destinationselector.DestinationPinSelector;
import com.didi.map.destinationselector.DestinationPinSelectorConfig;
import com.didi.map.destinationselector.marker.DestinationPinMarker;
import com.didi.map.destinationselector.recommend.entity.DestinationRecommendMarker;
import com.didi.map.destinationselector.util.DestinationPoiSelectUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.List;

public class DefaultRDMarkClickListener implements DestinationRecommendMarker.OnRDMarkClickListener {
    private DestinationPinMarker marker;
    private final DestinationPinSelectorConfig config;
    private DestinationRecommendMarkerController controller;


    public DefaultRDMarkClickListener(DestinationPinSelectorConfig config, DestinationPinMarker marker,
            final DestinationRecommendMarkerController controller) {
        this.config = config;
        this.marker = marker;
        this.controller = controller;
    }

    @Override
    public void onClick(final DestinationRecommendMarker currentRecommendMarker) {
        final Map map = config.map;
        DestinationPinSelector.setHasDragged(true);
        // Icons are swapped only in onlySelShowName mode. The marker whose position matches the
        // camera target counts as the current selection and is reset, and the loop stops at the
        // first match.
        if (config.onlySelShowName) {
            if (map != null) {
                final CameraPosition lastCameraPosition = map.getCameraPosition();
                if (lastCameraPosition != null) {
                    //找出当前位于地图中心的Marker并取消其选中状态
                    List<DestinationRecommendMarker> mMarkers = controller.getRecommendMarkers();
                    if (!CollectionUtil.isEmpty(mMarkers)) {
                        for (DestinationRecommendMarker marker : mMarkers) {
                            if (DestinationPoiSelectUtil.isSameLatLng(
                                    marker.getMarkerWrapper().getPosition(),
                                    lastCameraPosition.target)) {
                                marker.updateMarkerIcon(false);
                                break;
                            }
                        }
                    }
                }
            }
            // Runs even when the map or camera position is null, so the tapped marker is
            // highlighted in every case.
            currentRecommendMarker.updateMarkerIcon(true);
        }
        // Set before the notify call, so the store already holds recclick when the change is
        // published.
        DestinationPinLocationStore.getInstance().setAbsorbType("recclick");

        // Coordinates come from the tapped POI's base_info, which must be non-null.
        LatLng latLng = new LatLng(currentRecommendMarker.getAddress().base_info.lat, currentRecommendMarker.getAddress().base_info.lng);
        DestinationPinLocationStore.getInstance().notifyDestinationAddressChanged(currentRecommendMarker.getAddress(), true, latLng, config.bizId,
                true, LocaleCodeHolder.getInstance().getCurrentLang());
        DestinationPoiSelectUtil.animateCamera(config.map, latLng);
        // The camera move starts first; the adsorb animation toward the tapped marker then runs
        // with a duration argument of 500.
        DestinationPoiSelectUtil.startAdsorbRecommendAnimation(config.map, this.marker, currentRecommendMarker, 500L);
    }
}
