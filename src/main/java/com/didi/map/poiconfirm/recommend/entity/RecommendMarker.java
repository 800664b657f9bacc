/*
 * Shows one map point as a marker whose icon is a layout (a dot image plus a name label) rendered
 * to a bitmap, anchored so the dot's centre sits on the coordinate. It caches the point's screen
 * position and bitmap size so it can act as a Square, whose horizontal side is chosen by calling
 * handler() and then applied by apply(). showMarker() must run first, because it sets the
 * coordinate that addMarker(), the circles and the Square bounds read. When the marker is clicked,
 * the registered listener is called unless the camera is already centred on the marker.
 */
package com.didi.map.poiconfirm.recommend.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.poiconfirm.R;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.sdk.poibase.model.RpcPoi;

public class RecommendMarker implements Map.OnMarkerClickListener, Square {
    private final float BASE_MARGIN_LEFT = 4.0f;
    private Context context;
    protected Marker markerWrapper;
    private Map map;
    private int markerIcon;
    private LatLng latlng;
    /**
     * 0 selects the left layout, with the label left of the dot. Any other value selects the right
     * layout. It starts at 1.
     */
    private int direction;
    private PointF screenLocation = null;
    private RecommendMarkerSensingCircles mCircles;
    /**
     * Direction that the current marker bitmap was built with. apply() compares it with direction
     * to decide whether a rebuild is needed.
     */
    private int prevDirection;
    /**
     * Pixel size of the last rendered bitmap. It stays 0 until a bitmap has been built, and getX()
     * and the Square bounds use it.
     */
    private float width = 0.0f;
    private float height = 0.0f;
    private boolean clickEnable = true;
    /**
     * the dot rectangle's center point.
     */
    private float marginPercent = 0.0f;
    private OnRDMarkClickListener rdMarkClickListener;
    private RpcPoi address;
    private String addressName;
    private float density;

    /**
     * When true, the name is drawn only for an address whose base_info has is_recommend_absorb ==
     * 1. Otherwise only the dot is drawn.
     */
    private boolean onlySelShowName;
    private boolean mInCenter;
    private boolean showCircles = false;

    public void setShowCircles(boolean showCircles) {
        this.showCircles = showCircles;
    }

    public boolean needShowCircles() {
        return showCircles;
    }

    public interface OnRDMarkClickListener {
        public void onClick(RecommendMarker marker);
    }

