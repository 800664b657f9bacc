/*
 * Wraps a PoiConfirmSelector on a given map, relays its events to a single listener and mirrors
 * positions into the PoiConfirmState singleton. Calls must follow this order: construct,
 * initSelector (which creates the selector every other method uses), setListener, then
 * changeLocation; release ends the session. With poiConfirmType 1 and a target address, that
 * address goes into PoiConfirmLocationStore as the initial drop-off and pre-confirm address before
 * the selector is built. release clears both the store and the state.
 */
package com.sdk.address.address.poiconfirm;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.poiconfirm.PoiConfirmLocationStore;
import com.didi.map.poiconfirm.PoiConfirmSelector;
import com.didi.map.poiconfirm.PoiConfirmSelectorConfig;
import com.didi.map.poiconfirm.bubble.PoiConfirmBubble;
import com.didi.map.poiconfirm.model.Location;
import com.didi.map.poiconfirm.model.PoiConfirmAddress;
import com.didi.map.poiconfirm.model.ResultReason;
import com.didi.map.poiconfirm.recommend.PoiConfirmTargetMarkerController;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationManager2;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class PoiConfirmController implements PoiConfirmSelector.OnPoiConfirmAddressChangedListener {

    private final String TAG = "PoiConfirmPin";
    private Context context;

    private Map map;
    private PoiConfirmSelector selector;

    /**
     * Only one downstream listener is kept; it may be null, and every forward checks for that.
     */
    private PoiConfirmSelector.OnPoiConfirmAddressChangedListener listener;

    private AddressParam addressParam;
    /**
     * Fallback for changeLocation when its padding argument is null.
     */
    private Padding padding;
    public int poiConfirmType = 0;

    public PoiConfirmController(Context context, Map map, int poiConfirmType) {
        this.context = context;
        this.map = map;
        this.poiConfirmType = poiConfirmType;
    }

    public void initSelector(AddressParam addressParam, Padding padding, String source) {
        // Must run before changeLocation, createBubble, removeBubble, release and
        // getTargetMarkerController, which use selector without a null check; only setOperation
        // checks.
        this.addressParam = addressParam;
        this.padding = padding;

        PoiConfirmSelectorConfig.Builder multiConfig = new PoiConfirmSelectorConfig.Builder(context, this.map, this.map.getMapVendor(), addressParam.productid, addressParam.accKey);
        multiConfig.user(addressParam.getUserInfoCallback);
        multiConfig.requesterType(addressParam.requester_type);
        multiConfig.fromSrcTag(source);
        multiConfig.poiconfirmBaseInfo(this.addressParam.targetAddress);
        // Seeding happens before build, so the store already holds the target when the selector is
        // constructed.
        if (this.addressParam.targetAddress != null && poiConfirmType == 1) {
            //以目标地址作为初始下车点
            RpcPoi rpcPoi = new RpcPoi();
            rpcPoi.base_info = this.addressParam.targetAddress;
            PoiConfirmLocationStore.getInstance().setInitialDropOffPoiAddress(rpcPoi);
            PoiConfirmAddress preAddress = new PoiConfirmAddress(rpcPoi, false, rpcPoi.base_info.displayname);
            preAddress.setAddress(rpcPoi);
            PoiConfirmLocationStore.getInstance().setInitialDropOffPoiAddress(rpcPoi);
            PoiConfirmLocationStore.getInstance().setPrePoiConfirmAddress(preAddress);
        }
        multiConfig.poiConfirmType(poiConfirmType);
        selector = new PoiConfirmSelector(multiConfig.build());
        selector.setEnableAddAdsorbLine(true);
        // The selector reports to this controller, which updates PoiConfirmState first and then
        // forwards to the listener.
        selector.addPoiConfirmAddressChangedListener(this);
    }

    void changeLocation(LatLng departure, LatLng address, boolean isMapSelect, Float zoomLevel,
                        boolean recommendAbsorb, boolean newPosition, String coordinateType, Padding padding) {
        PoiLog.log("departurepin", "setDepartureLocation set loc move to: " + address);
        PoiConfirmState.getInstance();
        // reset swaps in a new instance, so cityId and the address from earlier calls are dropped
        // before the new values are written.
        PoiConfirmState.reset();
        PoiConfirmState.getInstance().setFromMapSelect(isMapSelect);
        PoiConfirmState.getInstance().setDepartureCoordinateType(coordinateType);
        PoiConfirmState.getInstance().setDepartureLatLng(departure);
        PoiConfirmState.getInstance().setRecommendAbsorb(recommendAbsorb);
        // When newPosition is false the address is recorded now. When it is true it stays unset
        // until onPoiConfirmAddressChanged writes the POI the selector reports.
        if (!newPosition) {
            PoiConfirmState.getInstance().setAddressCoordinateType(coordinateType);
            PoiConfirmState.getInstance().setAddressLatLng(address);
        }
        // For example, the fragment always passes a non-null default, so this.padding is used only
        // when a caller passes null.
        Padding curPadding = padding == null ? this.padding : padding;
        LocationInfo info = LocationManager2.getInstance(context).getLastKnownLocation();
        // The selector gets the device location only from an effective fix; otherwise no location
        // update is sent.
        if (info != null && info.isEffective()) {
            selector.updateCurrentLocation(toLocation(info));
        }
        // The selector receives the inverse of isMapSelect, so a map-select call passes false.
        selector.changeConfirmPoiLocation(address, coordinateType, curPadding, recommendAbsorb, newPosition, !isMapSelect, zoomLevel);
    }

    /**
     * Copies the fix field by field, including its own coordinate type, so the selector gets the
     * same values.
     */
    private Location toLocation(LocationInfo info) {
        Location location = new Location();
        location.longtitude = info.getLongitude();
        location.latitude = info.getLatitude();
        location.accuracy = info.getAccuracy();
        location.altitude = info.getAltitude();
        location.time = info.getTime();
        location.provider = info.getProvider();
        location.bearing = info.getBearing();
        location.speed = info.getSpeed();
        location.coordinateType = info.getCoordType();
        return location;
    }


    @Override
    public void onStartDragging() {
        if (listener != null) {
            listener.onStartDragging();
        }
    }

    @Override
    public void onPoiConfirmAddressChanged(ResultReason resultReason, PoiConfirmAddress poiConfirmAddress) {
        // State is updated only when the address, its POI and its base_info all exist. The
        // listener is notified in every case, even with a null address.
        if (poiConfirmAddress != null && poiConfirmAddress.getAddress() != null
                && poiConfirmAddress.getAddress().base_info != null) {
            RpcPoiBaseInfo poiInfo = poiConfirmAddress.getAddress().base_info;
            LatLng latLng = new LatLng(poiInfo.lat, poiInfo.lng);
            PoiConfirmState.getInstance().setAddressCoordinateType(poiInfo.coordinate_type);
            PoiConfirmState.getInstance().setAddressLatLng(latLng);
            PoiConfirmState.getInstance().setCityId(poiInfo.city_id);
            // 1 becomes true; 0 or any other value becomes false.
            PoiConfirmState.getInstance().setRecommendAbsorb(poiInfo.is_recommend_absorb == 1);
            PoiLog.log("PoiConfirmpin", "onDepartureAddressChanged: " + poiInfo);
        }
        if (listener != null) {
            listener.onPoiConfirmAddressChanged(resultReason, poiConfirmAddress);
        }
    }

    @Override
    public void onPoiConfirmCityChanged(PoiConfirmAddress destinationPinAddress) {
    }

    @Override
    public void onPoiConfirmLoading(String operation, LatLng startLatLng, String startCoType) {
    }

    @Override
    public void onFetchAddressFailed(LatLng latlng) {
        if (listener != null) {
            listener.onFetchAddressFailed(latlng);
        }
    }

    <T extends PoiConfirmBubble> T createBubble(Class cls) {
        // Unchecked cast: the caller picks T to match cls, as the fragment does with
        // PoiConfirmIconTextBubble.class.
        return (T) selector.createPoiConfirmBubble(cls);
    }

    void removeBubble() {
        selector.removePoiConfirmBubble();
    }

    void setListener(PoiConfirmSelector.OnPoiConfirmAddressChangedListener listener) {
        this.listener = listener;
    }

    void release() {
        // Clears the shared store and state first, then detaches this controller and stops the
        // selector. The fragment drops its reference afterwards.
        PoiConfirmLocationStore.getInstance().clear();
        PoiConfirmState.reset();
        selector.removePoiConfirmAddressChangedListener(this);
        selector.stop();
    }

    public PoiConfirmTargetMarkerController getTargetMarkerController() {
        // Read by the fragment's confirm handler to track the marker's current address.
        return selector.getConfirmTargetMarkerController();
    }

    void setOperation(String operation) {
        // The only selector call here that tolerates being made before initSelector.
        if (selector != null) {
            selector.setOperation(operation);
        }
    }
}
