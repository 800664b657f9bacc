/*
 * Rebuilds a horizontal row of labels from a list of sub-places on each setData call. A tapped
 * label reports its sub-place and its position in the list. With no listener set, taps are
 * ignored.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

/**
 * The sub-places of an address row (gates, terminals), one tappable label each; hidden when the
 * place has none.
 */
public class SubPoiView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(RpcPoi subPoi, int subPoiIndex);
    }

    private OnItemClickListener itemClickListener;

    public SubPoiView(Context context) {
        this(context, null);
    }

    public SubPoiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemClickLister(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setData(List<RpcPoi> subPois) {
        // Old labels go first, so repeated calls never stack rows.
        removeAllViews();
        if (subPois == null || subPois.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (int i = 0; i < subPois.size(); i++) {
            final RpcPoi subPoi = subPois.get(i);
            // Copied into a final local because the click listener captures it.
            final int index = i;
            // Inflated with no parent, so the item root's layout attributes are dropped and
            // addView gives it LinearLayout's default wrap-content params.
            TextView label = (TextView) inflate(getContext(), R.layout.poi_one_address_sub_poi_item, null);
            // A sub-place without base_info shows an empty label.
            label.setText(subPoi.base_info == null ? "" : subPoi.base_info.displayname);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(subPoi, index);
                    }
                }
            });
            addView(label);
        }
    }
}
