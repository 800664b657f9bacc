/*
 * Renders a Calendar array as wheel rows labelled with a localized month-and-day text, or a today
 * label for the current day, followed by the day of week. getItem inflates or reuses a row view,
 * finds its label through a ViewHolder tag and fills it from getShowText. The setters change
 * display state or swap the array, and most of them then call notifyDataChangedEvent, but
 * setDownItems does not.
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

public class DateArrayWheelAdapter extends ArrayWheelAdapter<Calendar> {

    private int colorIndex = -1;
    private boolean showYear = true;
    private boolean showWeek = true;

    public DateArrayWheelAdapter(Context context, Calendar items[]) {
        super(context, items);
    }

    public void setShowWeek(boolean showWeek) {
        this.showWeek = showWeek;
        notifyDataChangedEvent();
    }

    public void setShowYear(boolean showYear) {
        this.showYear = showYear;
        notifyDataChangedEvent();
    }

    /**
     * Indexes items directly, so an index outside the array throws instead of yielding null as
     * getItemText does. Calendar.MONTH is zero-based, so March gives 2 and month becomes 3.
     */
    public String getShowText(int index) {
        int year = items[index].get(Calendar.YEAR);
        int month = items[index].get(Calendar.MONTH) + 1;
        int day = items[index].get(Calendar.DAY_OF_MONTH);
        int week = items[index].get(Calendar.DAY_OF_WEEK);

        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday) whatever the locale's first day of week;
        // decrementing maps Monday to 1 and Sunday from 0 to 7, e.g. Wednesday 4 becomes 3.
        if ((--week) == 0) {
            week = 7;
        }
        StringBuilder sb = new StringBuilder();
        // Today is matched on year plus day of year against the current time in the default time
        // zone; the week suffix is appended in both branches.
        if (year == Calendar.getInstance().get(Calendar.YEAR)
                && items[index].get(Calendar.DAY_OF_YEAR) ==
                Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
            sb.append(context.getString(R.string.dim_time_picker_today));
        } else {
            String format = context.getString(R.string.dim_time_picker_date_fmt);
            sb.append(String.format(format, TimePickerUtils.INSTANCE.getMonthText(context, month), day));
        }
        sb.append(" ").append(TimePickerUtils.INSTANCE.getDayOfWeek(context, week));
        return sb.toString();
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
        notifyDataChangedEvent();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view must come from this method so that its tag holds a ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wheel_date_item_layout,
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

    public void setUpItems(Calendar[] items) {
        this.items = items;
        notifyDataChangedEvent();
    }

    public void setDownItems(Calendar[] items) {
        this.items = items;
    }
}
