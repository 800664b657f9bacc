/*
 * Wraps one recommended-point map marker. It inflates a left- or right-facing layout with icon and
 * name, renders it to a bitmap and adds it to the map, anchored horizontally on the icon's centre.
 * It keeps the geographic position, its screen projection and the bitmap size, so that as a Square
 * it reports a screen box through getX/getY/getWidth/getHeight. handler only records a new
 * direction, and apply rebuilds the marker only when that differs from the direction last drawn
 * (prevDirection). Sensing circles follow the marker: each rebuild shows or removes them per
 * showCircles, and removeMarker removes them.
 */
package com.didi.map.destinationselector.recommend.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.destinationselector.R;
import com.didi.map.poiconfirm.recommend.entity.RecommendMarkerSensingCircles;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.sdk.poibase.model.RpcPoi;

/**
 * 推荐点Marker实例
 */
public class DestinationRecommendMarker implements Map.OnMarkerClickListener, Square {
    /**
     * Null until addMarker adds a marker to a non-null map, and null again after removeMarker;
     * isShowMarker tests only this.
     */
    protected Marker markerWrapper;
    /**
     * 文案
     */
    private String addressName;

    /**
     * rpcPoi
     */
    private RpcPoi address;

    /**
     * Set only by showMarker; getX/getY read pointF, the screen projection of this position, and
     * fall back to 0 when it is null.
     */
    private LatLng latlng;
    private PointF pointF;
    /**
     * Size of the last rendered bitmap; stays 0 until a bitmap is drawn.
     */
    private float width;
    private float height;
    private boolean onlySelShowName;// 仅选中时显示地名
    /**
     * 0 keeps the image already set in the inflated layout.
     */
    private int markerIcon;
    private Map map;
    private Context context;
    private boolean clickEnable;// 是否可以点击
    private OnRDMarkClickListener rdMarkClickListener;
    /**
     * addMarker and getX treat every value other than 0 as right.
     */
    private int direction;// 1. right  0. left
    /**
     * Horizontal anchor fraction. Example: icon 40 px wide in a 200 px bitmap gives 40 / 2 / 200 =
     * 0.1 when facing right, and 1 - 0.1 = 0.9 when facing left.
     */
    private float marginPercent;
    private final float BASE_MARGIN_LEFT = 4f; // 距离左边的原始间隔

    private RecommendMarkerSensingCircles mCircles;// 感知圈
    private boolean showCircles;// 显示感知圈
    /**
     * Direction the current bitmap was drawn with; apply compares against it.
     */
    private int prevDirection;// 之前的状态
    private float density;// 屏幕密度

    // 是否中心点
    private boolean mInCenter;

