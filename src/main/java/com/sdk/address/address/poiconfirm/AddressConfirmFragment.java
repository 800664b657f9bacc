/*
 * Runs the drop-off confirmation screen on a map view that the host passes in. newInstance stores
 * the map view, AddressParam and source on the instance. onCreateView binds the header and bottom
 * card, then initSelector builds a PoiConfirmController and moves its pin to the target address.
 * The controller calls back into this fragment as its listener: each reported address refreshes
 * the bottom card, is kept in selectedPoi and may show a bubble. The confirm button returns
 * selectedPoi to the caller; the header's back and search views reopen the address or way-point
 * page, and every path finishes the host activity.
 */
package com.sdk.address.address.poiconfirm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.poiconfirm.PoiConfirmSelector;
import com.didi.map.poiconfirm.bubble.PoiConfirmIconTextBubble;
import com.didi.map.poiconfirm.model.PoiConfirmAddress;
import com.didi.map.poiconfirm.model.ResultReason;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationManager2;
import com.sdk.address.AddressSdk;
import com.sdk.address.R;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.poiconfirm.view.PoiConfirmBottomCardLayout;
import com.sdk.address.address.view.AddressActivity;
import com.sdk.address.util.ConfigSwitchUtils;
import com.sdk.address.widget.PoiConfirmHeaderView;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;

