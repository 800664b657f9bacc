/*
 * Keeps a vertical stack of city-and-address rows for a trip with waypoints and reports row events
 * to the IWayPointHeaderistener. setAddressParam builds the stack from the param's pair list, and
 * the add button inserts new waypoint rows. Each row's focus and text callbacks go to that
 * listener. On focus, the row is stored in currentFocusItem and its target address and city_id are
 * copied into the shared AddressParam before the listener is asked for results. The listener must
 * be set before rows gain focus, because the focus handlers call it unguarded.
 */
package com.sdk.address.waypoint.widget;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sdk.address.R;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.fastframe.CollectionUtils;
import com.sdk.address.util.AddressUtils;
import com.sdk.address.waypoint.IWayPointHeaderistener;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

public class WayPointHeaderView extends ConstraintLayout {

    /**
     * Holds one WayPointCityAndAddressContainer per row; every loop in this class casts its
     * children to that type, so no other view may be added here.
     */
    private ViewGroup containerLayout = null;

    private AddressParam addressParam = null;
    /**
     * Row whose city or address field last gained focus; it is never cleared on blur, and
     * hasDuplicateNeighbor compares against its neighbours.
     */
    private WayPointCityAndAddressContainer currentFocusItem = null;

    public ImageView addButton = null;

    private IWayPointHeaderistener poiSelectListener = null;

    /**
     * Background of containerLayout, cast to LayerDrawable at inflation; setBackGroundView moves
     * its first layer.
     */
    private LayerDrawable backgroundDrawable = null;

    /**
     * A 48dp left inset for the background's first layer. Field initializers run after the super
     * constructor, so getContext() is already available here.
     */
    private int insetLeft = AddressUtils.dpToPx(getContext(), 48);

    public WayPointHeaderView(Context context) {
        super(context);
        initView();
    }

