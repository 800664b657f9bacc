/*
 * Activity that hosts the confirm screen. It reads the AddressParam from the "ExtraAddressParam"
 * extra, adds AddressConfirmFragment with the map view and the "map_choose_type_param" source,
 * then initializes that map view. Its lifecycle calls are forwarded to the map view, guarded by
 * null checks. finish() picks the bottom-out animation after a back press or a confirm and the
 * right-out one otherwise. The destination-pin listener methods do nothing.
 */
package com.sdk.address.address.poiconfirm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyCallBack;
import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.DestinationPinSelector;
import com.didi.map.destinationselector.model.DestinationPinAddress;
import com.didi.map.destinationselector.model.ResultReason;
import com.sdk.address.R;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiLog;

public class PoiConfirmSelectActivity extends BaseActivity
        implements OnMapReadyCallBack, DestinationPinSelector.OnDestinationAddressChangedListener {
    private final String TAG = "DestinationPoiActivity";
    private Map map;
    private AddressParam addressParam = null;
    private MapView mapView;
    /**
     * Set by onBackPressed or by the fragment's confirm callback; finish reads it for the
     * animation and then clears it.
     */
    private boolean backPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_one_activity_drop_off_select);
        setToolbarVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent != null) {
            addressParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
        }
        // Without an address param nothing is set up, so mapView stays null and the later
        // lifecycle calls that use it check for that.
        if (addressParam == null) {
            return;
        }
        PoiLog.log(TAG, "onCreate-initialAddressPoi==");
        // setupFragment must come first because it looks up mapView, which initMap uses. The
        // fragment's view, and with it the controller, is built only after the commit runs, by
        // which time initMap has initialized the map view.
        setupFragment();

        initMap(savedInstanceState);
    }

    private void addFragment(Fragment fragment
    ) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction
                .add(R.id.poi_confirm_fragment_container, fragment);
        // commit() is asynchronous, so the fragment is added after onCreate's remaining steps.
        fragmentTransaction.commit();
    }


    @Override
    public void loadContentView(Bundle bundle) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mapView != null) mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) mapView.onResume();
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish(); enter animation 0 means no enter animation.
        overridePendingTransition(0, backPressed ? R.anim.poi_one_address_bottom_out : R.anim.poi_one_address_right_out_no_alpha);
        // Cleared so a later finish without a back press or confirm uses the right-out animation.
        backPressed = false;
    }

    private void setupFragment() {
        mapView = findViewById(R.id.drop_off_map_view);
        // May be null; the fragment maps null or unknown values to an empty operation.
        String source = getIntent().getStringExtra("map_choose_type_param");

        AddressConfirmFragment addressConfirmFragment = AddressConfirmFragment.newInstance(mapView, addressParam, source);

        addressConfirmFragment.setPoiConfirmState(new AddressConfirmFragment.ConfirmCallback() {
            @Override
            public void onConfirmResult(boolean result) {
                // Always true from the confirm button, which makes the following finish() use the
                // bottom-out animation.
                backPressed = result;
            }
        });

        addFragment(addressConfirmFragment);
    }


    private void initMap(Bundle savedInstanceState) {
        // init must precede onCreate and getMapAsync on this view.
        mapView.init(MapVendor.DIDI);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(Map map) {
        this.map = map;
        // Tilt is turned off as soon as the map is ready.
        this.map.getUiSettings().setTiltEnabled(false);
    }

    @Override
    public void onStartDragging() {

    }

    @Override
    public void onDestinationLoading(String operation, LatLng pinLocation, String coType) {

    }

    @Override
    public void onFetchAddressFailed(LatLng latLng) {

    }

    @Override
    public void onDestinationAddressChanged(ResultReason resultReason, DestinationPinAddress destinationPinAddress) {

    }

    @Override
    public void onDestinationCityChanged(DestinationPinAddress destinationPinAddress) {

    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mapView != null) mapView.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
            // Nulled so any later guarded lifecycle call skips the destroyed view.
            mapView = null;
        }

    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        // Tracked after the base class has handled the back click.
        AddressTrack.trackDropoffConfirmBack(addressParam);
    }
}
