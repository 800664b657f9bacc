/*
 * Returns how many grid spans an item of a given view type and position occupies.
 */
package com.didi.comlab.dim.component.task.base.listener;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Description: GridLayout span helper <br>
 */
public interface GridSpanSizeLookup {
    int getSpanSize(GridLayoutManager layoutManager, int viewType, int position);
}
