// Stand-in for com.bigkoo.pickerview.view.TimePickerView (Android-PickerView, which no registry
// here serves): the builder's custom layout with the platform's date wheels under it, shown in a
// dialog at the bottom of the screen.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Nothing here ever calls the builder's select listener, unlike Android-PickerView, where
 * confirming the picker passes the chosen date to onTimeSelect.
 */
public class TimePickerView {
    private final TimePickerBuilder options;
    private final Dialog dialog;
    private final DatePicker datePicker;
    private boolean settingDate;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(options.context).inflate(options.layoutRes, root, false);
            root.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        }
        datePicker = new DatePicker(options.context);
        datePicker.setCalendarViewShown(false);
        if (options.startDate != null) datePicker.setMinDate(options.startDate.getTimeInMillis());
        if (options.endDate != null) datePicker.setMaxDate(options.endDate.getTimeInMillis());
        root.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Calendar now = Calendar.getInstance();
        datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                (view, year, month, day) -> {
                    if (options.changeListener != null && !settingDate) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(year, month, day);
                        options.changeListener.onTimeSelectChanged(picked.getTime());
                    }
                });
        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Moves the wheels to the date without reporting it as a selection. */
    public void setDate(Calendar date) {
        Calendar c = date != null ? date : Calendar.getInstance();
        settingDate = true;
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        settingDate = false;
    }

    /**
     * The view is ignored in this stub, while Android-PickerView keeps it and hands it to
     * onTimeSelect as that call's second argument.
     */
    public void show(View v) {
        dialog.show();
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
