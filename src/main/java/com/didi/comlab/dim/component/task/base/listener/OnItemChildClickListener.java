/*
 * Callback receiving the adapter, the clicked child view inside an item, and that item's position.
 */
package com.didi.comlab.dim.component.task.base.listener;

import android.view.View;

import com.didi.comlab.dim.component.task.base.BaseQuickAdapter;

/**
 * Description: Child Item Click Listener <br>
 */
public interface OnItemChildClickListener {
    void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
