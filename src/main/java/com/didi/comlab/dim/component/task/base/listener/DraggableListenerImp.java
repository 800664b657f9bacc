/*
 * Setters for registering drag and swipe callbacks on list items.
 */
package com.didi.comlab.dim.component.task.base.listener;

/**
 * Description: item draggable listener <br>
 */
public interface DraggableListenerImp {
    void setOnItemDragListener(OnItemDragListener listener);

    void setOnItemSwipeListener(OnItemSwipeListener listener);
}
