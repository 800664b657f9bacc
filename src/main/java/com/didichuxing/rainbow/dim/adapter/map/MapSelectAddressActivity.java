/*
 * Full-screen map where the user picks a location to send. At start it checks that location
 * services are on, takes one device fix, and centres the map and a location marker on it. Each
 * time the map reports it is stable, the camera centre is reverse-geocoded into the name and
 * detail shown on screen. The search bar opens the SDK address page, and that page's result moves
 * the camera and replaces the chosen location. Sending puts the chosen location, as JSON, into the
 * result intent and closes the screen. The map arrives asynchronously, so mMapHelper is null until
 * onMapReady runs.
 */
package com.didichuxing.rainbow.dim.adapter.map;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog;
import com.didi.comlab.horcrux.core.log.Herodotus;
import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyCallBack;
import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocationError;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;
import com.didichuxing.bigdata.dp.locsdk.LocationManager2;
import com.didichuxing.rainbow.dim.adapter.R;
import com.google.gson.JsonObject;
import com.sdk.address.address.AddressResult;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.IOException;

import kotlin.Unit;

public class MapSelectAddressActivity extends AppCompatActivity implements View.OnClickListener, Map.OnMapGestureListener {
    @Nullable
    private Map mMap;
    @Nullable
    private MapHelper mMapHelper;

    private View mSearchBarView;
    private View mResetLocationView;
    private View mSendView;
    private View mBackView;
    private View mLoadingContainerView;
    private View mLoadingErrorView;

    private TextView mAddressNameText;
    private TextView mAddressDetailText;
    private MapView mMapView;
    private LocationListener mLocationListener;

    /**
     * Filled in from the device fix. targetPoi starts as the same instance, so both
     * openAddressPage arguments are one object until a reverse geocode replaces targetPoi.
     */
    private RpcPoiBaseInfo currentPoi;
    private RpcPoiBaseInfo targetPoi;
    private String vchannelId = "";

