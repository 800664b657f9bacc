/*
 * A base list adapter for rows whose items each name their own layout id. Distinct layout ids are
 * numbered as view types when the adapter is built and again in updateData. getView fetches or
 * inflates a holder for the item's layout and then calls the subclass's bindView, which reads
 * child views through getChildView from the holder of the row being bound. Each holder is stored
 * as its row's tag and caches child lookups by id.
 */
package com.sdk.address.fastframe;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sdk.address.R;
import com.sdk.poibase.LayoutItem;

import java.util.HashSet;
import java.util.List;

public abstract class BaseListAdapter<T extends LayoutItem> extends BaseAdapter {
    protected Context context;
    protected List<T> items;
    protected boolean selectable;
    protected int selectedColor;

    protected String key;
    protected SparseArray<Integer> viewTypes = new SparseArray<>();
    // The list reads the type count once, when it takes the adapter, so it stays as first counted.
    private final int viewTypeCount;

    public BaseListAdapter(Context context, List<T> items, String key, boolean selectable) {
        this.key = key;
        this.selectable = selectable;
        this.context = context;
        selectedColor = this.context.getResources().getColor(R.color.poi_one_address_city_tab_text_selected_color);
        this.items = items;
        registerViewTypes(items);
        // The count is at least one, so an empty or null list still reports 1 type; with layout
        // ids A, B, A there are two types.
        viewTypeCount = Math.max(viewTypes.size(), 1);
    }

    public void updateData(List<T> items, String key) {
        this.items = items;
        this.key = key;
        // Indices are reassigned from the new list, so a layout may get a different type than
        // before; holders still check their layout id on reuse.
        viewTypes.clear();
        registerViewTypes(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == items ? 0 : (items.size());
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public T getItemAt(int position) {
        // A null list yields null; an out-of-range position throws, as List.get does.
        return null == items ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the holder of the row last passed through getView, so getChildView matches the current
     * row only while bindView runs.
     */
    private ViewHolder viewHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final T item = getItemAt(position);
        // A recycled convertView is only reused when it was inflated from this item's layout id.
        viewHolder = ViewHolder.get(context, convertView, parent, item.getLayoutId());
        bindView(getItemAt(position), position, key);
        return viewHolder.getRootView();
    }

    protected View getChildView(int id) {
        return null == viewHolder ? null : viewHolder.findView(id);
    }

    public abstract void bindView(T item, int position, String key);


    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Each layout id maps to a type index from 0 up to the count minus 1, and the id must have
        // been registered or unboxing the null value fails. A type past the count the list has
        // (a layout first seen in updateData) is ignored, so such rows are not recycled.
        int type = getItemAt(position) == null ? -1 : viewTypes.get(getItemAt(position).getLayoutId());
        return type < viewTypeCount ? type : IGNORE_ITEM_VIEW_TYPE;
    }

    private void registerViewTypes(List<T> data) {
        if (data != null) {
            HashSet<Integer> layoutId = new HashSet<Integer>();
            // The set drops duplicate ids, and its iteration order decides which id gets which
            // index, counting up from 0.
            for (LayoutItem cell : data) {
                layoutId.add(cell.getLayoutId());
            }
            int position = 0;
            for (Integer id : layoutId) {
                viewTypes.put(id, position);
                position++;
            }
        }
    }

    /**
     * ViewHolder
     */
    static class ViewHolder {
        private View rootView;
        private int layoutId;
        private SparseArray<View> views = new SparseArray<>();

        private ViewHolder(Context context, ViewGroup parent, int layoutId) {
            this.layoutId = layoutId;
            // Inflated with the parent for layout params but not attached, because the list adds
            // the row itself.
            rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            rootView.setTag(this);
        }

        static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
            // The cast expects every recycled view to carry a holder from this class, which is
            // true of the rows this adapter makes.
            if (convertView == null || ((ViewHolder) convertView.getTag()).layoutId != layoutId) {
                return new ViewHolder(context, parent, layoutId);
            } else {
                return ((ViewHolder) convertView.getTag());
            }
        }

        View getRootView() {
            return rootView;
        }

        View findView(int resId) {
            // Each id is looked up once per row view and then served from the cache; an id that is
            // not found stores null, so it is searched again next time.
            View childView = views.get(resId);
            if (childView == null) {
                childView = rootView.findViewById(resId);
                views.put(resId, childView);
            }
            return childView;
        }
    }

}
