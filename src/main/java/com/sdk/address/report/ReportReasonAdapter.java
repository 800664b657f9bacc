/*
 * Feeds reason strings into a ListView with one recycled row per string, giving the first and last
 * rows their own backgrounds.
 */
package com.sdk.address.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.address.R;

import java.util.List;

public class ReportReasonAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;

    public ReportReasonAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // items must be non-null; its size is the row count.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View pocessView = convertView;
        // Inflates a row and caches its TextView in the tag only when no recycled view is given;
        // recycled rows reuse the cached holder.
        if (pocessView == null) {
            holder = new ViewHolder();
            pocessView = LayoutInflater.from(context).inflate(R.layout.poi_one_address_report_item, null);
            holder.reasonView = pocessView.findViewById(R.id.reason);
            pocessView.setTag(holder);
        } else {
            holder = (ViewHolder) pocessView.getTag();
        }

        holder.reasonView.setText(items.get(position));
        int bgId;
        // With three items, row 0 gets the first-item drawable, row 2 the last-item drawable and
        // row 1 plain white; a single item gets only the first-item drawable because position 0 is
        // checked first.
        if (position == 0) {
            bgId = R.drawable.list_first_item;
        } else if (position == items.size() - 1) {
            bgId = R.drawable.list_last_item;
        } else {
            bgId = R.color.white;
        }
        holder.reasonView.setBackgroundResource(bgId);
        return pocessView;
    }

    private static class ViewHolder {
        TextView reasonView;
    }
}
