/*
 * Shows one row of a route editor (a start, end or waypoint) with a city label, a hidden city
 * search field and an erasable address field, all backed by a shared WayPointDataPair. The
 * constructor fills the views from that pair, and callers then attach a CityandAddressItemListener
 * to hear about address typing, city typing and waypoint deletion. setRpcPoi and setRpcCity write
 * selections back into the pair and refresh the fields without reporting those changes as typing.
 * Tapping the city label switches to city search mode; setDisplayCityMode or resetCityDisplayMode
 * switches back.
 */
package com.sdk.address.waypoint.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.util.DensityUtil2;
import com.sdk.address.util.AddressUtils;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

/**
 * 包含选择城市、搜索地址的容器
 */
public class WayPointCityAndAddressContainer
        extends RelativeLayout {

    private ImageView pointIcon = null; // 位置图标，起点为绿色，终点为橙色
    private TextView cityTextView = null; // 显示选择城市
    private ImageView cityDropIcon = null; // 城市下拉图标

    /**
     * Row background that draws the bottom divider; it is told whether the row is editable and
     * which address type it holds.
     */
    private WayPointCityAndAddressLinerLayout lineLayout = null;
    private EditText cityEditText = null; // 搜索城市，输入城市名称时，显示此输入框
    private WayPointEditTextErasable addressEditText = null; // 搜索地址

    private OnChangeModeListener changeModeListener = null;
    private CityandAddressItemListener cityAddressListener = null;

    private boolean addressCallbackEnabled = true;//是否在AfterTextChange通知外部地址的改变
    /**
     * Gates the city text callback the same way addressCallbackEnabled gates the address one; the
     * city watcher resets it to true after each change.
     */
    private boolean cityCallbackEnabled = true;

    /**
     * Held by reference, so setRpcPoi and setRpcCity also change the pair object the caller passed
     * in.
     */
    public WayPointDataPair dataPair = new WayPointDataPair();
    /**
     * Copied from the address param; only resetCityDisplayMode reads it, and when it is false that
     * method leaves the city views as they are.
     */
    private boolean showSelectCity = true;

    private RpcPoiBaseInfo searchTarget = new RpcPoiBaseInfo();
    private AddressParam addressParam;

    /**
     * Clones the param but keeps dataPair as passed; if the pair has a POI but no city, the city
     * is derived from the POI's base info before the views are filled.
     */
    public WayPointCityAndAddressContainer(Context context, WayPointDataPair dataPair, AddressParam addressParam) {
        super(context);
        this.addressParam = addressParam.clone();
        this.showSelectCity = addressParam.showSelectCity;
        this.dataPair = dataPair;
        if (this.dataPair.rpcCity == null && this.dataPair.rpcPoi != null) {
            this.dataPair.rpcCity = AddressUtils.toRpcCity(this.dataPair.rpcPoi.base_info);
        }
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_search_city_and_address_item, this);
        // Rows are a fixed 40dp high and full width, with LinearLayout.LayoutParams matching a
        // LinearLayout parent.
        int singleItemHeight = DensityUtil2.dip2px(getContext(), 40);
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, singleItemHeight));
        this.lineLayout = findViewById(R.id.way_point_city_address_liner_layout);
        // Divider drawing follows editability: read-only rows draw no divider, and the end row
        // never does.
        this.lineLayout.setDrawLine(this.dataPair.isEnableEdit);
        this.lineLayout.setAddressType(this.dataPair.addressType);
        this.pointIcon = findViewById(R.id.way_point_search_address_item_image_view);
        this.cityTextView = findViewById(R.id.way_point_text_select_city);
        if (dataPair.rpcCity != null) {
            setCityViewEditText(this.dataPair.rpcCity.name);
        }

        this.cityDropIcon = findViewById(R.id.way_point_city_drop_view);
        this.cityEditText = findViewById(R.id.way_point_edit_search_city);
        this.cityEditText.addTextChangedListener(cityTextWatcher);

        this.addressEditText = findViewById(R.id.way_point_edit_search_address);
        this.addressEditText.addTextChangedListener(addressTextWatcher);
        // Setting the initial address text fires addressTextWatcher, but no listener can be
        // attached yet, so nothing is reported.
        if (dataPair.rpcPoi != null && dataPair.rpcPoi.isBaseInforNotEmpty()) {
            this.addressEditText.setText(dataPair.rpcPoi.base_info.displayname);
        }
        setEditEnabled(dataPair.isEnableEdit);
        setImageInView(dataPair);
        // The icon acts as a delete button only for editable waypoints; tapping it on start, end
        // or read-only rows does nothing.
        this.pointIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 途经点：点击图标删除自身
                if (dataPair.addressType == AddressParam.ADDRESS_TYPE_WAYPOINT && dataPair.isEnableEdit) {
                    AddressTrack.trackWaypointDelete();
                    ((ViewGroup) getParent()).removeView(WayPointCityAndAddressContainer.this);
                    if (cityAddressListener != null) {
                        cityAddressListener.onItemDeleted(WayPointCityAndAddressContainer.this);
                    }
                }
            }
        });
    }

    /**
     * Read-only rows hide the drop icon, grey out both texts, make the address field unfocusable
     * and never get the city click listener, so city search cannot be opened by tapping.
     */
    private void setEditEnabled(boolean isEnable){
        if (!isEnable) {
            cityDropIcon.setVisibility(View.GONE);
            addressEditText.setFocusable(false);
            addressEditText.setTextColor(getResources().getColor(R.color.way_point_text_disable_color));
            cityTextView.setTextColor(getResources().getColor(R.color.way_point_text_disable_color));
        } else {
            addressEditText.setFocusable(true);
            cityTextView.setOnClickListener(cityClickListener);
        }
    }

    public void setChangeModeListener(OnChangeModeListener changeModeListener) {
        this.changeModeListener = changeModeListener;
    }

    public void setCityandAddressItemListener(CityandAddressItemListener listener) {
        this.cityAddressListener = listener;
    }

    public void setSearchCityMode() {
        if (cityTextView != null) {
            cityTextView.setVisibility(View.GONE);
            cityDropIcon.setVisibility(View.GONE);
        }
        if (cityEditText != null) {
            cityEditText.setVisibility(View.VISIBLE);
            cityEditText.requestFocus();
        }
    }

    public void setDisplayCityMode() {
        if (cityTextView != null) {
            cityTextView.setVisibility(View.VISIBLE);
            cityDropIcon.setVisibility(View.VISIBLE);
        }
        if (cityEditText != null) {
            cityEditText.setVisibility(View.GONE);
        }
    }

    /**
     * A null POI, or one without base info, just blanks the address field; otherwise the name is
     * shown with the cursor at its end and the city is taken from the POI.
     */
    public void setRpcPoi(RpcPoi poi) {
        this.dataPair.rpcPoi = poi;
        if (poi == null || poi.base_info == null) {
            setAddressViewEditText("", false);
            return;
        }
        setAddressViewEditText(poi.base_info.displayname, false);
        addressEditText.setSelection(addressEditText.getText().length());
        // Passing false keeps setRpcCity from calling setRpcPoi(null) and clearing the POI that
        // was just set.
        setRpcCity(AddressUtils.toRpcCity(poi.base_info), false);
    }

    /**
     * Acts only when both the new and the stored city are non-null and their cityId values differ.
     * For example, stored id 1 and new id 1 change nothing, and a null stored city is never
     * replaced here.
     */
    public void setRpcCity(RpcCity city, boolean isNeedCleanPoi) {
        if (city != null && this.dataPair.rpcCity != null && this.dataPair.rpcCity.cityId != city.cityId) {
            setCityViewEditText(city.name);
            this.dataPair.rpcCity = city;
            setDisplayCityMode();
            if (isNeedCleanPoi) {
                setRpcPoi(null);
            }
        }
    }

    /**
     * 改变地址输入框内容，isNeedNotifyCallback 为 false 时不通知外部 **
     */
    public void setAddressViewEditText(String newText, boolean isNeedNotifyCallback) {
        // The flag is cleared just before setText so the watcher skips this one change;
        // afterTextChanged then sets it back to true, so only this call is silenced.
        addressCallbackEnabled = isNeedNotifyCallback;
        addressEditText.setText(newText);
    }

    public void setSelectAllState() {
        addressEditText.requestFocus();
        Selection.selectAll(addressEditText.getText());
    }

    public void showSoftInputDelayed() {
        // Waits 100 ms on this view's message queue before asking the input method to show the
        // keyboard for the address field.
        postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(addressEditText, 0);
            }
        }, 100);
    }

    /**
     * 直接设置显示的城市名称 **
     */
    public void setCityViewEditText(String cityName) {
        // The label shows the name after AddressUtils.trimCitySuffix, not the raw city name.
        cityTextView.setText(AddressUtils.trimCitySuffix(getContext(), cityName));
    }

    public void setAddressEditFocus() {
        addressEditText.requestFocus();
    }

    /**
     * Chooses the icon and hint by address type: green for start and any unknown type, orange for
     * end, and for waypoints a delete icon when editable or a blue dot when not.
     */
    private void setImageInView(WayPointDataPair dataPair) {
        switch (dataPair.addressType) {
            case AddressParam.ADDRESS_TYPE_START:
                pointIcon.setImageResource(R.drawable.poi_select_report_green_dot);
                addressEditText.setHint(getResources().getText(R.string.base_one_address_from));
                break;
            case AddressParam.ADDRESS_TYPE_END:
                addressEditText.setHint(getResources().getText(R.string.base_one_address_to));
                pointIcon.setImageResource(R.drawable.poi_select_report_orange_dot);
                break;
            case AddressParam.ADDRESS_TYPE_WAYPOINT:
                addressEditText.setHint(getResources().getText(R.string.base_one_address_to));
                if (dataPair.isEnableEdit) {
                    pointIcon.setImageResource(R.drawable.way_point_delete);
                } else {
                    pointIcon.setImageResource(R.drawable.poi_select_report_blue_dot);
                }
                break;
            default:
                pointIcon.setImageResource(R.drawable.poi_select_report_green_dot);
        }
    }

    /**
     * 在搜索页刷新地址输入框的提示文本 **
     */
    public void refreshHint() {
        switch (dataPair.addressType) {
            case AddressParam.ADDRESS_TYPE_START:
                addressEditText.setHint(getResources().getText(R.string.poi_one_address_way_point_start_hint));
                break;
            case AddressParam.ADDRESS_TYPE_END:
                addressEditText.setHint(getResources().getText(R.string.poi_one_address_way_point_end_hint));
                break;
            case AddressParam.ADDRESS_TYPE_WAYPOINT:
                // Appends the row's child index, so a waypoint that is the third child gets the
                // hint followed by 2, and a detached row gets -1.
                addressEditText.setHint(getResources().getString(R.string.poi_one_address_way_point_hint) + getIndexFromParent());
                break;
        }
    }

    /**
     * 获得自己在容器中的索引 **
     */
    private int getIndexFromParent() {
        ViewGroup vg = (ViewGroup) getParent();
        int index = -1;
        if (vg != null) {
            index = vg.indexOfChild(this);
        }
        return index;
    }

    public EditText getSearchCityEditTextErasable() {
        return cityEditText;
    }

    public WayPointEditTextErasable getSearchAddressEditTextErasable() {
        return addressEditText;
    }

    public int getAddressType() {
        return dataPair.addressType;
    }

    /**
     * Leaves the views untouched when city selection is turned off in the params.
     */
    public void resetCityDisplayMode() {
        if (showSelectCity) {
            cityTextView.setVisibility(View.VISIBLE);
            cityDropIcon.setVisibility(View.VISIBLE);
            cityEditText.setVisibility(View.GONE);
        }
    }

    public void setDisableEditColor() {
    }

    public void setEnableEditColor() {
    }

    /**
     * 获取地点搜索对象
     */
    public RpcPoiBaseInfo getSearchTargetAddress() {
        // Prefers the chosen POI's base info; without one, a base info is built from the stored
        // city so a target is still returned.
        if (this.dataPair.rpcPoi != null && this.dataPair.rpcPoi.isBaseInforNotEmpty()) {
            this.searchTarget = this.dataPair.rpcPoi.base_info;
        } else {
            this.searchTarget = AddressUtils.toRpcPoiBaseInfo(this.dataPair.rpcCity, this.getContext());
        }
        return this.searchTarget;
    }

    private TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (cityAddressListener != null && addressCallbackEnabled) {// 设置了addressCallbackEnabled为false就不会触发
                cityAddressListener.onAddressTextChanged(editable, WayPointCityAndAddressContainer.this);
            }
            addressCallbackEnabled = true;
        }
    };

    private View.OnClickListener cityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setSearchCityMode();
        }
    };
    private TextWatcher cityTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (cityAddressListener != null && cityCallbackEnabled) {
                cityAddressListener.onCityTextChanged(editable, WayPointCityAndAddressContainer.this);
            }
            cityCallbackEnabled = true;
        }
    };

    public interface OnChangeModeListener {

    }

    /**
     * Callbacks a row makes to its owner; onItemDeleted fires after the row has already left its
     * parent.
     */
    public interface CityandAddressItemListener {
        void onAddressTextChanged(Editable editable, WayPointCityAndAddressContainer container);

        void onCityTextChanged(Editable editable, WayPointCityAndAddressContainer container);

        void onItemDeleted(WayPointCityAndAddressContainer container);

    }
}
