/*
 * Keeps at most one icon marker and one text-label marker for a business-preselected address, one
 * whose extend_info.isPreSelected equals 1. addPoiConfirmTargetMarkes clears any old pair and adds
 * both markers hidden. upDatePeoiConfirmTargetMarkeanchor later makes them visible and moves the
 * label's horizontal anchor so the label stays within the screen width. The last accepted address
 * stays readable through getAddress and is used by the click listener for tracking.
 */
package com.didi.map.poiconfirm.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.poiconfirm.PoiConfirmSelectorConfig;
import com.didi.map.poiconfirm.R;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.map.poiconfirm.widget.PoiConfirmTargetMarkerView;
import com.sdk.poibase.model.RpcPoi;

/**
 * 业务方样式自定义controller
 */
public class PoiConfirmTargetMarkerController {

    private Map map;
    private Context context;
    private PoiConfirmSelectorConfig config;

    /**
     * Assigned only when an address passes the checks in addPoiConfirmTargetMarkes. Removing the
     * markers or rejecting a later address does not clear it, so it can outlive the markers it
     * describes.
     */
    private RpcPoi address;
    private Marker poiConfirmTargetIconMarker = null; //业务方完全自定义的marker
    private Marker poiConfirmTargetTextMarker = null; //业务方完全自定义的marker

    /**
     * Requires config.context to be non-null. The application context is kept, so the controller
     * does not hold the caller's context.
     */
    public PoiConfirmTargetMarkerController(PoiConfirmSelectorConfig config) {
        this.context = config.context.getApplicationContext();
        this.config = config;
        this.map = config.map;
    }

    /**
     * 移除业务方自定义marker
     */
    public void removePoiConfirmTargetMarker() {
        // Each marker is also nulled, so the next add call creates a fresh marker through
        // map.addMarker instead of reusing a removed one with setOptions.
        if (poiConfirmTargetIconMarker != null) {
            map.remove(poiConfirmTargetIconMarker);
            poiConfirmTargetIconMarker = null;
        }
        if (poiConfirmTargetTextMarker != null) {
            map.remove(poiConfirmTargetTextMarker);
            poiConfirmTargetTextMarker = null;
        }
    }

    /**
     * 添加业务方自定义marker
     */
    public void addPoiConfirmTargetMarkes(RpcPoi address) {
        // Removal runs before validation, so a rejected address leaves no markers on the map while
        // the address field keeps its earlier value.
        removePoiConfirmTargetMarker();
        if (address == null || !address.isBaseInforNotEmpty() || address.extend_info == null ||
                address.extend_info.isPreSelected != 1) {
            return;
        }
        this.address = address;
        addPoiIconMarke(address);
        addPoiTextMarker(address);
    }

    /**
     * 请求到业务方预选点
     *
     * @param address:RPC预选点
     */
    public void addPoiIconMarke(RpcPoi address) {
        // The icon is anchored at bottom-center (0.5, 1.0), so the drawable's lower edge sits on
        // the point. It stays hidden until the anchor update shows it. The setOptions branch is
        // reached only when this method is called directly while a marker still exists.
        LatLng targetLocation = new LatLng(address.base_info.lat, address.base_info.lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(targetLocation)
                .icon(BitmapDescriptorFactory.fromResource(context, R.drawable.drop_off_poi_marker))
                .zIndex(PoiConfirmCommonUtil.getZIndex(PoiConfirmCommonUtil.getZIndex(6)))
                .visible(false);
        markerOptions.anchor(0.5f, 1.0f);
        if (poiConfirmTargetIconMarker == null) {
            poiConfirmTargetIconMarker = map.addMarker(markerOptions);
        } else {
            poiConfirmTargetIconMarker.setOptions(markerOptions);
        }
    }

    /**
     * 请求到业务方预选点
     *
     * @param address:RPC预选点
     */
    public void addPoiTextMarker(RpcPoi address) {
        // The label is drawn by rendering a view to a bitmap. If the conversion returns null, no
        // label marker is created, and an existing one keeps its old options.
        PoiConfirmTargetMarkerView poiTargetView = new PoiConfirmTargetMarkerView(context.getApplicationContext(), config.poiConfirmType);
        poiTargetView.setPoiDisplayname(address.base_info.displayname);
        Bitmap bitmap = PoiConfirmCommonUtil.convertViewToBitmap(poiTargetView);
        if (bitmap == null) {
            return;
        }
        LatLng targetLocation = new LatLng(address.base_info.lat, address.base_info.lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(targetLocation).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        markerOptions.zIndex(PoiConfirmCommonUtil.getZIndex(PoiConfirmCommonUtil.getZIndex(6)));
        markerOptions.visible(false);
        // Anchor (0.0, 0.7) puts the label's left edge on the point, so the text extends to the
        // right of the icon.
        markerOptions.anchor(0.0f, 0.7f);
        if (poiConfirmTargetTextMarker == null) {
            poiConfirmTargetTextMarker = map.addMarker(markerOptions);
        } else {
            poiConfirmTargetTextMarker.setOptions(markerOptions);
        }
    }

    /**
     * 显示业务方自定义marker，并按屏幕边界调整文字marker锚点
     */
    public void upDatePeoiConfirmTargetMarkeanchor() {
        // Assumes both markers were already added. Markers that were never created, or were
        // removed, are skipped.
        if (poiConfirmTargetIconMarker != null) {
            poiConfirmTargetIconMarker.setVisible(true);
        }
        if (poiConfirmTargetTextMarker != null) {
            // The label's current options are edited and then written back with setOptions.
            // getScreenRect reflects where the label is drawn now and is assumed non-null.
            MarkerOptions options = poiConfirmTargetTextMarker.getOptions();
            BitmapDescriptor icon = options.getIcon();
            int screenWidth = PoiConfirmCommonUtil.getScreenWidth(context);
            PoiConfirmCommonUtil.getScreenWidth(context);
            icon.getBitmap().getWidth();
            icon.getBitmap().getHeight();
            Rect screenRect = poiConfirmTargetTextMarker.getScreenRect();
            float anchorU = options.getAnchorU();
            float anchorV = options.getAnchorV();
            map.getPadding();
            // Example with a screen width of 1080: a rect left of -20 gives anchorU 0, and a rect
            // right of 1100 gives anchorU 1, which places the label's right edge on the point so
            // it extends left. The right-edge test runs second, so it wins when both overflow.
            if (screenRect.left < 0) {
                anchorU = 0.0f;
            }
            if (screenRect.right > screenWidth) {
                anchorU = 1.0f;
            }
            options.anchor(anchorU, anchorV);

            options.visible(true);
            poiConfirmTargetTextMarker.setOptions(options);
        }
    }

    public Marker getPoiConfirmTargetIconMarker() {
        return poiConfirmTargetIconMarker;
    }

    public Marker getPoiConfirmTargetTextMarker() {
        return poiConfirmTargetTextMarker;
    }

    /**
     * Null until the first accepted address, and afterwards the last accepted one.
     */
    public RpcPoi getAddress() {
        return address;
    }
}
