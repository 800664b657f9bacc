package com.didi.comlab.dim.common.pickerview.wheelview.adapter;

/**
 * getItem and indexOf map between positions and items, and getItemsCount bounds the positions.
 */
public interface WheelAdapter<T> {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    T getItem(int index);

    /**
     * Gets the index of the given item.
     *
     * @param o the item
     * @return the index of the item
     */
    int indexOf(T o);
}
