/*
 * Runs the drop-off stage of the trip map on top of the shared base business. Start, stop and
 * location handling are the base versions plus log lines, and its zoom-back frames only the
 * vehicle marker.
 */
package com.didichuxing.map.maprouter.sdk.sendoff2;

import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Marker;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.base.PlanCallback;
import com.didichuxing.map.maprouter.sdk.base.PoiSource;
import com.didichuxing.map.maprouter.sdk.business.SctxBusinessImpl;
import com.didichuxing.map.maprouter.sdk.log.Logger2;

/**
 * 送驾业务逻辑
 */
public class SendoffBusinessImpl extends SctxBusinessImpl {

    /**
     * Assigns the five inherited priority fields with the values for this drop-off mode, which
     * differ from the set in WaitBusinessImpl.
     */
    public SendoffBusinessImpl(IMapRouterContract.IViewInternal view) {
        super(view);

        secondPriority = 99;
        thirdPriority = 98;
        firstPriority = 97;
        fourthPriority = 95;
        fifthPriority = 95;
    }

    @Override
    public void start2(PoiSource poiSource) {
        super.start2(poiSource);
        Logger2.log("SendoffExBusinessImpl", "--start", new Object[0]);
    }

    @Override
    public void stop(PlanCallback planCallback) {
        super.stop(planCallback);
        Logger2.log("SendoffExBusinessImpl", "--stop ok", new Object[0]);
    }

    @Override
    public void onLocationChanged(LocationInfo locationInfo) {
        super.onLocationChanged(locationInfo);
    }

    @Override
    protected void zoomBackInner(boolean isZoom) {
        Logger2.log("SendoffExBusinessImpl", "--zoomBackInner", new Object[0]);

        // Automatic refreshes give way while the user moves the camera; only an explicit zoom goes
        // ahead.
        if (!isZoom && this.cameraBusy) {
            Logger2.log("SendoffExBusinessImpl", "--zoomBackInner return when user moved map ", new Object[0]);
            return;
        }
        if (markerManager != null) {
            Marker vehicle = markerManager.getMarker(2);
            // For a gesture-driven zoom the marker is first moved to the latest GPS fix and
            // bearing, so the camera targets the current position.
            if (this.gestureActive && isZoom && vehicle != null && this.location != null) {
                vehicle.setPosition(new LatLng(this.location.getLatitude(), this.location.getLongitude()));//gps实时位置
                vehicle.setRotation(this.location.getBearing());
            }
            vehicle = markerManager.getMarker(2);
            if( vehicle != null){
                // The bounds hold a single point, so the camera is centred on the vehicle with 100
                // padding on each side; without a vehicle marker the camera stays where it is.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(vehicle.getPosition());
                final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                        100,100,100,100);
                if (this.view != null && this.view.getMapView() != null && this.view.getMapView().getMap() != null) {
                    this.view.getMapView().getMap().animateCamera(cameraUpdate);
                }
            }
        }
    }

}
