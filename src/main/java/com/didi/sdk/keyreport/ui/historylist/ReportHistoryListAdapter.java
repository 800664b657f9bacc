/*
 * Feeds a report-history ListView with two kinds of rows, section titles and report items, chosen
 * by each entry's item type value. Each row view stores a holder in its tag when it is inflated.
 * Recycled views of the same type reuse that holder, and the holder then fills the row from the
 * matching entry.
 */
package com.didi.sdk.keyreport.ui.historylist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.didi.sdk.keyreport.R;

import java.util.List;

class ReportHistoryListAdapter extends BaseAdapter {
    private List<ReportedItemUnities.ListItem> data;
    private Activity activity;

    ReportHistoryListAdapter(Activity activity, List<ReportedItemUnities.ListItem> data) {
        this.data = data;
        this.activity = activity;
    }

    @Override
    public int getViewTypeCount() {
        // The count must cover every value getItemViewType returns, here 0 and 1. ListView
        // requires view types to be in the range from 0 up to this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry falls back to BaseAdapter's default type 0 and is laid out as a title row.
        ReportedItemUnities.ListItem listItem = data.get(position);
        if (listItem != null) {
            return listItem.getItemType().getValue();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportedItemUnities.ListItem listItem = data.get(position);
        ReportedItemUnities.TitleHolder titleHolder;
        ReportedItemUnities.ItemHolder itemHolder;

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        int itemType = getItemViewType(position);

        // ListView only hands back a convertView of the same view type, which keeps each tag cast
        // matched to its layout.
        switch (itemType) {
            case 0:
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.reported_list_title, parent, false);
                    titleHolder = new ReportedItemUnities.TitleHolder(convertView);
                    convertView.setTag(titleHolder);
                } else {
                    titleHolder = (ReportedItemUnities.TitleHolder) convertView.getTag();
                }
                // If the entry is not an OrderContent, the recycled view keeps the content it last
                // showed.
                if (listItem instanceof ReportedItemUnities.OrderContent)
                    titleHolder.refreshUI((ReportedItemUnities.OrderContent) listItem);
                break;
            case 1:
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.reported_list_item, parent, false);
                    itemHolder = new ReportedItemUnities.ItemHolder(convertView);
                    convertView.setTag(itemHolder);
                } else {
                    itemHolder = (ReportedItemUnities.ItemHolder) convertView.getTag();
                }

                // The background is set on every bind because a recycled view may carry the other
                // one. With 5 entries, only position 4 gets the bottom style.
                if (position == data.size() - 1) {
                    convertView.setBackgroundResource(R.drawable.report_history_list_item_selector_bottom);
                } else {
                    convertView.setBackgroundResource(R.drawable.report_history_list_item_selector_middle);
                }
                if (listItem instanceof ReportedItemUnities.ItemContent)
                    itemHolder.refreshUI((ReportedItemUnities.ItemContent) listItem);
                break;
        }
        // A type other than 0 or 1 returns convertView exactly as it was passed in.
        return convertView;
    }
}
