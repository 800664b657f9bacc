/*
 * A RecyclerView that creates one ItemClickTouchListener on demand and passes item click and
 * long-click listeners to it. Both setters share that single instance, so setting both listeners
 * adds only one touch listener.
 */
package com.dradarix.nagini.views.recyclerview;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

public class BearyRecyclerView extends RecyclerView {

    private ItemClickTouchListener itemTouchListener;

    public BearyRecyclerView(Context context) {
        // The shorter constructors chain to the three-argument one with null attributes and
        // defStyle 0.
        this(context, null);
    }

    public BearyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BearyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // The touch listener is created on first use only; later calls reuse it instead of adding
        // another.
        if (itemTouchListener == null) {
            itemTouchListener = new ItemClickTouchListener(getContext(), this);
            addOnItemTouchListener(itemTouchListener);
        }
        itemTouchListener.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        if (itemTouchListener == null) {
            itemTouchListener = new ItemClickTouchListener(getContext(), this);
            addOnItemTouchListener(itemTouchListener);
        }
        itemTouchListener.setOnItemLongClickListener(listener);
    }
}