    public WayPointHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WayPointHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates into this view itself, so the findViewById lookups below find the inflated
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_city_address_header, this);
        containerLayout = findViewById(R.id.way_point_address_container);
        backgroundDrawable = (LayerDrawable) containerLayout.getBackground();
        addButton = findViewById(R.id.way_point_add_button);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new waypoint row goes through the isLocatePoint path, so it takes the first
                // row's city and lands before the last row. Once the stack holds four rows the add
                // button is hidden; onItemDeleted shows it again.
                WayPointDataPair pair = new WayPointDataPair();
                // 5: waypoint item
                pair.addressType = AddressParam.ADDRESS_TYPE_WAYPOINT;
                addAddressItem(pair, true);
                if (getAddressItemCount() == 4) {
                    addButton.setVisibility(GONE);
                }

                AddressTrack.trackWaypointAddClick();
            }
        });
    }

    // refreshes the hint of every waypoint item
    private void resetWayPointItems() {
        for (int i = 0; i < containerLayout.getChildCount(); i++) {
            WayPointCityAndAddressContainer addressContainer = (WayPointCityAndAddressContainer) containerLayout.getChildAt(i);
            if (addressContainer.dataPair.addressType == AddressParam.ADDRESS_TYPE_WAYPOINT) {
                addressContainer.refreshHint();
            }
        }
    }

    public void setAddressParam(AddressParam addressParam) {
        this.addressParam = addressParam;
        // setAddressPairs only appends, so rows already in the container stay and the new ones
        // follow them.
        setAddressPairs(addressParam.wayPointDataPairList);
    }

    /***********************************************************************************************
     * 以下为对子view的操作等
     **********************************************************************************************/
    private void setAddressPairs(ArrayList<WayPointDataPair> list) {
        PoiLog.log("WayPointHeaderView", "setAddressToFocusItem ==" +
                (!CollectionUtils.isEmpty(list) ? AddressUtils.pairsToString(list) : "PairList is empty"));

        // restore the address item
        int uneditableCount = 0;

        // When CollectionUtils.isEmpty reports the list empty, no rows are added and the
        // background and focus are left as they are.
        if (!CollectionUtils.isEmpty(list)) {
            boolean isContainsCityItem = false;
            for (int i = 0; i < list.size(); i++) {
                addAddressItem(list.get(i), false);
                // 2: city item
                if (list.get(i).addressType == AddressParam.ADDRESS_TYPE_END) {
                    isContainsCityItem = true;
                }

                if (!list.get(i).isEnableEdit) {
                    uneditableCount++;
                }
            }

            // If the list had no END-type pair, an editable END-type row with the first row's city
            // is appended last. For example, two pairs without one become three rows, the third
            // being the new END-type row.
            if (!isContainsCityItem) {
                WayPointDataPair pair = new WayPointDataPair();
                pair.addressType = AddressParam.ADDRESS_TYPE_END;
                WayPointCityAndAddressContainer container = ((WayPointCityAndAddressContainer)containerLayout.getChildAt(0));
                pair.rpcCity = container.dataPair.rpcCity;
                pair.isEnableEdit = true;
                addAddressItem(pair, false);
            }

            // Both steps run after every row exists, so focus goes to the first row with a null
            // rpcPoi across the whole stack.
            setBackGroundView(uneditableCount);
            setFocusInFirstEditItem();
        }
    }

    private void setBackGroundView(int uneditableCount) {
        // The top inset is 40dp per uneditable row. For example, two uneditable pairs give layer 0
        // an 80dp top inset alongside its 48dp left inset.
        int insetTop = AddressUtils.dpToPx(getContext(), 40) * uneditableCount;
        backgroundDrawable.setLayerInset(0, insetLeft, insetTop, 0, 0);
    }

    private WayPointCityAndAddressContainer.OnChangeModeListener changeModeListener = new WayPointCityAndAddressContainer.OnChangeModeListener() {

    };

    /**
     * With isLocatePoint true, the pair takes the city of the row at index 0, so such a row must
     * already exist. The row is then inserted before the current last row, focus moves to the
     * first empty row, and the listener's tips are dismissed. With false, the row is appended at
     * the end.
     */
    public void addAddressItem(WayPointDataPair dataPair, boolean isLocatePoint) {
        // 输入框hint为“输入途经点”逻辑补充：新增的途经点，需要根据上个城市item，判断同城异地
        if (isLocatePoint) {
            WayPointCityAndAddressContainer container = ((WayPointCityAndAddressContainer) containerLayout.getChildAt(0));
            dataPair.rpcCity = container.dataPair.rpcCity;
        }

        // Every row gets the same shared item and mode listeners.
        final WayPointCityAndAddressContainer container = new WayPointCityAndAddressContainer(getContext(), dataPair, addressParam);
        container.setCityandAddressItemListener(cityAndAddressItemListener);
        container.setChangeModeListener(changeModeListener);

        // container city EditText focus event
        container.getSearchCityEditTextErasable().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the row is remembered and the listener is asked for the city
                // list for this field. On losing focus the row's city field returns to its resting
                // display.
                if (hasFocus) {
                    currentFocusItem = container;
                    poiSelectListener.onFocusChanged(true, container.getSearchCityEditTextErasable());
                    poiSelectListener.onCityListRequested();
                } else {
                    container.resetCityDisplayMode();
                }
            }
        });

        // container address EditText Erasable focus event
        container.getSearchAddressEditTextErasable().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentFocusItem = container;
                    poiSelectListener.onAddressListRequested();
                    // sync the target address with the focused item
                    if (container.getSearchTargetAddress() != null) {
                        addressParam.targetAddress = container.getSearchTargetAddress();
                        addressParam.city_id = addressParam.targetAddress.city_id;
                    }
                    // The clear icon is shown only when the address field already holds text.
                    // updateAddressItem is then called with an empty query for this row's address
                    // type.
                    Editable address = container.getSearchAddressEditTextErasable().getText();
                    container.getSearchAddressEditTextErasable().setClearIconVisible(!TextUtils.isEmpty(address));
                    poiSelectListener.updateAddressItem(container.dataPair.addressType, addressParam, "");
                } else {
                    container.getSearchAddressEditTextErasable().setClearIconVisible(false);

                    // On blur the clear icon is hidden and the rpcPoi stored in the row's data
                    // pair is applied back to the row.
                    container.setRpcPoi(dataPair.rpcPoi);
                }
            }
        });

        if (isLocatePoint) {
            // Inserting at getChildCount() - 1 keeps the current last row at the end. For example,
            // with rows 0 to 2 the new row becomes index 2 and the old last row moves to 3.
            containerLayout.addView(container, containerLayout.getChildCount() - 1);
            setFocusInFirstEditItem();

            if (poiSelectListener != null) {
                poiSelectListener.onTipsDismissed();
            }
        } else {
            containerLayout.addView(container);
        }
        container.refreshHint();
    }

    /**
     * Address text goes to updateAddressItem as the query, city text goes to onFilterText, and
     * deletion can restore the add button.
     */
    private WayPointCityAndAddressContainer.CityandAddressItemListener cityAndAddressItemListener = new WayPointCityAndAddressContainer.CityandAddressItemListener() {

        @Override
        public void onAddressTextChanged(Editable editable, WayPointCityAndAddressContainer container) {
            // Scopes the search to the changed row's target and its city_id, as on focus; a row
            // with no target leaves them as they are.
            if (container.getSearchTargetAddress() != null) {
                addressParam.targetAddress = container.getSearchTargetAddress();
                addressParam.city_id = addressParam.targetAddress.city_id;
            }
            poiSelectListener.updateAddressItem(container.dataPair.addressType, addressParam, editable == null ? "" : editable.toString());
        }

        @Override
        public void onCityTextChanged(Editable editable, WayPointCityAndAddressContainer container) {
            if (poiSelectListener != null) {
                poiSelectListener.onFilterText(container.dataPair.addressType, editable == null ? "" : editable.toString());
            }
        }

        @Override
        public void onItemDeleted(WayPointCityAndAddressContainer container) {
            // When the container holds three children, the add button (hidden at four) is shown
            // again and waypoint hints are refreshed; the listener is then asked to confirm.
            if (containerLayout.getChildCount() == 3) {
                addButton.setVisibility(View.VISIBLE);
                resetWayPointItems();
            }

            if (poiSelectListener != null) {
                poiSelectListener.onConfirmRequested();
            }
        }
    };

    /**
     * Returns the rows' own WayPointDataPair objects in row order. Rows whose rpcPoi is null or
     * lacks base info are skipped.
     */
    public ArrayList<WayPointDataPair> getWaytPointPairList() {
        ArrayList<WayPointDataPair> list = new ArrayList<WayPointDataPair>();
        for (int i = 0; i < containerLayout.getChildCount(); i++) {
            WayPointCityAndAddressContainer addressContainer = (WayPointCityAndAddressContainer) containerLayout.getChildAt(i);
            if (addressContainer.dataPair.rpcPoi != null && addressContainer.dataPair.rpcPoi.isBaseInforNotEmpty()) {
                list.add(addressContainer.dataPair);
            }
        }
        return list;
    }

    /**
     * Only a null rpcPoi counts as empty. Returns -1 when every row has one, which isAllFilled and
     * setFocusInFirstEditItem rely on.
     */
    public int getFirstEmptyChildIndex() {
        for (int i = 0; i < containerLayout.getChildCount(); i++) {
            WayPointCityAndAddressContainer addressContainer = (WayPointCityAndAddressContainer) containerLayout.getChildAt(i);
            if (addressContainer.dataPair.rpcPoi == null) {
                return i;
            }
        }
        return -1;
    }

    public boolean isAllFilled() {
        return getFirstEmptyChildIndex() == -1;
    }

    public void setFocusInFirstEditItem() {
        int index = getFirstEmptyChildIndex();
        if (index != -1) {
            ((WayPointCityAndAddressContainer)containerLayout.getChildAt(index)).setAddressEditFocus();
        }
    }

    public void setPoiSelectHeaderViewListener(IWayPointHeaderistener listener) {
        this.poiSelectListener = listener;
    }

    public WayPointCityAndAddressContainer getCurrentFocusCityAddressItem() {
        return currentFocusItem;
    }

    /**
     * Compares targetPoi with the rows just above and below currentFocusItem. A side with no row
     * stays null, and isSamePoi treats null as no match.
     */
    public boolean hasDuplicateNeighbor(RpcPoi targetPoi) {
        RpcPoi prePoi = null;
        RpcPoi nextPoi = null;
        int currentFocusIndex = containerLayout.indexOfChild(currentFocusItem);
        if (currentFocusIndex > 0) {
            WayPointCityAndAddressContainer addressContainer = (WayPointCityAndAddressContainer) containerLayout.getChildAt(currentFocusIndex - 1);
            prePoi = addressContainer.dataPair.rpcPoi;
        }
        if (currentFocusIndex < getAddressItemCount() - 1) {
            WayPointCityAndAddressContainer addressContainer = (WayPointCityAndAddressContainer) containerLayout.getChildAt(currentFocusIndex + 1);
            nextPoi = addressContainer.dataPair.rpcPoi;
        }

        return isSamePoi(targetPoi, prePoi) || isSamePoi(targetPoi, nextPoi);
    }

    /**
     * Two POIs match only when both have base info and the first's non-empty poi_id equals the
     * second's ignoring case. For example, "abc12" and "ABC12" match, while POIs with an empty
     * first poi_id never do.
     */
    private boolean isSamePoi(RpcPoi first, RpcPoi second) {
        return first != null && first.isBaseInforNotEmpty() &&
                second != null && second.isBaseInforNotEmpty() &&
                !TextUtils.isEmpty(first.base_info.poi_id) &&
                first.base_info.poi_id.equalsIgnoreCase(second.base_info.poi_id);
    }

    public int getAddressItemCount() {
        return containerLayout.getChildCount();
    }

    public boolean hasWayPoint() {
        return getWayPointCount() > 0;
    }

    /**
     * Counts only ADDRESS_TYPE_WAYPOINT rows; hasWayPoint is true when there is at least one.
     */
    public int getWayPointCount() {
        int wayPointCount = 0;
        for (int i = 0; i < containerLayout.getChildCount(); i++) {
            WayPointCityAndAddressContainer addressContainer = (WayPointCityAndAddressContainer) containerLayout.getChildAt(i);
            if (addressContainer.dataPair.addressType == AddressParam.ADDRESS_TYPE_WAYPOINT) {
                wayPointCount++;
            }
        }
        return wayPointCount;
    }

}
