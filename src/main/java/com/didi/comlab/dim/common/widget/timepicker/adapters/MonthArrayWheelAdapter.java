/*
 * Lists a Calendar array as month rows whose text comes from TimePickerUtils.getMonthText. getItem
 * inflates a single-date row or reuses one through its ViewHolder tag and fills its label from
 * getShowText; setItems swaps the array and calls notifyDataChangedEvent.
 */
package com.didi.comlab.dim.common.widget.timepicker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.comlab.dim.common.widget.R;
import com.didi.comlab.dim.common.widget.timepicker.TimePickerUtils;

import java.util.Calendar;

/**
 * 单列滚轮
 */

public class MonthArrayWheelAdapter extends ArrayWheelAdapter<Calendar> {
    private int colorIndex = -1;

    public MonthArrayWheelAdapter(Context context, Calendar[] items) {
        super(context, items);
    }

    public CharSequence getShowText(int index) {
        // Calendar.MONTH is zero-based, so January gives 0 and the value passed on is 1; an index
        // outside items throws.
        int month = items[index].get(Calendar.MONTH) + 1;
        return TimePickerUtils.INSTANCE.getMonthText(context, month);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views passed back for reuse must carry the ViewHolder tag set here.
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

    public void setItems(Calendar[] items) {
        this.items = items;
        notifyDataChangedEvent();
    }
}