    /**
     * Reads display density from context, so context must be non-null; map may be null.
     */
    public DestinationRecommendMarker(Context context, Map map) {
        this.pointF = null;
        this.width = 0F;
        this.height = 0F;
        this.clickEnable = true;
        this.marginPercent = 0.0f;
        this.showCircles = false;

        this.context = context;
        this.map = map;
        this.direction = 1;
        this.prevDirection = 1;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void showMarker(double lat, double lng) {
        latlng = new LatLng(lat, lng);
        if (map == null) {
            // With no map the screen point is (0,0), so getY returns 0 and getX returns 0 or
            // -width.
            pointF = new PointF();
        } else {
            pointF = map.getProjection().toScreenLocation(latlng);
        }

        if (markerWrapper == null) {
            addMarker();
        } else {
            // An existing marker is only moved, not redrawn, even if direction has changed.
            markerWrapper.setPosition(latlng);
        }

        // Marks the current direction as drawn, so a following apply does nothing until direction
        // changes again.
        prevDirection = direction;
    }

    /**
     * 更新屏幕位置
     */
    public void updateScreenLocation() {
        if (latlng == null) {
            return;
        }
        // Call after the camera moves so getX/getY use fresh screen coordinates.
        pointF = map.getProjection().toScreenLocation(latlng);
    }

    /**
     * 显示透明感知圈
     *
     * @param latLng
     */
    public void showCircles(LatLng latLng) {
        if (latLng == null) {
            return;
        }

        // Keeps at most one persistent circle set, held in mCircles.
        removeCircles();

        mCircles = new RecommendMarkerSensingCircles(context, map);
        mCircles.show(latLng);
    }

    /**
     * 显示带动画的淡入淡出感知圈
     */
    public void showTransientCircles() {
        if (latlng == null) {
            return;
        }

        // These circles are not kept in mCircles, so removeCircles and removeMarker do not touch
        // them.
        RecommendMarkerSensingCircles circles = new RecommendMarkerSensingCircles(context, map,
                R.color.destination_mappoiselect_departure_sensing_circle, RecommendMarkerSensingCircles.TIME_TRANSIEN_PERIOD, 48f);
        circles.showTransientCircles(latlng);
    }

    /**
     * 移除透明感知圈
     */
    public void removeCircles() {
        // Hides only circles that are showing, but drops the reference either way.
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

    @Override
    public int getDirection() {
        return direction;
    }

    @Override
    public void setDirection(int direction) {
        // Unlike handler, this rebuilds immediately, and it records the drawn direction in
        // prevDirection so a later apply compares against the current bitmap.
        if (this.direction == direction) {
            return;
        }
        this.direction = direction;
        removeMarker();
        addMarker();
        prevDirection = direction;
    }

    public Marker getMarkerWrapper() {
        return markerWrapper;
    }

    /**
     * 移除Marker
     */
    public void removeMarker() {
        if (markerWrapper != null) {
            if (map != null) {
                map.remove(markerWrapper);
            }
            markerWrapper.getOnMarkerClickListener();
            // Detaches this object as listener so the removed marker no longer calls back into it.
            markerWrapper.setOnMarkerClickListener(null);
            markerWrapper = null;
        }
        // Circles go with the marker; removeMarker_test is the variant that leaves them.
        removeCircles();
    }

    /**
     * 移除Marker，不移除感知圈
     */
    public void removeMarker_test() {
        // Unlike removeMarker, keeps the click listener on the old marker and leaves mCircles
        // shown.
        if (markerWrapper != null) {
            if (map != null) {
                map.remove(markerWrapper);
            }
            markerWrapper = null;
        }
    }

    /**
     * @return the addressName
     */
    public String getAddressName() {
        return addressName;
    }

    /**
     * @param addressName the addressName to set
     */
    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public RpcPoi getAddress() {
        return address;
    }

    public void setAddress(RpcPoi address) {
        this.address = address;
    }

    private void addMarker() {
        View markerView = null;
        // In select-only mode the layout also follows the direction, matching the mirrored anchor.
        if (onlySelShowName) {
            markerView = LayoutInflater.from(context).inflate(direction == 0 ? R.layout.destination_pin_selector_recommend_left : R.layout.destination_pin_selector_recommend_right, null);
        } else {
            boolean leftOrientation = direction == 0;
            markerView = LayoutInflater.from(context).inflate(leftOrientation ? R.layout.destination_pin_selector_recommend_left : R.layout.destination_pin_selector_recommend_right, null);
        }

        ImageView icon = markerView.findViewById(R.id.recommend_departure_image);
        if (markerIcon != 0) {
            icon.setImageResource(markerIcon);
        }

        TextView title = markerView.findViewById(R.id.recommend_departure_name);
        // In select-only mode the name appears only for points whose base info has
        // is_recommend_absorb == 1; otherwise the title is GONE, so the bitmap holds just the
        // icon.
        if (onlySelShowName) {
            // 非吸附推荐点不显示名称
            if (address == null || !address.isBaseInforNotEmpty() || address.base_info.is_recommend_absorb != 1) {
                title.setVisibility(View.GONE);
            } else {
                editNameView(title);
            }
        } else {
            editNameView(title);
        }

        Bitmap bitmap = convertViewToBitmap(markerView);
        // On a missing bitmap no marker is added and width/height keep their previous values.
        if (bitmap == null) {
            return;
        }

        width = bitmap.getWidth();
        height = bitmap.getHeight();

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latlng).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        // Uses z-index level 6 from the shared PoiConfirmCommonUtil scale.
        markerOptions.zIndex(PoiConfirmCommonUtil.getZIndex(6));

        if (onlySelShowName) {
            // 仅选中时显示名字
            if (address == null || !address.isBaseInforNotEmpty() || address.base_info.is_recommend_absorb != 1) {
                // Icon-only bitmap, so the anchor is its horizontal centre.
                marginPercent = 0.5f;
            } else {
                marginPercent = icon.getWidth() * 1f / 2 / width;
                if (direction == 0) {
                    marginPercent = 1 - marginPercent;
                }
            }
        } else {
            marginPercent = icon.getWidth() * 1f / 2 / width;
            if (direction == 0) {
                marginPercent = 1 - marginPercent;
            }
        }

        // Vertical anchor 0.5 puts the position at the bitmap's vertical middle.
        markerOptions.anchor(marginPercent, 0.5f);

        // Without a map, width and height are still set from the bitmap but markerWrapper stays
        // null.
        if (map != null) {
            markerWrapper = map.addMarker("pin_recommend_marker", markerOptions);
            if (markerWrapper != null) {
                markerWrapper.setOnMarkerClickListener(this);
                markerWrapper.hideInfoWindow();
            }
        }

        // showCircles is read on every rebuild, so setShowCircles takes effect at the next
        // addMarker.
        if (showCircles) {
            showCircles(latlng);
        } else {
            removeCircles();
        }
    }

    private void editNameView(TextView title) {
        // One-element array lets PoiConfirmCommonUtil.rule report the number of lines it produced
        // alongside the formatted text.
        int[] lineNum = new int[]{0};
        title.setText(PoiConfirmCommonUtil.rule(addressName, lineNum));
        if (lineNum[0] > 1) {
            title.setGravity(Gravity.LEFT);
        } else {
            title.setGravity(Gravity.CENTER);
        }
        // INVISIBLE rather than GONE keeps the title's space, so bitmap size and anchor match the
        // other languages.
        if (LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US")) {
            title.setVisibility(View.INVISIBLE);
        }else {
            title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param showName 是否显示名称
     */
    public void updateMarkerIcon(boolean showName) {
        if (markerWrapper == null || !markerWrapper.isVisible()) {
            return;
        }

        View markerView = LayoutInflater.from(context).inflate(R.layout.destination_pin_selector_recommend_right, null);

        ImageView icon = markerView.findViewById(R.id.recommend_departure_image);
        if (markerIcon != 0) {
            icon.setImageResource(markerIcon);
        }

        TextView title = markerView.findViewById(R.id.recommend_departure_name);
        if (showName) {
            editNameView(title);
        } else {
            title.setVisibility(View.GONE);
        }

        Bitmap bitmap = convertViewToBitmap(markerView);
        if (bitmap == null) {
            return;
        }

        width = bitmap.getWidth();
        height = bitmap.getHeight();

        if (showName) {
            // Same icon-centre anchor as addMarker for a right-facing bitmap, e.g. 40 px icon in
            // 160 px bitmap gives 0.125.
            marginPercent = icon.getWidth() * 1f / 2 / width;
        } else {
            marginPercent = 0.5f;
        }

        markerWrapper.setIcon(context, BitmapDescriptorFactory.fromBitmap(bitmap));
        markerWrapper.setAnchor(marginPercent, 0.5f);
    }

    /**
     * @return 是否添加Marker
     */
    public boolean isShowMarker() {
        return markerWrapper != null;
    }

    public boolean isClickEnable() {
        return clickEnable;
    }

    /**
     * 是否可点击
     *
     * @param clickEnable
     */
    public void setClickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
    }

    /**
     * 将一个 View 转换为图片
     *
     * @param v
     * @return bitmap
     */
    private static Bitmap convertViewToBitmap(View v) {
        if (v == null) {
            return null;
        }
        v.setDrawingCacheEnabled(true);
        ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    public void setMarkerIcon(int markerIcon) {
        this.markerIcon = markerIcon;
    }

    public void setOnlySelShowName(boolean onlySelShowName) {
        this.onlySelShowName = onlySelShowName;
    }

    @Override
    public boolean onMarkerClick(Marker didiMarker) {
        if (map != null) {
            CameraPosition cameraPosition = map.getCameraPosition();
            if (cameraPosition != null) {
                LatLng latLng = cameraPosition.target;
                if (latLng != null) {
                    // Exact equality: the listener is skipped only when the camera target is
                    // already precisely this point.
                    if (Double.compare(latLng.latitude, latlng.latitude) == 0 &&
                            Double.compare(latLng.longitude, latlng.longitude) == 0) {
                        return true;
                    }
                    if (rdMarkClickListener != null) {
                        rdMarkClickListener.onClick(this);
                        return true;
                    }
                    return true;
                }
            }
        }
        return true;
    }

    public interface OnRDMarkClickListener {
        public void onClick(DestinationRecommendMarker marker);
    }

    /**
     * Left edge of the screen box. A left-facing marker extends left of its point: pointF.x = 300,
     * width = 120 gives 180; facing right it gives 300.
     */
    @Override
    public double getX() {
        if (pointF == null) {
            return 0.0f;
        }
        if (direction == 0) {// 左边
            return pointF.x - width;
        } else {
            return pointF.x;
        }
    }

    @Override
    public double getY() {
        // The projected point itself, not the top edge of the bitmap.
        return pointF == null ? 0.0f : pointF.y;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    /**
     * Returns 0 before showMarker has set a position.
     */
    public double getLongitude() {
        return latlng != null ? latlng.longitude : 0.0f;
    }

    public double getLatitude() {
        return latlng != null ? latlng.latitude : 0.0f;
    }

    /**
     * Records the direction only; the marker is redrawn later by apply.
     */
    @Override
    public void handler(int state) {
        direction = state;
    }

    @Override
    public void apply() {
        // Rebuilds only when the recorded direction differs from the drawn one, then marks it as
        // drawn.
        if (prevDirection == direction) {
            return;
        }
        removeMarker();
        addMarker();
        prevDirection = direction;
    }

    @Override
    public int compareTo(Square another) {
        if (this == another || another == null) {
            return 0;
        }
        if (!(another instanceof DestinationRecommendMarker)) {
            return 0;
        }
        // Only x is compared, and equal x compares as equal; non-marker squares and null compare
        // as equal.
        return Double.compare(this.getX(), another.getX());
    }

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    public boolean isInCenter() {
        return mInCenter;
    }

    public void setInCenter(boolean inCenter) {
        mInCenter = inCenter;
    }

    public void setShowCircles(boolean showCircles) {
        this.showCircles = showCircles;
    }

    public boolean needShowCircles() {
        return showCircles;
    }
}
