/*
 * Setters an adapter exposes to register item and child-view click and long-click callbacks, plus
 * a grid span-size lookup.
 */
package com.didi.comlab.dim.component.task.base.listener;

/**
 * Description: RecyclerView Item Base Listener <br>
 */
public interface BaseListenerImp {
    void setOnItemChildClickListener(OnItemChildClickListener listener);

    void setOnItemChildLongClickListener(OnItemChildLongClickListener listener);

    void setOnItemClickListener(OnItemClickListener listener);

    void setOnItemLongClickListener(OnItemLongClickListener listener);

    void setGridSpanSizeLookup(GridSpanSizeLookup lookup);
}
