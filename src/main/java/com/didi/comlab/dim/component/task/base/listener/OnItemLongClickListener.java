/*
 * Callback for a long press on an item, given its adapter, view and position; it returns a boolean
 * to the caller.
 */
package com.didi.comlab.dim.component.task.base.listener;

import android.view.View;

import com.didi.comlab.dim.component.task.base.BaseQuickAdapter;

/**
 * Description: Long Click Listener <br>
 */
public interface OnItemLongClickListener {
    boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
}
