/*
 * Builds the confirmation page header by inflating one layout into this ConstraintLayout and
 * exposing its back button, city label and search-text label as public fields. Every constructor
 * runs initViews, so the fields are filled by the time construction finishes and the two setters
 * can be used.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sdk.address.R;
import com.sdk.address.util.TextHelper;

/**
 * 确认页头部view
 *
 */
public class PoiConfirmHeaderView extends ConstraintLayout {

    /** 返回键 */
    public ImageView backView = null;

    /** 城市展示view */
    public TextView cityDisplayView = null;

    /** 搜索文本view */
    public TextView editSearchAddressView = null;

    public PoiConfirmHeaderView(Context context) {
        super(context);
        initViews();
    }

    public PoiConfirmHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PoiConfirmHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates with this view as the root, which attaches the layout's children here; the
     * findViewById lookups that follow depend on that having happened first.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_confirm_header, this);
        backView = findViewById(R.id.poi_confirm_back_view);
        cityDisplayView = findViewById(R.id.poi_confirm_city_display_view);
        editSearchAddressView = findViewById(R.id.poi_confirm_edit_search_address);
    }

    public void setCityDisplayName(String cityName) {
        // A null or empty name leaves the previous city text in place rather than clearing it,
        // while setAddressTextName below sets whatever it gets, null included.
        if (!TextUtils.isEmpty(cityName)) {
            cityDisplayView.setText(TextHelper.stripCitySuffix(getContext(), cityName));
        }
    }

    public void setAddressTextName(String addressTextName) {
        editSearchAddressView.setText(addressTextName);
    }
}
