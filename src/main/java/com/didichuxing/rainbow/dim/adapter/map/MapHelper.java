/*
 * Wraps a map for address picking. It keeps a single location marker and a single pin marker,
 * which are moved rather than re-added, and it animates the camera while keeping the current zoom,
 * tilt and bearing. It also sends reverse-geocode requests and opens the address search page
 * through the address SDK. Every request carries the userInfo obtained in the constructor. The
 * marker and camera methods do nothing when the map is null.
 */
package com.didichuxing.rainbow.dim.adapter.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didi.comlab.horcrux.chat.DIM;
import com.didi.comlab.horcrux.core.log.Herodotus;
import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.dependency.ConstantListener;
import com.didichuxing.rainbow.dim.adapter.R;
import com.didichuxing.rainbow.dim.adapter.RainbowEventHandler;
import com.sdk.address.AddressSdk;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ServiceFactory;
import com.sdk.poibase.model.RpcCallback;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.IOException;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MapHelper {

    /**
     * May be null. The context is stored as the application context, so the helper does not keep a
     * reference to the Activity.
     */
    private Map map;
    private Context context;
    private Marker locationMarker;
    /**
     * Each options object is kept next to its marker, and its position is updated whenever the
     * marker moves, so the two stay in step.
     */
    private MarkerOptions locationMarkerOptions;
    private Marker pinMarker;
    private MarkerOptions pinMarkerOptions;
    private UserInfo userInfo;
    private static final String BUSINESS_ID_DIDIMAP = "didimap";
    /**
     * Returned by the ConstantListener that the constructor registers; it holds only the single
     * business id above.
     */
    private static final String[] BUSINESS_IDS = new String[]{BUSINESS_ID_DIDIMAP};

    public MapHelper(Context context, Map map) {
        this.map = map;
        this.context = context.getApplicationContext();
        // userInfo is assigned only when the handler calls the callback passed under the
        // "callback" key; until that happens it stays null, and the parameter builders copy that
        // null into each request.
        RainbowEventHandler eventHandler = (RainbowEventHandler) DIM.getUIEventHandler();
        if (eventHandler != null) {
            Function1<UserInfo, Unit> setAccountCallback = info -> this.setUserInfo(info);
            HashMap<String, Object> params = new HashMap<>();
            params.put("callback", setAccountCallback);
            eventHandler.handle(30001, params, null, null);
        } else {
            // Without an event handler, requests carry a UserInfo with empty strings and role 0.
            userInfo = new UserInfo("", "", "", 0);
        }

        // Sets the listener on the shared ConstantHolder singleton.
        ConstantHolder.getInstance().setConstantListener(new ConstantListener() {
            @Override
            public String[] getBusinessIds() {
                return BUSINESS_IDS;
            }
        });
    }

    /**
     * The Unit return type exists only to fit the Function1 lambda built in the constructor.
     */
    private Unit setUserInfo(UserInfo info) {
        this.userInfo = info;
        return null;
    }

    /**
     * 在指定位置显示当前位置图标
     *
     * @param latLng 经纬度
     */
    public void showLocationMarker(LatLng latLng) {
        if (map == null) {
            return;
        }
        // An existing marker is reused, and it is moved only when the new position differs from
        // its current one.
        if (locationMarker != null) {
            if (!latLng.equals(locationMarker.getPosition())) {
                locationMarkerOptions.position(latLng);
                locationMarker.setPosition(latLng);
            }
        } else {
            locationMarkerOptions = new MarkerOptions();

            // The first call builds the marker. Anchor (0.5, 0.5) centres the icon on the point,
            // and z-index 2 draws it below the pin.
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_ic_location_now);
            locationMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(bmp));
            locationMarkerOptions.anchor(0.5f, 0.5f);
            locationMarkerOptions.title("location");
            locationMarkerOptions.zIndex(2);
            locationMarkerOptions.position(latLng);
            locationMarker = map.addMarker(locationMarkerOptions);
        }
    }

    /**
     * 显示定位图标
     *
     * @param latLng 经纬度
     */
    public void showPinMarker(LatLng latLng) {
        // The map null check runs only on creation, so an existing pin is always moved, even to
        // the position it already has.
        if (pinMarker != null && pinMarkerOptions != null) {
            pinMarkerOptions.position(latLng);
            pinMarker.setPosition(latLng);
        } else {
            if (map == null) {
                return;
            }
            pinMarkerOptions = new MarkerOptions();

            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_ic_map_pin);
            pinMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(bmp));
            // Anchor (0.5, 1) puts the bottom centre of the icon on the coordinate, so the pin's
            // tip marks the point; z-index 3 draws it above the location marker.
            pinMarkerOptions.anchor(0.5f, 1f);
            pinMarkerOptions.title("pinLocation");
            pinMarkerOptions.zIndex(3);
            pinMarkerOptions.position(latLng);
            pinMarker = map.addMarker(pinMarkerOptions);
        }
    }

    public void moveCameraTo(LatLng latLng) {
        // Coordinates that MapNavigator.isValidCoordinate rejects are ignored. The zoom of 1 tells
        // moveCamera to keep the current zoom.
        if (MapNavigator.isValidCoordinate(latLng.latitude, latLng.longitude)) {
            moveCamera(latLng, 1, null);
        }
    }

    private void moveCamera(LatLng latLng, double zoom, Map.CancelableCallback cancelableCallback) {
        if (latLng == null || map == null) {
            return;
        }
        CameraPosition cameraPosition = map.getCameraPosition();
        if (cameraPosition != null) {
            // Any zoom of 1 or less means "keep the current zoom". Example: with the camera at
            // zoom 15, moveCameraTo(p) builds CameraPosition(p, 15, tilt, bearing), keeping the
            // current tilt and bearing.
            if (zoom <= 1) {
                zoom = cameraPosition.zoom;
            }
            cameraPosition = new CameraPosition(latLng, zoom, cameraPosition.tilt, cameraPosition.bearing);
            animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), cancelableCallback);
        } else {
            // With no current camera position, only the target is changed.
            animateCamera(CameraUpdateFactory.newLatLng(latLng), cancelableCallback);
        }
    }

    private void animateCamera(CameraUpdate update, Map.CancelableCallback callback) {
        if (map == null) {
            return;
        }
        if (callback == null) {
            map.animateCamera(update);
        } else {
            map.animateCamera(update, callback);
        }
    }

    /**
     * Each call returns a new fixed gcj02 POI, so a caller can change the object without affecting
     * later calls.
     */
    public static RpcPoiBaseInfo createDefaultPoi() {
        RpcPoiBaseInfo mStartPoi = new RpcPoiBaseInfo();
        mStartPoi.coordinate_type = "gcj02";
        mStartPoi.addressAll = "北京市东城区东长安街天安门天安门-城楼";
        mStartPoi.address = "北京市东城区东长安街天安门";
        mStartPoi.displayname = "天安门-城楼";
        mStartPoi.city_id = 1;
        mStartPoi.city_name = "北京";
        mStartPoi.lat = 39.908925612213;
        mStartPoi.lng = 116.39760106802;
        return mStartPoi;
    }

    /**
     * Geocodes the current camera centre, not the device location. The callback may be null, in
     * which case the outcome is only logged.
     */
    public void reverseGeocodeCurrent(ReverseGeoCallback callback) {
        ServiceFactory.create(context, false).reverseGeo(buildCurrentReverseGeoParam(), new RpcCallback<ReverseGeoResult>() {
            @Override
            public void onSuccess(ReverseGeoResult o) {
                handleSuccess(o);
            }

            public void handleSuccess(ReverseGeoResult reversePoiResult) {
                if (callback != null) {
                    callback.onSuccess(reversePoiResult);
                }
                Herodotus.INSTANCE.e("onSuccess---getReversePoiResultt:" + reversePoiResult);
            }

            @Override
            public void onFail(IOException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
                Herodotus.INSTANCE.e("onFail---getReversePoiResult:" + e);
            }
        });
    }

    /**
     * Same flow as reverseGeocodeCurrent, but for an explicit coordinate; ServiceFactory creates a
     * service for each request.
     */
    public void reverseGeocode(LatLng latLng, ReverseGeoCallback callback) {
        ServiceFactory.create(context, false).reverseGeo(buildReverseGeoParam(latLng), new RpcCallback<ReverseGeoResult>() {
            @Override
            public void onSuccess(ReverseGeoResult o) {
                handleSuccess(o);
            }

            public void handleSuccess(ReverseGeoResult reverseGeoResult) {
                if (callback != null) {
                    callback.onSuccess(reverseGeoResult);
                }
                Herodotus.INSTANCE.i("onSuccess---getReversePoiResult:" + reverseGeoResult);
            }

            @Override
            public void onFail(IOException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
                Herodotus.INSTANCE.e("onFail---getReversePoiResult:" + e);
            }
        });
    }

    /**
     * The one coordinate object serves as both current and target address. The other request
     * fields are constants, apart from userInfo.
     */
    private ReverseGeoParam buildReverseGeoParam(LatLng latLng) {
        RpcPoiBaseInfo repoi = new RpcPoiBaseInfo();
        repoi.lat = latLng.latitude;
        repoi.lng = latLng.longitude;
        repoi.coordinate_type = "gcj02";
        ReverseGeoParam reverseGeoParam = new ReverseGeoParam();
        reverseGeoParam.getUserInfoCallback = userInfo;
        reverseGeoParam.currentAddress = repoi;
        reverseGeoParam.mapType = "dmap";
        reverseGeoParam.coordinate_type = "gcj02";
        reverseGeoParam.requester_type = "driver.rainbow.android";
        reverseGeoParam.targetAddress = repoi;
        reverseGeoParam.accKey = "YOUR_ACC_KEY";
        reverseGeoParam.productid = 604;
        reverseGeoParam.lang = "zh-CN";
        return reverseGeoParam;
    }

    private ReverseGeoParam buildCurrentReverseGeoParam() {
        ReverseGeoParam reverseGeoParam = new ReverseGeoParam();
        reverseGeoParam.getUserInfoCallback = userInfo;
        // buildCurrentPoi is called once for each field, so current and target are separate
        // objects holding the same coordinates.
        reverseGeoParam.currentAddress = buildCurrentPoi();
        reverseGeoParam.mapType = "dmap";
        reverseGeoParam.coordinate_type = "gcj02";
        reverseGeoParam.requester_type = "driver.rainbow.android";
        reverseGeoParam.targetAddress = buildCurrentPoi();
        reverseGeoParam.accKey = "YOUR_ACC_KEY";
        reverseGeoParam.productid = 604;
        reverseGeoParam.lang = "zh-CN";
        return reverseGeoParam;
    }

    /**
     * getCameraCenter is read twice. If it returns null, the field access throws a
     * NullPointerException before any request is sent.
     */
    private RpcPoiBaseInfo buildCurrentPoi() {
        RpcPoiBaseInfo reverseInfo = new RpcPoiBaseInfo();
        reverseInfo.lat = getCameraCenter().latitude;
        reverseInfo.lng = getCameraCenter().longitude;
        reverseInfo.coordinate_type = "gcj02";
        return reverseInfo;
    }

    /**
     * Returns null when there is no map or no camera position.
     */
    public LatLng getCameraCenter() {
        if (map != null && map.getCameraPosition() != null) {
            return map.getCameraPosition().target;
        }

        return null;
    }

    /**
     * Opens the SDK search screen, which returns its result to activity.onActivityResult under
     * requestCode. endPoi must be non-null because its city_id is read. An AddressException is
     * logged and not rethrown, so the caller then gets no result.
     */
    public void openAddressPage(Activity activity, RpcPoiBaseInfo startPoi, RpcPoiBaseInfo endPoi, int requestCode) {

        AddressParam addressParam = new AddressParam<>();
        addressParam.getUserInfoCallback = userInfo;
        addressParam.managerCallback = new AddressManager();
        addressParam.addressType = 900;
        addressParam.currentAddress = startPoi;

        addressParam.hideHomeCompany = true;
        addressParam.searchHint = context.getResources().getString(R.string.rainbow_horchat_chat_map_search_address);
        addressParam.mapType = "dmap";
        addressParam.coordinate_type = "gcj02";
        addressParam.accKey = "YOUR_ACC_KEY";
        addressParam.productid = 604;
        addressParam.requester_type = "driver.rainbow.android";
        addressParam.lang = "zh-CN";
        // The current epoch milliseconds as a decimal string; for example, 1700000000000 ms gives
        // "1700000000000".
        addressParam.departure_time = "" + System.currentTimeMillis();
        addressParam.targetAddress = endPoi;
        addressParam.city_id = endPoi.city_id;

        try {
            AddressSdk.create(context).startAddress(activity, addressParam, requestCode, true);
        } catch (AddressException e) {
            e.printStackTrace();
            Herodotus.INSTANCE.e("openAddressPage :" + e);
        }
    }

    /**
     * Receives either the geocode result or the IOException from the request.
     */
    public interface ReverseGeoCallback {
        void onSuccess(ReverseGeoResult reversePoiResult);

        void onFail(IOException e);
    }
}
