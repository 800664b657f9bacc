package com.didi.comlab.dim.common.widget.timepicker.adapters;

import android.content.Context;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    // items
    protected T items[];

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes return null instead of throwing, so the wheel can ask for positions
        // past either end.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            // A null element at a valid index throws here.
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The array is read on every call, so a later reassignment of items changes the count at
        // once.
        return items.length;
    }
}
