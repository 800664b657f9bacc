/*
 * Callback for a click on a whole item, given the adapter, the item view and its position.
 */
package com.didi.comlab.dim.component.task.base.listener;

import android.view.View;

import com.didi.comlab.dim.component.task.base.BaseQuickAdapter;

/**
 * Description: Item Click Listener <br>
 */
public interface OnItemClickListener {
    void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
