/*
 * Lists a Calendar array as minute rows, showing only MINUTE as two digits. getItem inflates a
 * single-value row or reuses one through its ViewHolder tag and fills its label from getShowText;
 * setItems swaps the array and calls notifyDataChangedEvent.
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
 * 分钟滚轮
 */

public class MinArrayWheelAdapter extends ArrayWheelAdapter<Calendar> {

    private int colorIndex = -1;

    public MinArrayWheelAdapter(Context context, Calendar[] items) {
        super(context, items);
    }

    /**
     * MINUTE runs 0 to 59 and %02d pads it, so 5 shows as 05; an index outside items throws.
     */
    public CharSequence getShowText(int index) {
        return String.format("%02d", items[index].get(Calendar.MINUTE));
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

    public void setItems(Calendar[] items) {
        this.items = items;
        notifyDataChangedEvent();
    }
}