    /**
     * Stays null until an address is resolved; sending while it is null shows a failure toast
     * instead of setting a result.
     */
    private JsonObject locationJson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rainbow_horcrux_map_activity_select_address);
        Window window = this.getWindow();
        // On O and above the status bar gets dark icons and the navigation bar turns white; from M
        // up to O both light flags are set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setNavigationBarColor(Color.WHITE);
            } else {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                );
            }
        }

        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, so the "" default is then
            // lost.
            vchannelId = getIntent().getStringExtra("param_vchannel_id");
        }

        // 启动时检查下权限
        checkLocationPermission();

        mSearchBarView = findViewById(R.id.search_bar);
        mResetLocationView = findViewById(R.id.loc_reset);
        mSendView = findViewById(R.id.txt_send);
        mBackView = findViewById(R.id.back);
        mAddressNameText = findViewById(R.id.address_name);
        mAddressDetailText = findViewById(R.id.address_detail);
        mLoadingContainerView = findViewById(R.id.loading_container);
        mLoadingErrorView = findViewById(R.id.loading_error);

        mMapView = findViewById(R.id.map_view);
        // mMap and mMapHelper are assigned only in this callback; until it runs they are null.
        mMapView.init(MapVendor.DIDI);
        mMapView.getMapAsync(new OnMapReadyCallBack() {
            @Override
            public void onMapReady(final Map map) {
                mMap = map;
                mMap.addOnMapGestureListener(MapSelectAddressActivity.this);
                mMapHelper = new MapHelper(MapSelectAddressActivity.this, mMap);
                configureUiSettings(map);
                // Covers a location fix that arrived before the map was ready, because
                // updateLocation's own refresh returned early at that point.
                refreshMapMarkers();
            }

            private void configureUiSettings(Map map) {
                map.getUiSettings().setTiltEnabled(false);
                map.getUiSettings().setZoomControlsEnabled(false);
            }
        });

        // The listener must exist before updates are requested.
        initLocationListener();
        startLocationUpdates();

        // onLocationChanged writes into currentPoi, so currentPoi must exist before the first fix
        // is delivered.
        currentPoi = new RpcPoiBaseInfo();
        targetPoi = currentPoi;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle callback is forwarded to the MapView, which needs them to manage its own
        // state.
        mMapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    public void onDestroy() {
        // Location updates are also removed after the first fix, so this can be the second removal
        // of the same listener.
        stopLocationUpdates();
        mMapView.onDestroy();
        if (mMap != null) {
            mMap.removeOnMapGestureListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mSearchBarView)) {
            if (mMapHelper != null) {
                // Request code 100 is matched in onActivityResult to read the chosen address.
                mMapHelper.openAddressPage(this, currentPoi, targetPoi, 100);
            }
        } else if (v.equals(mResetLocationView)) {
            // Re-centres on the last device fix. Nothing happens before the first fix arrives or
            // before the map is ready.
            if (mSelectedLatLng != null) {
                if (mMapHelper != null) {
                    mMapHelper.moveCameraTo(mSelectedLatLng);
                }
            }
        } else if (v.equals(mSendView)) {
            // The screen closes even when sendLocationMessage only shows the failure toast, so in
            // that case no content extra is returned.
            sendLocationMessage();
            finish();
        } else if (v.equals(mBackView)) {
            finish();
        } else if (v.equals(mLoadingErrorView)) {
            // Retry: hide the error, show the loading view, and geocode the camera centre again.
            mLoadingErrorView.setVisibility(View.GONE);
            mLoadingContainerView.setVisibility(View.VISIBLE);

            fetchAddressByDrag();
        }
    }

    //put选中位置信息
    private JsonObject buildLocationJson(RpcPoiBaseInfo poi) {
        // Example: a poi with lat 30.5, lng 114.3, displayname "A" and address "B" gives
        // {"location":{"latitude":30.5,"longitude":114.3,"address_name":"A","address_detail":"B"}}.
        JsonObject json = new JsonObject();
        JsonObject locationJson = new JsonObject();
        locationJson.addProperty("latitude", poi.lat);
        locationJson.addProperty("longitude", poi.lng);
        locationJson.addProperty("address_name", poi.displayname);
        locationJson.addProperty("address_detail", poi.address);
        json.add("location", locationJson);
        return json;
    }

    private void sendLocationMessage() {
        if (locationJson == null) {
            Toast.makeText(MapSelectAddressActivity.this, this.getResources().getString(R.string.rainbow_horchat_chat_map_action_fail), Toast.LENGTH_LONG).show();
            return;
        }

        Herodotus.INSTANCE.i("send location msg:" + locationJson.toString());

        Intent intent = new Intent();
        // The chosen location travels as a JSON string under the "content" key.
        intent.putExtra("content", locationJson.toString());
        // The result code is RESULT_CANCELED, so the caller has to read the extra
        // rather than test for RESULT_OK.
        setResult(RESULT_CANCELED, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the address search page; only RESULT_OK with a non-null "ExtraAddressResult"
        // changes the selection.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    AddressResult addressResult = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
                    Herodotus.INSTANCE.d("onActivityResult(MapSelectAddressActivity.java:" + ") :" + addressResult);
                    if (addressResult == null) {
                        return;
                    }
                    displaySelectedAddress(addressResult);
                }
            }
        }

        // 200 is the return from system location settings; if location is still off, the dialog is
        // shown again.
        if (requestCode == 200) {
            checkLocationPermission();
        }
    }

    public void checkLocationPermission() {
        if (!MapNavigator.isLocationEnabled(this)) {
            showGpsDialog();
        }
    }

    private void showGpsDialog() {
        // The dialog cannot be dismissed with back or by touching outside it, so the user must
        // either leave the screen or open settings.
        DIMCommonAlertDialog.Builder builder = new DIMCommonAlertDialog.Builder(this)
                .title(getString(com.didichuxing.rainbow.dim.adapter.R.string.permission_request))
                .content(getString(R.string.rainbow_horchat_chat_map_open_open_gps))
                .cancelable(false).cancelableOnTouchOutSize(false)
                .leftButtonText(getString(R.string.horcrux_chat_cancel))
                .rightButtonText(getString(com.didichuxing.rainbow.dim.adapter.R.string.permission_to_settings))
                .leftButtonClickCallback(this::closeActivity)
                .rightButtonClickCallback(this::openLocationSettings);
        DIMCommonAlertDialog dialog = new DIMCommonAlertDialog(builder);
        dialog.show();
    }

    private Unit closeActivity() {
        finish();
        return null;
    }

    private Unit openLocationSettings(View v) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Started for a result with code 200, so onActivityResult checks again when the user comes
        // back.
        startActivityForResult(intent, 200);
        return null;
    }

    private void displaySelectedAddress(AddressResult addressResult) {
        // A null mMapHelper or any null in the nested address chain throws here and is only
        // logged. The earlier text and locationJson may then be partly kept, because the steps run
        // in order.
        try {
            mMapHelper.moveCameraTo(new LatLng(addressResult.address.base_info.lat,
                    addressResult.address.base_info.lng));
            mAddressNameText.setText(addressResult.address.base_info.displayname);
            mAddressDetailText.setText(addressResult.address.base_info.address);
            locationJson = buildLocationJson(addressResult.address.base_info);

        } catch (Exception e) {
            Herodotus.INSTANCE.e("displaySelectedAddress:" + e);
            e.printStackTrace();
        }
    }

    private void initLocationListener() {
        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(LocationInfo locationInfo) {
                updateLocation(locationInfo);

                currentPoi.lat = locationInfo.getLatitude();
                currentPoi.lng = locationInfo.getLongitude();
                currentPoi.coordinate_type = "gcj02";
                stopLocationUpdates();
            }

            @Override
            public void onStatusUpdate(String provider, int status, String msg) {
            }

            @Override
            public void onLocationError(int error, LocationError locationError) {
            }
        };
    }

    /**
     * A null fix leaves mSelectedLatLng and the markers unchanged.
     */
    private void updateLocation(LocationInfo locationInfo) {
        if (locationInfo == null) {
            return;
        }
        Herodotus.INSTANCE.d("updateLocation " + locationInfo.getLatitude() + ", " + locationInfo.getLongitude());
        mSelectedLatLng = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
        refreshMapMarkers();
    }

    /**
     * The last device fix, written only by updateLocation; it is not the address the user picked.
     */
    @Nullable
    private LatLng mSelectedLatLng;

    /**
     * Needs both the helper and a fix. It is called from onMapReady and from updateLocation, so
     * whichever of the two happens last draws the marker.
     */
    private void refreshMapMarkers() {
        if (mMapHelper == null) {
            return;
        }
        if (mSelectedLatLng == null) {
            return;
        }
        mMapHelper.showLocationMarker(mSelectedLatLng);
        mMapHelper.moveCameraTo(mSelectedLatLng);
    }

    public void startLocationUpdates() {
        LocationManager2 locationManager = LocationManager2.getInstance(getApplicationContext());
        DIDILocationUpdateOption update = locationManager.getDefaultLocationUpdateOption();
        // Uses the default update options with the module key "sug_destination".
        update.setModuleKey("sug_destination");
        locationManager.requestLocationUpdates(mLocationListener, update);
    }

    public void stopLocationUpdates() {
        LocationManager2.getInstance(getApplicationContext()).removeLocationUpdates(mLocationListener);
    }

    private void fetchAddressByDrag() {
        if (mMapHelper == null) {
            return;
        }
        // Only this path updates targetPoi. An address picked on the search page changes the
        // displayed text and locationJson but leaves targetPoi as it was.
        mMapHelper.reverseGeocodeCurrent(new MapHelper.ReverseGeoCallback() {
            @Override
            public void onSuccess(ReverseGeoResult reverseGeoResult) {
                Herodotus.INSTANCE.d("getAddressByDrag -------------:" + "onSuccess");
                try {
                    // Only the first result is used; an empty list throws and shows the error
                    // view so the user can retry.
                    mAddressNameText.setText(reverseGeoResult.rego_result.get(0).base_info.displayname);
                    mAddressDetailText.setText(reverseGeoResult.rego_result.get(0).base_info.address);
                    targetPoi = reverseGeoResult.rego_result.get(0).base_info;
                    mLoadingContainerView.setVisibility(View.GONE);
                    mLoadingErrorView.setVisibility(View.GONE);
                    mAddressNameText.setVisibility(View.VISIBLE);
                    mAddressDetailText.setVisibility(View.VISIBLE);
                    locationJson = buildLocationJson(reverseGeoResult.rego_result.get(0).base_info);

                } catch (Exception e) {
                    Herodotus.INSTANCE.e("getAddressByDrag -------------:" + e);
                    e.printStackTrace();
                    mLoadingContainerView.setVisibility(View.GONE);
                    mAddressNameText.setVisibility(View.GONE);
                    mAddressDetailText.setVisibility(View.GONE);
                    mLoadingErrorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(IOException e) {
                Herodotus.INSTANCE.e("getAddressByDrag -------------:" + "onFail");
                mLoadingContainerView.setVisibility(View.GONE);
                mAddressNameText.setVisibility(View.GONE);
                mAddressDetailText.setVisibility(View.GONE);
                mLoadingErrorView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onDown(float v, float v1) {
        return false;
    }

    @Override
    public boolean onUp(float v, float v1) {
        return false;
    }

    @Override
    public boolean onScroll(float v, float v1) {
        return false;
    }

    @Override
    public boolean onSingleTap(float v, float v1) {
        return false;
    }

    @Override
    public boolean onDoubleTap(float v, float v1) {
        return false;
    }

    @Override
    public boolean onFling(float v, float v1) {
        return false;
    }

    @Override
    public void onMapStable() {
        // Each time the map reports it is stable, the camera centre is geocoded again and replaces
        // the shown address.
        Herodotus.INSTANCE.d("onMapStable -------------");
        fetchAddressByDrag();
    }

    @Override
    public boolean onLongPress(float v, float v1) {
        return false;
    }
}