    public RecommendMarker(Context context, final Map map) {
        this.context = context;
        this.map = map;
        direction = 1;
        prevDirection = 1;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Without a map the screen point falls back to (0,0). The coordinate is stored before
     * addMarker() because addMarker() reads it. Setting prevDirection marks the current direction
     * as already applied.
     */
    public void showMarker(double lat, double lng) {
        this.latlng = new LatLng(lat, lng);
        if(map == null) {
            screenLocation = new PointF();
        }else {
            screenLocation = map.getProjection()
                    .toScreenLocation(this.latlng);
        }
        if (markerWrapper == null) {
            addMarker();
        } else {
            markerWrapper.setPosition(this.latlng);
        }
        
        prevDirection = direction;
    }

    public void updateScreenLocation() {
        if (latlng != null) {
            // Assumes map is non-null whenever a coordinate has been set.
            screenLocation = map.getProjection().toScreenLocation(this.latlng);
        }
    }

    public void showCircles(LatLng centerPoint) {
        if (null == centerPoint) {
            return;
        }
        // Any previous circle set is hidden first, so at most one stored set exists.
        removeCircles();
        mCircles = new RecommendMarkerSensingCircles(context, map);
        //add center virtual circle
        mCircles.show(centerPoint);
    }

    public void showTransientCircles() {
        if (null == latlng) {
            return;
        }
        // This circle object is not kept in mCircles, so removeCircles() never affects it.
        new RecommendMarkerSensingCircles(context, map, R.color.poi_confirm_drop_off_sensing_circle,
                RecommendMarkerSensingCircles.TIME_TRANSIEN_PERIOD, 48f).showTransientCircles(latlng);
    }

    public void removeCircles() {
        if (mCircles != null && mCircles.isShow()) {
            mCircles.hide();
        }
        mCircles = null;
    }

    public OnRDMarkClickListener getRdMarkClickListener() {
        return rdMarkClickListener;
    }

    public void setRdMarkClickListener(OnRDMarkClickListener rdMarkClickListener) {
        this.rdMarkClickListener = rdMarkClickListener;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * Rebuilds the marker right away, unlike handler(), which only records the value.
     * prevDirection is left unchanged.
     */
    public void setDirection(int direction) {
        if (this.direction != direction) {
            this.direction = direction;
            removeMarker();
            addMarker();
        }
    }

    public Marker getMarkerWrapper() {
        return markerWrapper;
    }

    /**
     * Also drops the click listener and any stored circles, so a later addMarker() starts clean.
     */
    public void removeMarker() {
        if (markerWrapper != null) {
            if (map != null) {
                map.remove(markerWrapper);
            }
            markerWrapper.getOnMarkerClickListener();
            markerWrapper.setOnMarkerClickListener(null);
            markerWrapper = null;
        }
        removeCircles();
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public RpcPoi getAddress() {
        return address;
    }

    public void setAddress(RpcPoi address) {
        this.address = address;
    }

    /**
     * If the view cannot be converted to a bitmap, nothing is added and markerWrapper keeps its
     * previous value, which is null after removeMarker(). The marker is created hidden, so callers
     * must call setVisible().
     */
    private void addMarker() {
        View contentView;
        if (onlySelShowName) {
            // The layout follows the direction here too, matching the mirrored anchor below.
            contentView = LayoutInflater.from(context).inflate(this.direction == 0 ? R.layout.poi_confirm_recommend_left : R.layout.poi_confirm_recommend_right, null);
        } else {
            boolean isLeft = this.direction == 0;
            int layout = isLeft ? R.layout.poi_confirm_recommend_left : R.layout.poi_confirm_recommend_right;
            contentView = LayoutInflater.from(context).inflate(layout, null);
        }

        ImageView dot = contentView.findViewById(R.id.recommend_departure_image);
        if (markerIcon != 0) {
            dot.setImageResource(markerIcon);
        }
        TextView nameView = contentView.findViewById(R.id.recommend_departure_name);
        if (onlySelShowName) {
            if (null != address && address.isBaseInforNotEmpty() && address.base_info.is_recommend_absorb == 1) {
                editNameView(nameView);
            } else {
                nameView.setVisibility(View.GONE);
            }
        } else {
            editNameView(nameView);
        }
        // The dot's width is read below, only after this conversion, to compute the anchor.
        Bitmap bp = PoiConfirmCommonUtil.convertViewToBitmap(contentView);

        if (bp == null) {
            return;
        }
        width = bp.getWidth();
        height = bp.getHeight();

        MarkerOptions options = new MarkerOptions();
        // apply() saves visibility before rebuilding and restores it afterwards, because every new
        // marker starts hidden.
        options.visible(false);
        options.position(latlng).icon(BitmapDescriptorFactory.fromBitmap(bp));
        options.zIndex(PoiConfirmCommonUtil.getZIndex(6));
        if (onlySelShowName) {
            if (null != address && address.isBaseInforNotEmpty() && address.base_info.is_recommend_absorb == 1) {
                // The anchor is half the dot's width as a fraction of the bitmap. For example, a
                // 20 px dot in a 200 px bitmap gives 0.05. In the left layout the dot is at the
                // right end, so the value becomes 0.95.
                marginPercent = 1.0f * dot.getWidth() / 2.0f / width;
                if (direction == 0) {
                    marginPercent = 1 - marginPercent;
                }
            } else {
                // With the name hidden, the bitmap is essentially the dot, so its centre is used.
                marginPercent = 0.5f;
            }
        } else {
            marginPercent = 1.0f * dot.getWidth() / 2.0f / width;
            if (direction == 0) {
                marginPercent = 1 - marginPercent;
            }
        }
        options.anchor(marginPercent, 0.5f);

        if (map != null) {
            markerWrapper = map.addMarker("pin_recommend_marker", options);
            if (markerWrapper != null) {
                markerWrapper.setOnMarkerClickListener(this);
                markerWrapper.hideInfoWindow();
            }
        }
        // Circles follow the showCircles flag on every rebuild, including the rebuilds done by
        // apply() and setDirection().
        if (showCircles) {
            showCircles(latlng);
        } else {
            removeCircles();
        }
    }

    private void editNameView(TextView nameView) {
        // A one-element array serves as an out-parameter through which rule() reports how many
        // lines the text was split into.
        int[] lineCount = new int[1];
        lineCount[0] = 0;
        nameView.setText(PoiConfirmCommonUtil.rule(addressName, lineCount));
        // Multi-line names are left-aligned and single-line names are centred.
        if (lineCount[0] > 1) {
            nameView.setGravity(Gravity.LEFT);
        } else {
            nameView.setGravity(Gravity.CENTER);
        }
        // For en-US the label is INVISIBLE rather than GONE, so it still takes up space in the
        // bitmap and the anchor math stays the same.
        if (LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US")) {
            nameView.setVisibility(View.INVISIBLE);
        } else {
            nameView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only on a visible marker. It always uses the right layout whatever the direction, and
     * swaps the icon and anchor in place without re-adding the marker.
     */
    public void updateMarkerIcon(boolean isSelected) {
        if (markerWrapper != null && markerWrapper.isVisible()) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.poi_confirm_recommend_right, null);
            ImageView dot = contentView.findViewById(R.id.recommend_departure_image);
            if (markerIcon != 0) {
                dot.setImageResource(markerIcon);
            }
            TextView nameView = contentView.findViewById(R.id.recommend_departure_name);
            if (isSelected) {
                editNameView(nameView);
            } else {
                nameView.setVisibility(View.GONE);
            }
            Bitmap bmp = PoiConfirmCommonUtil.convertViewToBitmap(contentView);

            if (bmp == null) {
                return;
            }
            width = bmp.getWidth();
            height = bmp.getHeight();
            if (isSelected) {
                // The same anchor formula as the right-layout case in addMarker(). It is never
                // mirrored here.
                marginPercent = 1.0f * dot.getWidth() / 2.0f / width;
            } else {
                marginPercent = 0.5f;
            }

            markerWrapper.setIcon(context, BitmapDescriptorFactory.fromBitmap(bmp));
            markerWrapper.setAnchor(marginPercent, 0.5f);
        }
    }

    public boolean isShowMarker() {
        return markerWrapper != null;
    }

    public boolean isClickEnable() {
        return clickEnable;
    }

    public void setClickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
    }

    public void setMarkerIcon(int markerIcon) {
        this.markerIcon = markerIcon;
    }

    public void setOnlySelShowName(boolean onlySelShowName) {
        this.onlySelShowName = onlySelShowName;
    }

    /**
     * Returns true on every path, so the click is always consumed. The listener is skipped when
     * the camera target equals the marker coordinate exactly, compared with Double.compare.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (map != null) {
            CameraPosition cp = map.getCameraPosition();
            if (cp != null) {
                LatLng center = cp.target;
                if (center != null) {
                    if (Double.compare(center.latitude, latlng.latitude) == 0 &&
                            Double.compare(center.longitude, latlng.longitude) == 0) {
                        return true;
                    }
                    if (rdMarkClickListener != null) {
                        rdMarkClickListener.onClick(this);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Left edge of the bitmap's box in screen pixels. In the left layout the box extends left of
     * the point. For example, a screen x of 300 with width 120 gives 180.
     */
    @Override
    public double getX() {
        if (screenLocation == null) {
            return 0;
        } else {
            return direction == 0 ? screenLocation.x - width
                    : screenLocation.x;
        }
    }

    @Override
    public double getY() {
        if (screenLocation == null) {
            return 0;
        } else {
            return screenLocation.y;
        }
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    public double getLongitude() {
        if (latlng != null) {
            return latlng.longitude;
        }
        return 0;
    }

    public double getLatitude() {
        if (latlng != null) {
            return latlng.latitude;
        }
        return 0;
    }

    /**
     * Only records the new side. The marker changes only when apply() runs.
     */
    @Override
    public void handler(int direction) {
        this.direction = direction;
    }

    /**
     * No-op unless the side changed since the last build. Visibility is saved before
     * removeMarker() and restored after addMarker(), which creates a hidden marker.
     */
    @Override
    public void apply() {
        if (prevDirection == direction) {
            return;
        }
        boolean wasVisible = isVisible();
        removeMarker();
        addMarker();
        setVisible(wasVisible);
        prevDirection = direction;
    }

    @Override
    public int compareTo(Square square) {
        // Distinct non-null squares are ordered by getX(). Equal x compares as 0.
        if (this != square && square != null) {
            return Double.compare(this.getX(), square.getX());
        }
        return 0;
    }

    public boolean isInCenter() {
        return mInCenter;
    }

    public void setInCenter(boolean isInCenter) {
        mInCenter = isInCenter;
    }

    /**
     * Has no effect until a marker exists.
     */
    public void setVisible(boolean visible) {
        if (markerWrapper != null) {
            markerWrapper.setVisible(visible);
        }
    }

    /**
     * Reports false when no marker exists.
     */
    public boolean isVisible() {
        return markerWrapper != null ? markerWrapper.isVisible() : false;
    }
}
