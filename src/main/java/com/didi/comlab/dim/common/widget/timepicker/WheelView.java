/*
 * Builds a picker wheel as a vertical LinearLayout whose children are recreated by rebuildItems
 * whenever the adapter, its data, the current item, the visible count, the cyclic flag or the
 * wrong state changes. Touch input runs from onTouchEvent into setCurrentItem, which wraps or
 * rejects the index, rebuilds the rows and tells the changing listeners. The scrolling flag
 * brackets a drag for the scroll listeners and is cleared by stopScrolling on release or cancel.
 * The row height is the view height divided by visibleItems, and both the weighted row layout and
 * the touch arithmetic depend on it.
 */
package com.didi.comlab.dim.common.widget.timepicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.comlab.dim.common.widget.R;
import com.didi.comlab.dim.common.widget.timepicker.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: shows visibleItems rows of the adapter's item views centred on the current
 * item (a cyclic wheel wraps round, otherwise empty items fill the rows past either end). A
 * vertical drag moves the current item by whole rows; a tap on a row reports that item.
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean cyclic = false;
    private boolean wrongState = false;
    /**
     * Set on the first whole-row move, so that ACTION_UP can tell a drag from a tap; stopScrolling
     * clears it.
     */
    private boolean scrolling = false;
    /**
     * Touch anchor, advanced by whole rows as the wheel steps so that the leftover distance
     * carries into the next move.
     */
    private float lastTouchY;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    /**
     * Any change to the adapter's data, or its invalidation, rebuilds every row.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Detaching from the previous adapter stops its data changes from rebuilding this wheel.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        rebuildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to index (wrapped round on a cyclic wheel; ignored past the ends otherwise) and tells
     * the changing listeners. The move is made at once, animated or not.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Floor modulo keeps negative indexes in range: with 10 items, -3 becomes 7 and 12
            // becomes 2.
            index = ((index % count) + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuildItems();
        // Iterating over a copy lets a listener add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildItems();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuildItems();
    }

    /**
     * In the wrong state the current item's text takes the warning colour.
     */
    public void setWrongState(boolean wrongState) {
        this.wrongState = wrongState;
        rebuildItems();
    }

    public void stopScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    private int rowHeight() {
        // Both maxima keep the result at least 1, so the touch arithmetic never divides by zero
        // before layout (height 0) or with visibleItems 0.
        return Math.max(1, getHeight() / Math.max(1, visibleItems));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps the parent from intercepting the rest of this gesture, so a vertical
                    // drag stays with the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The cast truncates toward zero, so only whole rows count. With rowHeight 100,
                // lastTouchY 300 and y 130, rows is 1: the finger moved up, so the wheel goes to
                // the next item.
                int rows = (int) ((lastTouchY - event.getY()) / rowHeight());
                if (rows != 0) {
                    if (!scrolling) {
                        scrolling = true;
                        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                            listener.onScrollingStarted(this);
                        }
                    }
                    // In that example lastTouchY becomes 200, which keeps the 70 px remainder
                    // toward the next row.
                    lastTouchY -= rows * rowHeight();
                    int target = currentItem + rows;
                    if (!cyclic) {
                        // Clamping makes a drag past either end stop on the first or last item,
                        // where setCurrentItem would otherwise ignore the move.
                        target = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, target));
                    }
                    setCurrentItem(target, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!scrolling) {
                    // Maps the tapped row to an item. With visibleItems 5 and currentItem 7, a tap
                    // in the top row (y below rowHeight) gives 7 + 0 - 2 = 5.
                    int index = currentItem + (int) (event.getY() / rowHeight()) - visibleItems / 2;
                    int count = viewAdapter.getItemsCount();
                    if (cyclic) {
                        index = ((index % count) + count) % count;
                    }
                    // On a non-cyclic wheel, a tap on an empty filler row falls outside 0..count-1
                    // and reports nothing.
                    if (index >= 0 && index < count) {
                        for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                stopScrolling();
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopScrolling();
                return true;
            default:
                return true;
        }
    }

    private void rebuildItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        int half = visibleItems / 2;
        // Rows run from half above the current item to the rest below it. With visibleItems 5 and
        // currentItem 7 they are 5..9; on a cyclic wheel of 10 items, a row of -2 shows item 8.
        for (int row = currentItem - half; row < currentItem - half + visibleItems; row++) {
            int index = cyclic && count > 0 ? ((row % count) + count) % count : row;
            // convertView is null, so each rebuild gets fresh views. An index outside the items,
            // or a null from getItem, falls back to the empty item.
            View item = index >= 0 && index < count ? viewAdapter.getItem(index, null, this) : null;
            if (item == null) {
                item = viewAdapter.getEmptyItem(null, this);
            }
            // A composite item view is searched for its showText child; if that child is not a
            // TextView, the colour is left alone.
            View text = item instanceof TextView ? item : item.findViewById(R.id.showText);
            if (text instanceof TextView) {
                int color = row != currentItem ? R.color.unSelectTextColor
                        : wrongState ? R.color.selectTextWrongColor : R.color.selectTextColor;
                ((TextView) text).setTextColor(getResources().getColor(color));
            }
            // Height 0 with weight 1 gives each row an equal share of the height, which is the
            // size rowHeight assumes.
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }
}
