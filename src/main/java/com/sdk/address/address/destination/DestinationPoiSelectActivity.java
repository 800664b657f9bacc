/*
 * Lets the user pick a destination by dragging a map pin, then returns the chosen RpcPoi to the
 * caller. onCreate reads the PoiSelectParam from the intent and wires the views and map only when
 * the start POI has base info. The pin selector is created only after onMapReady, centred on that
 * start POI. Its listener callbacks then drive the shared state: confirmedPoi, the bottom card
 * texts, the confirm button's enabled state and the text bubble above the pin. The confirm button
 * sends confirmedPoi back as the result. Lifecycle methods forward to the MapView when it exists,
 * and to the location overlay.
 */
package com.sdk.address.address.destination;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyCallBack;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.destinationselector.DestinationPinSelector;
import com.didi.map.destinationselector.DestinationPinSelectorConfig;
import com.didi.map.destinationselector.bubble.DestinationPinTextBubble;
import com.didi.map.destinationselector.model.DestinationPinAddress;
import com.didi.map.destinationselector.model.ResultReason;
import com.didi.map.destinationselector.util.DestinationPoiSelectUtil;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.sdk.address.R;
import com.sdk.address.AddressLocationOverlay;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.util.ConfigSwitchUtils;
import com.sdk.poibase.ConfirmedProductCategory;
import com.sdk.poibase.PoiLogger;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class DestinationPoiSelectActivity extends BaseActivity implements
        OnMapReadyCallBack,
        DestinationPinSelector.OnDestinationAddressChangedListener {

    private final String logTag = "DestinationPoiActivity";
    private Map map;
    private MapView mapView;

    /**
     * Supplies the last known user location for the reset button. Location updates start in
     * onResume, stop in onPause, and the overlay is released in onDestroy.
     */
    private AddressLocationOverlay locationTracker;
    /**
     * Null until onMapReady runs initPinSelector; the listener callbacks below all use it.
     */
    private DestinationPinSelector pinSelector;

    /**
     * address param
     */
    private PoiSelectParam selectParam = null;

    /**
     * The start POI taken from selectParam; onCreate wires the map only when it is non-null and
     * has base info.
     */
    private RpcPoi initialPoi;
    /**
     * Only read in initPinSelector; while it is null, a padding with bottom 200 is used instead.
     */
    private Padding padding;
    /**
     * Stays false until the first resolved or fallback address. That first result shows the begin
     * text in the bubble, and every later one shows the end text.
     */
    private boolean beginBubbleShown = false;
    /**
     * Set by onDestinationAddressChanged or onFetchAddressFailed and returned by the confirm
     * button; it stays null until one of them runs, while the button is still disabled.
     */
    private RpcPoi confirmedPoi;

    /**
     * Read from the intent extra "map_choose_type_param" and passed unchanged to the selector
     * config builder.
     */
    private String entranceType = "";


    /**
     * 地址选择底部视图
     */
    private Button confirmButton = null;
    private TextView displayNameView = null;
    private TextView addressAllView = null;
    private ImageButton resetButton = null;

    /**
     * Left empty because onCreate sets the layout itself.
     */
    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // no-op
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.poi_one_activity_destination_select);
        this.setTitle(this.getString(R.string.poi_one_destination_activity_title));
        locationTracker = new AddressLocationOverlay(this);
        Intent intent = getIntent();
        if (intent != null) {
            selectParam = (PoiSelectParam) intent.getSerializableExtra("ExtraAddressParam");
        }
        // Without a PoiSelectParam no views or map are set up, so the lifecycle methods skip
        // mapView and pinSelector while they are null.
        if (this.selectParam == null) {
            return;
        }
        // Null when the extra is absent; the value is handed to builder.entranceType as is.
        entranceType = intent.getStringExtra("map_choose_type_param");

        // The assignment inside the condition stores initialPoi. When it is null or lacks base
        // info, views and map are never wired, so mapView stays null and the lifecycle guards skip
        // it.
        if ((this.initialPoi = this.selectParam.startPoiAddressPair.rpcPoi) != null
                && this.initialPoi.isBaseInforNotEmpty()) {
            PoiLogger.debug(this.logTag, "onCreate-initialAddressPoi==" + this.initialPoi);
            this.initViews();
            this.initMap(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.mapView != null) {
            this.mapView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.mapView != null) {
            this.mapView.onResume();
        }
        // Location updates run while resumed even when no map was set up.
        locationTracker.startLocationUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.mapView != null) {
            this.mapView.onPause();
        }
        locationTracker.stopLocationUpdates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mapView != null) {
            this.mapView.onDestroy();
        }
        // Stopping the selector and unregistering this listener keeps address callbacks from
        // reaching a destroyed activity.
        locationTracker.release();
        if (pinSelector != null) {
            pinSelector.stop();
            pinSelector.removeDestinationAddressChangedListener(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Exit animation 0 for the incoming screen and a bottom slide-out for this one; this is
        // applied on every finish, including after confirm.
        this.overridePendingTransition(0, R.anim.poi_one_address_bottom_out);
    }

    private void initViews() {
        mapView = findViewById(R.id.destination_map_view);
        confirmButton = this.findViewById(R.id.destination_confirm_button);
        // Stays disabled until an address callback enables it, so confirm cannot return a null
        // confirmedPoi from this state.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("poi_confirm_map_select_address", DestinationPoiSelectActivity.this.confirmedPoi);
                // The caller looks for result code 11135 and reads the POI from extra
                // "poi_confirm_map_select_address".
                setResult(11135, intent);
                finish();
            }
        });
        displayNameView = this.findViewById(R.id.destination_display_name);
        addressAllView = this.findViewById(R.id.destination_address_all_name);
        resetButton = this.findViewById(R.id.map_reset_button);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the map exists there is nothing to recentre, so the tap is ignored.
                if (mapView == null || mapView.getMap() == null) {
                    return;
                }
                LocationInfo userLocation = locationTracker.getLastLocation();
                // This local padding shadows the field and always uses a bottom of 200.
                Padding padding = new Padding(0, 0, 0, 200);
                // Confirm is disabled and the bubble cleared until the selector reports the
                // address at the new spot.
                confirmButton.setBackgroundColor(getResources().getColor(R.color.destination_button_disable_color));
                confirmButton.setEnabled(false);
                pinSelector.removeDestinationBubble();

                PoiLogger.debug(DestinationPoiSelectActivity.this.logTag, "userLocation=" + (userLocation == null ? "userLocation == null" : userLocation.toString()));

                // With a location fix, the pin moves to the user, converting the fix's coordinate
                // type code to a name. Without one, it falls back to the start POI's coordinates,
                // and the sixth argument becomes the negation of isCategoryChanged, the same as in
                // initPinSelector.
                if (userLocation != null) {
                    LatLng latLng = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
                    String coordinateType = ConfigSwitchUtils.coordTypeForCode(userLocation.getCoordType());
                    pinSelector.changeDestinationLocation(latLng, coordinateType, padding, true, true, true, ConfigSwitchUtils.getFirstPageViewLevel());
                } else {
                    RpcPoiBaseInfo baseInfo = selectParam.startPoiAddressPair.rpcPoi.base_info;
                    LatLng latLng = new LatLng(baseInfo.lat, baseInfo.lng);
                    boolean isCategoryChanged = ConfirmedProductCategory.getInstance().isCategoryChanged(selectParam.businessType);
                    pinSelector.changeDestinationLocation(latLng, baseInfo.coordinate_type, padding, true, true, !isCategoryChanged, ConfigSwitchUtils.getFirstPageViewLevel());
                }
            }
        });
    }

    private void initMap(Bundle savedInstanceState) {
        // Order matters: the vendor is set, then the MapView gets onCreate, and only then is the
        // map requested; onMapReady arrives later and asynchronously.
        this.mapView.init(MapVendor.DIDI);
        this.mapView.onCreate(savedInstanceState);
        this.mapView.getMapAsync(this);
    }

    private void initPinSelector() {
        // Top and bottom insets are given in dp and converted to pixels by dip2px (72 and 220);
        // left and right are raw values of 50.
        Padding mapPadding = new Padding();
        mapPadding.top = DestinationPoiSelectUtil.dip2px(this, 72);
        mapPadding.bottom = DestinationPoiSelectUtil.dip2px(this, 220);
        mapPadding.left = 50;
        mapPadding.right = 50;
        // 初始化DestinationPinSelector，设置地图上展示PinView的view
        DestinationPinSelectorConfig.Builder builder = new DestinationPinSelectorConfig.Builder(this, this.map, this.map.getMapVendor(),
                this.selectParam.productid, this.selectParam.accKey,
                this.selectParam.businessType, "");

        // Start and destination are only passed to the builder when the matching address pair
        // exists and holds a non-empty rpcPoi.
        if (selectParam.startPoiAddressPair != null && selectParam.startPoiAddressPair.isRpcPoiNotempty()) {
            builder.start(selectParam.startPoiAddressPair.rpcPoi.base_info);
        }
        if (selectParam.endPoiAddressPair != null && selectParam.endPoiAddressPair.isRpcPoiNotempty()) {
            builder.dest(selectParam.endPoiAddressPair.rpcPoi.base_info);
        }

        builder.entranceType(entranceType);
        DestinationPinSelectorConfig config = builder.build();

        this.pinSelector = new DestinationPinSelector(config);
        // 设置是否展示推荐目的地
        this.pinSelector.setShowRecommendDestination(true);
        this.pinSelector.addDestinationAddressChangedListener(this);
        // The pin first centres on the start POI. startPoiAddressPair is non-null here, because
        // onCreate only reaches initMap after reading its rpcPoi.
        RpcPoiBaseInfo baseInfo = selectParam.startPoiAddressPair.rpcPoi.base_info;
        LatLng latLng = new LatLng(baseInfo.lat, baseInfo.lng);
        Padding padding = this.padding == null ? new Padding(0, 0, 0, 200) : this.padding;
        boolean isCategoryChanged = ConfirmedProductCategory.getInstance().isCategoryChanged(selectParam.businessType);
        this.pinSelector.changeDestinationLocation(latLng, baseInfo.coordinate_type, padding, true, true, !isCategoryChanged, ConfigSwitchUtils.getFirstPageViewLevel());
        // Any old bubble is cleared before the begin text is shown. beginBubbleShown is not set
        // here, so the first address callback shows the begin text again.
        this.pinSelector.removeDestinationBubble();
        DestinationPinTextBubble pinTextBubble = this.pinSelector.createDestinationBubble(DestinationPinTextBubble.class);
        if (pinTextBubble != null) {
            pinTextBubble.setText(getString(R.string.poi_one_address_select_destination_begin_text));
            pinTextBubble.show();
        }
    }

    @Override
    public void onMapReady(Map map) {
        this.map = map;
        // Tilt is switched off before the overlay and selector receive the map.
        this.map.getUiSettings().setTiltEnabled(false);
        locationTracker.setMap(map);

        // The selector needs the ready Map instance, so it can only be built here.
        this.initPinSelector();

    }

    // OnDestinationAddressChangedListener implement
    @Override
    public void onDestinationLoading(String cityId, LatLng currentLatLng, String coordinateType) {
        // The bubble is hidden while the address for the new pin position loads.
        pinSelector.removeDestinationBubble();
    }

    @Override
    public void onDestinationAddressChanged(ResultReason resultReason, DestinationPinAddress destinationPinAddress) {
        pinSelector.removeDestinationBubble();

        if (destinationPinAddress != null) {
            RpcPoi rpcPoi = destinationPinAddress.getAddress();
            PoiLogger.debug(this.logTag, "onDestinationAddressChanged-rpcPoi==" + (rpcPoi == null ? "rpcPoi==null" : rpcPoi));

            if (rpcPoi != null) {

                // Only POIs with base info are accepted. Otherwise confirmedPoi, the texts and the
                // button keep their previous state, which may still be disabled from a drag.
                if (rpcPoi.isBaseInforNotEmpty()) {
                    this.confirmedPoi = rpcPoi;
                    this.displayNameView.setText(rpcPoi.base_info.displayname);
                    // 地址补充信息展示
                    showAddress(rpcPoi);
                    confirmButton.setBackgroundColor(getResources().getColor(R.color.poi_one_destination_button_bg));
                    confirmButton.setEnabled(true);

                    // The bubble is recreated rather than updated, which gives it the begin text
                    // on the first result and the end text afterwards.
                    pinSelector.removeDestinationBubble();
                    DestinationPinTextBubble pinTextBubble = pinSelector.createDestinationBubble(DestinationPinTextBubble.class);
                    if (pinTextBubble != null) {
                        if (!beginBubbleShown) {
                            beginBubbleShown = true;
                            pinTextBubble.setText(getString(R.string.poi_one_address_select_destination_begin_text));
                        } else {
                            pinTextBubble.setText(getString(R.string.poi_one_address_select_destination_end_text));
                        }
                        pinTextBubble.show();
                    }

                }
            }
        }
    }

    /**
     * Fills the second line of the card. Its text and colour come from
     * extend_info.endBottomCardInfo.cardBottom when present, otherwise from base_info.addressAll
     * with the default colour.
     */
    private void showAddress(RpcPoi rpcPoi) {
        ContentAndColor cardBottom = null;

        // 底部卡片信息
        if (rpcPoi.extend_info != null &&
                rpcPoi.extend_info.endBottomCardInfo != null) {
            cardBottom = rpcPoi.extend_info.endBottomCardInfo.cardBottom;
        }
        // A cardBottom with empty content still falls back to addressAll, while its colour may
        // still be applied below.
        if (cardBottom != null && !TextUtils.isEmpty(cardBottom.content)) {
            this.addressAllView.setText(cardBottom.content);
        } else {
            this.addressAllView.setText(rpcPoi.base_info.addressAll);
        }

        if (cardBottom != null && !TextUtils.isEmpty(cardBottom.contentColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the
            // default color is used then.
            try {
                this.addressAllView.setTextColor(Color.parseColor(cardBottom.contentColor));
            } catch (IllegalArgumentException e) {
                this.addressAllView.setTextColor(this.getResources().getColor(R.color.poi_one_address_bottom_second_line_color));
            }
        } else {
            this.addressAllView.setTextColor(this.getResources().getColor(R.color.poi_one_address_bottom_second_line_color));
        }
    }

    @Override
    public void onDestinationCityChanged(DestinationPinAddress lastAddress) {
        // no-op
    }

    /**
     * When reverse lookup fails, a placeholder POI is built at the pin's coordinates, so the user
     * can still confirm. Its city_id is -1, its poi_id and srctag are fixed marker strings, and
     * its coordinate type comes from the map vendor.
     */
    @Override
    public void onFetchAddressFailed(LatLng currentLatLng) {

        PoiLogger.debug(this.logTag, "onFetchAddressFailed-latLng==" + (currentLatLng == null ? "latLng" : currentLatLng));

        String defaultAddress = this.getResources().getString(R.string.poi_one_address_select_destination_location_address);
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        baseInfo.displayname = defaultAddress;
        baseInfo.address = defaultAddress;
        baseInfo.addressAll = defaultAddress;
        baseInfo.city_id = -1;
        baseInfo.city_name = this.getResources().getString(R.string.poi_one_address_select_city_default_name);
        baseInfo.poi_id = "rgeo_default";
        baseInfo.srctag = "end_drag_map_default";
        baseInfo.lat = currentLatLng.latitude;
        baseInfo.lng = currentLatLng.longitude;
        baseInfo.coordinate_type = ConfigSwitchUtils.getCoordTypeName(this.mapView.getMapVendor());

        RpcPoi rpcPoi = new RpcPoi();
        rpcPoi.base_info = baseInfo;
        this.confirmedPoi = rpcPoi;

        // The card shows the generic location label with an empty second line.
        this.displayNameView.setText(this.getResources().getString(R.string.poi_one_address_select_destination_location_address));
        this.addressAllView.setText("");
        confirmButton.setBackgroundColor(getResources().getColor(R.color.poi_one_destination_button_bg));
        confirmButton.setEnabled(true);

        pinSelector.removeDestinationBubble();
        DestinationPinTextBubble pinTextBubble = pinSelector.createDestinationBubble(DestinationPinTextBubble.class);
        if (pinTextBubble != null) {
            if (!beginBubbleShown) {
                beginBubbleShown = true;
                pinTextBubble.setText(getString(R.string.poi_one_address_select_destination_begin_text));
            } else {
                pinTextBubble.setText(getString(R.string.poi_one_address_select_destination_end_text));
            }
            pinTextBubble.show();
        }
    }

    /**
     * Dragging disables confirm until the next address or failure callback enables it again; the
     * bubble shows the dragging text meanwhile.
     */
    @Override
    public void onStartDragging() {
        confirmButton.setBackgroundColor(getResources().getColor(R.color.destination_button_disable_color));
        confirmButton.setEnabled(false);
        pinSelector.removeDestinationBubble();
        DestinationPinTextBubble pinTextBubble = pinSelector.createDestinationBubble(DestinationPinTextBubble.class);
        if (pinTextBubble != null) {
            pinTextBubble.setText(getString(R.string.poi_one_address_select_destination_dragging_text));
            pinTextBubble.show();
        }
    }
}
