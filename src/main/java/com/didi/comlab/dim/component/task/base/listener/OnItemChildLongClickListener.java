package com.didi.comlab.dim.component.task.base.listener;

import android.view.View;

import com.didi.comlab.dim.component.task.base.BaseQuickAdapter;

/**
 * Description: Child Item Long Click Listener <br>
 */
public interface OnItemChildLongClickListener {
    boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
}
