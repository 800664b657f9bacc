/*
 * Builds a date and time picker from a TimePickerBuilder, using platform NumberPicker wheels that
 * all edit one Calendar. The constructor copies the builder's date into that calendar, inflates
 * the optional custom layout and passes it to customListener, then builds one wheel for each field
 * switched on in type and sets each wheel's range and value from the calendar. Each wheel change
 * is written into the calendar, and then every wheel is refreshed, so the day wheel's range
 * follows the month and year. show and dismiss use the dialog when isDialog was set, and otherwise
 * attach or detach the container in the activity's content view.
 */
package com.didi.comlab.dim.common.pickerview.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.didi.comlab.dim.common.pickerview.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * The time picker that TimePickerBuilder builds: the custom layout with a wheel under it for each
 * field that the builder's type turns on (year, month, day, hours, minutes, seconds), shown in a
 * dialog at the bottom of the screen, or over the activity's content when it is no dialog.
 * returnData hands the date on the wheels to the builder's OnTimeSelectListener.
 */
public class TimePickerView {

    /**
     * Index i here matches the builder's type[i] and the wheels array, so wheels[i] is null
     * wherever type switches that field off.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /**
     * The year wheel always runs from START_YEAR to END_YEAR, whatever date the picker starts on.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final TimePickerBuilder options;
    private final LinearLayout contentContainer;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    /**
     * Holds the date being picked. It starts at the current time unless the builder gives a date,
     * and fields without a wheel keep this starting value.
     */
    private final Calendar calendar = Calendar.getInstance();
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        if (options.date != null) {
            // Copies the millis into a Calendar of its own, so turning the wheels never changes
            // the caller's Calendar object.
            calendar.setTimeInMillis(options.date.getTimeInMillis());
        }
        contentContainer = new LinearLayout(options.context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        // Being clickable makes the container consume taps when it sits over the activity's
        // content, so they do not reach the views underneath.
        contentContainer.setClickable(true);
        if (options.layoutRes != 0) {
            // Inflated with attachToRoot false and then added explicitly; customLayout runs after
            // this and before any wheel exists.
            View custom = LayoutInflater.from(options.context).inflate(options.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        }
        LinearLayout row = new LinearLayout(options.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            // A null type, an array shorter than FIELDS, or a false entry skips the wheel. The
            // default {true, true, true, false, false, false} gives only year, month and day.
            if (options.type == null || i >= options.type.length || !options.type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(options.context);
            // Blocking descendant focus stops the NumberPicker's inner text field from taking
            // focus and raising the keyboard.
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            final int field = FIELDS[i];
            // Each listener captures its own Calendar field, so onWheelChanged knows which field
            // moved.
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(field, newVal));
            wheels[i] = wheel;
            // Zero width with weight 1 makes the enabled wheels share the row's width equally.
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        contentContainer.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs once every wheel exists, so each wheel gets its range and its starting value.
        updateWheels();
        if (options.isDialog) {
            // Only built in dialog mode; otherwise dialog stays null, which show, dismiss and
            // getDialog rely on.
            dialog = new Dialog(options.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentContainer);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /** A wheel's new value goes into the date; the day wheel follows the month's length. */
    private void onWheelChanged(int field, int value) {
        // The day is set to 1 before the year or month changes. Without this, a lenient Calendar
        // on the 31st rolls over when moved to February. The old day is then restored, capped at
        // the new month's length: 31 in February 2023 becomes 28.
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // The month wheel shows 1 to 12, while Calendar.MONTH counts from 0, hence value - 1.
            calendar.set(field, field == Calendar.MONTH ? value - 1 : value);
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            calendar.set(field, value);
        }
        // Every wheel is refreshed because a year or month change can change the day wheel's
        // maximum.
        updateWheels();
    }

    private void updateWheels() {
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = wheels[i];
            if (wheel == null) {
                continue;
            }
            int field = FIELDS[i];
            int min;
            int max;
            int value = calendar.get(field);
            if (field == Calendar.YEAR) {
                min = START_YEAR;
                max = END_YEAR;
            } else if (field == Calendar.MONTH) {
                min = 1;
                max = 12;
                // Shifts Calendar's 0-based month onto the 1 to 12 wheel.
                value += 1;
            } else if (field == Calendar.DAY_OF_MONTH) {
                min = 1;
                max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            } else {
                min = 0;
                // Hours, minutes and seconds run from 0 to the calendar's actual maximum, which is
                // 23, 59 and 59.
                max = calendar.getActualMaximum(field);
            }
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
            wheel.setValue(value);
        }
    }

    /** Hands the date on the wheels to the listener (the fields without a wheel keep their start value). */
    public void returnData() {
        if (options.timeSelectListener != null) {
            // The view argument is the whole content container, not a single wheel.
            options.timeSelectListener.onTimeSelect(calendar.getTime(), contentContainer);
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (options.context instanceof Activity && contentContainer.getParent() == null) {
            ViewGroup decor = ((Activity) options.context).findViewById(android.R.id.content);
            decor.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void dismiss() {
        if (dialog != null) {
            // In non-dialog mode, dismissing detaches the container from whatever parent show
            // added it to.
            dialog.dismiss();
        } else if (contentContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentContainer.getParent()).removeView(contentContainer);
        }
    }
}
