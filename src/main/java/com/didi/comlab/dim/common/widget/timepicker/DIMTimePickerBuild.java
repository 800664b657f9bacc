/*
 * Holds one shared set of time-picker options: start and end calendars, start and end limits, edit
 * flags, week and year display flags, an equal flag and a minute interval, plus done listeners.
 * Setters return this for chaining on getInstance(); show() then builds a bottom sheet around a
 * new TimePicker, adds a listener that closes that sheet on either done callback, and resets the
 * fields through clear() when the sheet is dismissed. Every caller and every open sheet work on
 * this single instance.
 */
package com.didi.comlab.dim.common.widget.timepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DIMTimePickerBuild {
    private Calendar startTimeCalendar;
    private Calendar endTimeCalendar;
    private List<DataTimeInterface> onDoneClickListenerList = new ArrayList<>();
    private static DIMTimePickerBuild mInstance;
    private Calendar endDateInterception;
    private Calendar startDateInterception;
    private boolean leftSelect = true;
    private boolean singleEdit = false;
    private boolean endLink = false;
    /**
     * Defaults to true; showYear defaults to false, and clear() restores both.
     */
    private boolean showWeek = true;
    private boolean showYear = false;
    /**
     * Defaults to true and is set back to true by clear().
     */
    private boolean equal = true;
    /**
     * Defaults to -1. clear() does not reset it, so a value given for one show stays in place
     * until setMinutesInterval is called again.
     */
    private int minutesInterval = -1;

    private DIMTimePickerBuild() {
    }

    /**
     * Restores each flag, calendar and limit to its declared default and empties the listener
     * list, leaving minutesInterval as it was; the dismiss listener in show() calls it.
     */
    public void clear() {
        this.showWeek = true;
        this.showYear = false;
        this.onDoneClickListenerList.clear();
        this.startTimeCalendar = null;
        this.endTimeCalendar = null;
        this.startDateInterception = null;
        this.endDateInterception = null;
        this.leftSelect = true;
        this.singleEdit = false;
        this.endLink = false;
        this.equal = true;
    }

    public boolean isEqual() {
        return equal;
    }

    public DIMTimePickerBuild setEqual(boolean equal) {
        this.equal = equal;
        return this;
    }

    /**
     * Lazy creation with a second null check inside the class lock, so concurrent first calls
     * produce one instance; the constructor is private.
     */
    public static DIMTimePickerBuild getInstance() {
        if (mInstance == null) {
            synchronized (DIMTimePickerBuild.class) {
                if (mInstance == null) {
                    mInstance = new DIMTimePickerBuild();
                }
            }
        }
        return mInstance;
    }

    public boolean isShowWeek() {
        return showWeek;
    }

    public DIMTimePickerBuild setShowWeek(boolean showWeek) {
        this.showWeek = showWeek;
        return this;
    }

    public boolean isShowYear() {
        return showYear;
    }

    public DIMTimePickerBuild setShowYear(boolean showYear) {
        this.showYear = showYear;
        return this;
    }

    public int getMinutesInterval() {
        return minutesInterval;
    }

    public DIMTimePickerBuild setMinutesInterval(int minutesInterval) {
        this.minutesInterval = minutesInterval;
        return this;
    }

    /**
     * Returns the stored list, not a copy, so changes through it reach the held listeners.
     */
    public List<DataTimeInterface> getOnDoneClickListenerList() {
        return onDoneClickListenerList;
    }

    /**
     * Appends without checking for duplicates; the list grows until clear() runs.
     */
    public DIMTimePickerBuild setOnDoneClickListener(DataTimeInterface onDoneClickListener) {
        onDoneClickListenerList.add(onDoneClickListener);
        return this;
    }

    public Calendar getStartTimeCalendar() {
        return startTimeCalendar;
    }

    public DIMTimePickerBuild setStartTimeCalendar(Calendar startTimeCalendar) {
        this.startTimeCalendar = startTimeCalendar;
        return this;
    }

    public Calendar getEndTimeCalendar() {
        return endTimeCalendar;
    }

    public DIMTimePickerBuild setEndTimeCalendar(Calendar endTimeCalendar) {
        this.endTimeCalendar = endTimeCalendar;
        return this;
    }

    public Calendar getStartDateInterception() {
        return startDateInterception;
    }

    public DIMTimePickerBuild setStartDateInterception(Calendar startDateInterception) {
        this.startDateInterception = startDateInterception;
        return this;
    }

    public Calendar getEndDateInterception() {
        return endDateInterception;
    }

    public DIMTimePickerBuild setEndDateInterception(Calendar endDateInterception) {
        this.endDateInterception = endDateInterception;
        return this;
    }

    public boolean isLeftSelect() {
        return leftSelect;
    }

    public DIMTimePickerBuild setLeftSelect(boolean leftSelect) {
        this.leftSelect = leftSelect;
        return this;
    }

    public boolean isSingleEdit() {
        return singleEdit;
    }

    public DIMTimePickerBuild setSingleEdit(boolean singleEdit) {
        this.singleEdit = singleEdit;
        return this;
    }

    public boolean isEndLink() {
        return endLink;
    }

    public DIMTimePickerBuild setEndLink(boolean endLink) {
        this.endLink = endLink;
        return this;
    }



    /**
     * The dismiss listener must be added before the TimePicker is constructed and attached. Any
     * dismissal, whether by cancel or by a completed selection, resets the shared state through
     * clear().
     */
    public void show(Context context) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        setOnDoneClickListener(new DataTimeInterface() {
            @Override
            public void onStartAndEndDone(Calendar startTimeCalendar, Calendar endTimeCalendar) {
                bottomSheetDialog.dismiss();
            }

            @Override
            public void onSingleDone(Calendar timeCalendar) {
                bottomSheetDialog.dismiss();

            }
        });
        bottomSheetDialog.setContentView(new TimePicker(context));
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clear();
            }
        });
        // Finds the Material sheet container so its background turns transparent and its behavior
        // is set non-hideable, which keeps a drag from hiding it.
        View view = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        view.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(view);
        behavior.setHideable(false);
        bottomSheetDialog.show();
    }
}
