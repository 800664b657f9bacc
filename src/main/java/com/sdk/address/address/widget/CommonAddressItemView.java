/*
 * Shows one saved address and, when opened, slides its content left to uncover the delete button.
 * Opening needs both setExpandable(true) and setDeleteState(true); turning off either flag closes
 * the row. The owner wires taps on the content and on delete through the two listener setters, and
 * it can read isOpened and getDeleteState.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.poibase.model.common.RpcCommonPoi;

/**
 * A row of the home/work settings page: the address's name and place over a delete button that an
 * expandable row in delete state slides open (open / close).
 */
public class CommonAddressItemView extends FrameLayout {

    private final View contentView;
    private final TextView nameView;
    private final TextView addressView;
    private final TextView deleteView;
    private boolean expandable;
    private boolean deleteState;
    /**
     * True only between an open() that passed its checks and the next close().
     */
    private boolean opened;

    public CommonAddressItemView(Context context) {
        this(context, null);
    }

    public CommonAddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.poi_one_address_common_address_item, this);
        contentView = findViewById(R.id.common_address_item_content);
        nameView = findViewById(R.id.common_address_item_name);
        addressView = findViewById(R.id.common_address_item_address);
        deleteView = findViewById(R.id.common_address_item_delete);
    }

    public void setCommonAddress(RpcCommonPoi poi) {
        nameView.setText(poi.name);
        // displayName wins when it is non-empty; otherwise the raw address shows, e.g. a null
        // displayName falls back to poi.address.
        addressView.setText(TextUtils.isEmpty(poi.displayName) ? poi.address : poi.displayName);
    }

    /** Only a row holding a saved address can be opened to delete it. */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        if (!expandable) {
            close();
        }
    }

    public void setDeleteState(boolean deleteState) {
        this.deleteState = deleteState;
        if (!deleteState) {
            close();
        }
    }

    public boolean getDeleteState() {
        return deleteState;
    }

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        // Unless both flags are set, open does nothing and opened stays false.
        if (!expandable || !deleteState) {
            return;
        }
        opened = true;
        // Moves the content left by the delete button's width, e.g. -72 for a 72 px button; before
        // layout the width is 0 and the row does not move.
        contentView.setTranslationX(-deleteView.getWidth());
    }

    public void close() {
        opened = false;
        // Resets every time, even on a row that is already closed.
        contentView.setTranslationX(0);
    }

    public void setDragClickListener(OnClickListener listener) {
        // The tap goes to the content view, the part that slides, not to the whole row.
        contentView.setOnClickListener(listener);
    }

    public void setDeleteClickListener(OnClickListener listener) {
        deleteView.setOnClickListener(listener);
    }
}
