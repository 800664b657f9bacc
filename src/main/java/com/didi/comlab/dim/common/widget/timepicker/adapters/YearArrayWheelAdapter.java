/*
 * Lists a Calendar array as year rows formatted with the year format string resource. getItem
 * inflates a single-date row or reuses one through its ViewHolder tag and fills its label from
 * getShowText. setColorIndex calls notifyDataChangedEvent, while setUpItems and setDownItems only
 * replace the array.
 */
package com.didi.comlab.dim.common.widget.timepicker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.comlab.dim.common.widget.R;

import java.util.Calendar;
import java.util.Locale;

public class YearArrayWheelAdapter extends ArrayWheelAdapter<Calendar> {

    private int colorIndex = -1;

    public YearArrayWheelAdapter(Context context, Calendar[] items) {
        super(context, items);
    }

    public CharSequence getShowText(int index) {
        int year = items[index].get(Calendar.YEAR);

        // Formats with the default locale explicitly; an index outside items throws.
        String format = context.getString(R.string.dim_time_picker_year_fmt);
        return String.format(Locale.getDefault(), format, year);
    }


    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reused views must carry a ViewHolder tag set by this method.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wheel_single_date_layout,
                    parent, false);
            holder.showText = (TextView) convertView.findViewById(R.id.showText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.showText.setText(getShowText(index));
        holder.currentIndex = index;
        return convertView;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
        notifyDataChangedEvent();
    }

    public void setUpItems(Calendar[] items) {
        this.items = items;
    }


    /**
     * Assigns the same field as setUpItems, so whichever runs last decides what the wheel shows.
     */
    public void setDownItems(Calendar[] items) {
        this.items = items;
    }
}
