/*
 * Lists a Calendar array as hour rows, showing only HOUR_OF_DAY as two digits. getItem inflates a
 * single-value row or reuses one through its ViewHolder tag, and fills its label from getShowText.
 */
package com.didi.comlab.dim.common.widget.timepicker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.comlab.dim.common.widget.R;

import java.util.Calendar;

/**
 * Hour scroll wheel
 */
public class HourArrayWheelAdapter extends ArrayWheelAdapter<Calendar> {
    private int colorIndex = -1;

    public HourArrayWheelAdapter(Context context, Calendar[] items) {
        super(context, items);
    }

    /**
     * HOUR_OF_DAY runs 0 to 23 regardless of AM/PM, and %02d pads it, so 7 shows as 07 and 19 as
     * 19.
     */
    public CharSequence getShowText(int index) {
        return String.format("%02d", items[index].get(Calendar.HOUR_OF_DAY));
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reused views must carry a ViewHolder tag set by this method.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wheel_single_layout,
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
}