public class AddressConfirmFragment extends Fragment
        implements PoiConfirmSelector.OnPoiConfirmAddressChangedListener {
    /**
     * The confirm button calls this with true just before the activity finishes; the host uses it
     * to choose its closing animation.
     */
    public interface ConfirmCallback {
        void onConfirmResult(boolean result);
    }

    private MapView mapView;

    private PoiConfirmBottomCardLayout bottomCardLayout;
    private PoiConfirmHeaderView headerView;

    /**
     * Set only in initSelector, after mapView and addressParam pass the null check; onDestroy
     * tolerates it being null.
     */
    private PoiConfirmController controller;
    private AddressParam addressParam;
    private String source;
    private ConfirmCallback poiConfirmState;

    /**
     * Null until the first onPoiConfirmAddressChanged; the confirm button sends whatever it holds
     * at click time.
     */
    private RpcPoi selectedPoi;
    /**
     * Given to controller.initSelector, which keeps it as a fallback for changeLocation calls with
     * null padding; initSelector then replaces this field with PoiConfirmCommonUtil's default
     * before moving the pin.
     */
    Padding padding = new Padding(50, 200, 50, 600);
    /**
     * Passed to the controller as its poiConfirmType; initSelector sets 1, which makes the
     * controller seed the target address as the initial drop-off point.
     */
    public int mode = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.poi_one_address_confirm_fragment_layout, container, false);

        // Views must be bound first because initSelector writes into headerView and
        // bottomCardLayout.
        bindViews(rootView);

        initSelector();
        return rootView;
    }

    /**
     * The values are kept in plain fields rather than the arguments Bundle, so they exist only on
     * the instance created here.
     */
    public static AddressConfirmFragment newInstance(MapView mapView, AddressParam param, String source) {
        AddressConfirmFragment fragment = new AddressConfirmFragment();
        fragment.setMapView(mapView);
        fragment.setAddressParam(param);
        fragment.setSource(source);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page as shown; onPause reports false, so each visible stretch is bracketed
        // by a true/false pair.
        AddressTrack.trackDropoffConfirmSwitch(addressParam, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        AddressTrack.trackDropoffConfirmSwitch(addressParam, false);
    }

    private void bindViews(View rootView) {
        bottomCardLayout = rootView.findViewById(R.id.poi_confirm_bottom_card_layout);
        headerView = rootView.findViewById(R.id.poi_confirm_header_view);

        bottomCardLayout.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tracks the chosen POI together with the address the target marker currently
                // shows.
                AddressTrack.trackDropoffConfirm(addressParam, selectedPoi, controller.getTargetMarkerController().getAddress());
                Intent data = new Intent();
                // The caller reads the chosen POI under this key, with result code 11140.
                data.putExtra("poi_confirm_map_select_address", selectedPoi);
                getActivity().setResult(11140, data);
                // The activity's callback stores true in backPressed, so its finish() uses the
                // bottom-out animation instead of the right-out one.
                poiConfirmState.onConfirmResult(true);
                getActivity().finish();
            }
        });
        // Reopens the page that led here, chosen by enterPoiConfirmPageType with
        // CONFIRM_NOT_SUG_REQUEST_CODE; for any other type nothing is started. An AddressException
        // is swallowed and the activity finishes either way.
        headerView.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (addressParam.enterPoiConfirmPageType.equalsIgnoreCase("enter_poi_confirm_by_address_page")) {
                        AddressSdk.create(getContext()).startAddressFromFragment(AddressConfirmFragment.this, addressParam, AddressActivity.CONFIRM_NOT_SUG_REQUEST_CODE, true, null);//返回到地址选择页面
                    } else if (addressParam.enterPoiConfirmPageType.equalsIgnoreCase("enter_poi_confirm_by_way_point_page")) {
                        AddressSdk.create(getContext()).startWayPoint(AddressConfirmFragment.this, addressParam, AddressActivity.CONFIRM_NOT_SUG_REQUEST_CODE, true);//返回到途经点选择页面
                    }
                } catch (AddressException e) {

                }
                getActivity().finish();
            }
        });

        headerView.editSearchAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The header's current text becomes the query, so the search page opens with
                    // what the user sees.
                    addressParam.query = headerView.editSearchAddressView.getText().toString();
                    if (addressParam.enterPoiConfirmPageType.equalsIgnoreCase("enter_poi_confirm_by_address_page")) {
                        // Same branching as the back handler, but with
                        // POI_CONFIRM_TO_SUG_REQUEST_CODE, so the result is routed as a search
                        // request.
                        AddressSdk.create(getContext()).startAddressFromFragment(AddressConfirmFragment.this, addressParam, AddressActivity.POI_CONFIRM_TO_SUG_REQUEST_CODE, true, null);//跳转到搜索页面
                    } else if (addressParam.enterPoiConfirmPageType.equalsIgnoreCase("enter_poi_confirm_by_way_point_page")) {
                        AddressSdk.create(getContext()).startWayPoint(AddressConfirmFragment.this, addressParam, AddressActivity.POI_CONFIRM_TO_SUG_REQUEST_CODE, true);//跳转到途经点选择页面
                    }
                } catch (AddressException e) {
                }

                getActivity().finish();
            }
        });

    }

    private void initSelector() {
        // The screen needs both a map and a param; without either the host is finished and
        // controller stays null.
        if (mapView == null || addressParam == null) {
            getActivity().finish();
            return;
        }
        mode = 1;
        controller = new PoiConfirmController(getActivity(), mapView.getMap(), mode);
        controller.initSelector(addressParam, padding, source);
        // Registered after initSelector because the selector is created there; from then on the
        // controller forwards selector events here.
        controller.setListener(this);
        headerView.setAddressTextName(getTargetAddress().displayname);
        headerView.setCityDisplayName(getTargetAddress().city_name);
        LatLng targetPoint = new LatLng(getTargetAddress().lat, getTargetAddress().lng);
        // Departure stays null unless the last known fix is effective; the controller passes it
        // into PoiConfirmState as is.
        LatLng departurePoint = null;
        LocationInfo info = LocationManager2.getInstance(getContext())
                .getLastKnownLocation();
        if (info != null && info.isEffective()) {
            departurePoint = new LatLng(info.getLatitude(), info.getLongitude());
        }
        // The card stays disabled with the "getting address" text until the first
        // onPoiConfirmAddressChanged or onFetchAddressFailed.
        bottomCardLayout.setBottomCardDisableState(getContext().getResources().getString(R.string.poi_one_address_getting_drop_address));
        bottomCardLayout.setmParam(addressParam);
        // For example, source "sug_map_choose_t" sets the operation "sug_poi".
        controller.setOperation(resolveSourceType());
        // Recomputed for mode 1 and passed explicitly below, so the padding given to initSelector
        // only serves as the controller's fallback.
        padding = PoiConfirmCommonUtil.getDefaultPadding(getContext(), mapView.getMap(), mode);
        // With newPosition true the controller leaves the address out of PoiConfirmState until the
        // selector reports one. isMapSelect true reaches the selector as false in its sixth
        // argument, and the zoom comes from ConfigSwitchUtils.
        controller.changeLocation(departurePoint, targetPoint, true, ConfigSwitchUtils.getFirstPageViewLevel(), true, true, getTargetAddress().coordinate_type, padding);
    }

    /**
     * Match is case-insensitive: "REC_MAP_CHOOSE_T" gives "rec_poi". A null, empty or unmatched
     * source gives "", so the selector's operation is always non-null.
     */
    private String resolveSourceType() {
        if (TextUtils.isEmpty(source)) {
            return "";
        }

        if (source.equalsIgnoreCase("rec_map_choose_t")) {
            return "rec_poi";
        }

        if (source.equalsIgnoreCase("sug_map_choose_t")) {
            return "sug_poi";
        }

        return "";
    }

    @Override
    public void onPoiConfirmAddressChanged(ResultReason resultReason, PoiConfirmAddress poiConfirmAddress) {
        // The old bubble is removed before a new one may be created, so at most one bubble is on
        // the map.
        controller.removeBubble();
        bottomCardLayout.setBottomCardAddress(poiConfirmAddress);
        selectedPoi = poiConfirmAddress.getAddress();
        // A bubble only appears when the new POI carries extend_info with dropOffBubbleInfo.
        showDropOffBubble(poiConfirmAddress.getAddress());
    }

    @Override
    public void onPoiConfirmCityChanged(PoiConfirmAddress poiConfirmAddress) {

    }

    @Override
    public void onPoiConfirmLoading(String operation, LatLng startLatLng, String startCoType) {

    }

    @Override
    public void onStartDragging() {
        // The confirm button is disabled while the pin moves, so a POI from the previous position
        // can't be confirmed mid-drag.
        bottomCardLayout.setBottomCardButtonState(false);
    }

    @Override
    public void onFetchAddressFailed(LatLng latlng) {
        RpcPoiBaseInfo rpcPoiBaseInfo = new RpcPoiBaseInfo();
        rpcPoiBaseInfo.poi_id = "rgeo_default";
        rpcPoiBaseInfo.srctag = "android_default";
        rpcPoiBaseInfo.coordinate_type = "gcj02";
        rpcPoiBaseInfo.lat = latlng.latitude;
        rpcPoiBaseInfo.lng = latlng.longitude;
        rpcPoiBaseInfo.is_recommend_absorb = 0;//0 表示不吸 1 表示吸
        // On a failed reverse geocode the bubble is cleared, the failure is tracked and the card
        // shows the network error text; selectedPoi keeps its previous value.
        controller.removeBubble();
        AddressTrack.trackRegoFailed(addressParam, latlng);
        // getContext is null once the fragment is detached, and the resource lookup needs it.
        if (getContext() != null) {
            bottomCardLayout.setBottomCardDisableState(getContext().getResources().getString(R.string.poi_one_address_map_select_error_net));
        }
    }

    private void showDropOffBubble(RpcPoi rpcPoi) {
        // controller is null after onDestroy; a POI without extend_info has no bubble data.
        if (rpcPoi == null || controller == null || rpcPoi.extend_info == null) {
            return;
        }

        StartBubbleInfo info = rpcPoi.extend_info.dropOffBubbleInfo;

        if (info != null) {
            PoiConfirmIconTextBubble bubble = controller
                    .createBubble(PoiConfirmIconTextBubble.class);
            if (bubble != null) {
                ContentAndColor top = info.bubbleTop;
                ContentAndColor bottom = info.bubbleBottom;
                // Each line is filled only when its content is non-empty. The bubble is still
                // shown if both are empty, as long as info and the bubble exist.
                if (top != null && !TextUtils.isEmpty(top.content)) {
                    bubble.setTopContent(top.content)
                            .setTopContentColor(top.contentColor);
                }
                if (bottom != null && !TextUtils.isEmpty(bottom.content)) {
                    bubble.setBottomContent(bottom.content)
                            .setBottomContentColor(bottom.contentColor);
                }
                bubble.show();
            }
        }
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    public void setAddressParam(AddressParam addressParam) {
        this.addressParam = addressParam;
    }

    public void setSource(String source) {
        this.source = source;
    }

    private RpcPoiBaseInfo getTargetAddress() {
        // Callers reach this only after initSelector's null check on addressParam; targetAddress
        // itself is not checked.
        return addressParam.targetAddress;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (controller != null) {
            // The listener is cleared before release, so teardown callbacks can't reach this
            // destroyed fragment.
            controller.setListener(null);
            controller.release();
            controller = null;
        }
    }

    public void setPoiConfirmState(ConfirmCallback poiConfirmState) {
        // The activity sets this in setupFragment before adding the fragment; the confirm button
        // calls it without a null check.
        this.poiConfirmState = poiConfirmState;
    }
}
