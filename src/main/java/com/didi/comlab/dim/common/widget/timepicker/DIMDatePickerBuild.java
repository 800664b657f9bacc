/*
 * Keeps one shared, mutable set of date-picker options: start and end calendars, start and end
 * limits, edit flags, a follow-day count and a list of done listeners. Callers fill it through
 * setters on getInstance(), each returning this so calls chain, and then call show(). show() adds
 * a listener that closes its own bottom sheet, sets a new DatePicker as content, clears the
 * sheet's background, makes it non-hideable and shows it. Since there is one instance, every open
 * sheet works from the same fields, and the first dismissal resets them for all.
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

public class DIMDatePickerBuild {
    private Calendar startTimeCalendar;
    private Calendar endTimeCalendar;
    /**
     * Stored in insertion order with duplicates kept; each show() appends one more dismissing
     * listener, and only clear() empties the list.
     */
    private List<DataTimeInterface> onDoneClickListenerList = new ArrayList<>();
    private static DIMDatePickerBuild mInstance;
    private Calendar endDateInterception;
    private Calendar startDateInterception;
    /**
     * Defaults to true, and clear() sets it back to true.
     */
    private boolean leftSelect = true;
    private boolean singleEdit = false;
    private boolean endLink = false;
    /**
     * Defaults to 1 and is set back to 1 by clear(); setEndFollowDay stores any int as given, with
     * no range check.
     */
    private int endFollowDay = 1;

    private DIMDatePickerBuild() {
    }

    /**
     * Resets every field to its declared default and drops all listeners. The dialog dismiss
     * listener in show() calls it, so both cancel and a done callback reset the state.
     */
    public void clear() {
        this.onDoneClickListenerList.clear();
        this.startTimeCalendar = null;
        this.endTimeCalendar = null;
        this.startDateInterception = null;
        this.endDateInterception = null;
        this.leftSelect = true;
        this.singleEdit = false;
        this.endLink = false;
        this.endFollowDay = 1;
    }

    /**
     * Creates the instance on first call, checking again inside a lock on the class so two threads
     * cannot both create it; the private constructor leaves this as the only way to get one.
     */
    public static DIMDatePickerBuild getInstance() {
        if (mInstance == null) {
            synchronized (DIMDatePickerBuild.class) {
                if (mInstance == null) {
                    mInstance = new DIMDatePickerBuild();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the stored list itself, so adding to or clearing the result changes the listeners
     * the instance holds.
     */
    public List<DataTimeInterface> getOnDoneClickListenerList() {
        return onDoneClickListenerList;
    }

    public DIMDatePickerBuild setOnDoneClickListener(DataTimeInterface onDoneClickListener) {
        onDoneClickListenerList.add(onDoneClickListener);
        return this;
    }

    public Calendar getStartTimeCalendar() {
        return startTimeCalendar;
    }

    public DIMDatePickerBuild setStartTimeCalendar(Calendar startTimeCalendar) {
        this.startTimeCalendar = startTimeCalendar;
        return this;
    }

    public Calendar getEndTimeCalendar() {
        return endTimeCalendar;
    }

    public DIMDatePickerBuild setEndTimeCalendar(Calendar endTimeCalendar) {
        this.endTimeCalendar = endTimeCalendar;
        return this;
    }

    public Calendar getStartDateInterception() {
        return startDateInterception;
    }

    public DIMDatePickerBuild setStartDateInterception(Calendar startDateInterception) {
        this.startDateInterception = startDateInterception;
        return this;
    }

    public Calendar getEndDateInterception() {
        return endDateInterception;
    }

    public DIMDatePickerBuild setEndDateInterception(Calendar endDateInterception) {
        this.endDateInterception = endDateInterception;
        return this;
    }

    public boolean isEndLink() {
        return endLink;
    }

    public DIMDatePickerBuild setEndLink(boolean endLink) {
        this.endLink = endLink;
        return this;
    }

    public boolean isLeftSelect() {
        return leftSelect;
    }

    public DIMDatePickerBuild setLeftSelect(boolean leftSelect) {
        this.leftSelect = leftSelect;
        return this;
    }

    public boolean isSingleEdit() {
        return singleEdit;
    }

    public DIMDatePickerBuild setSingleEdit(boolean singleEdit) {
        this.singleEdit = singleEdit;
        return this;
    }

    /**
     * The dismiss listener is registered before the content view is built, so it sits in the
     * shared list when DatePicker reads it. Any dismiss, including cancel, resets the singleton.
     */
    public void show(Context context) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        // Both callbacks close this dialog, captured as final, whether a range or a single date
        // was picked.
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
        bottomSheetDialog.setContentView(new DatePicker(context));
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clear();
            }
        });
        // Finds the Material bottom sheet container inside the dialog so its background can be
        // made transparent and its behavior set non-hideable, which keeps a downward drag from
        // hiding the sheet.
        View view = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        view.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(view);
        behavior.setHideable(false);
        bottomSheetDialog.show();
    }

    public DIMDatePickerBuild setEndFollowDay(int followDay) {
        this.endFollowDay = followDay;
        return this;
    }
    public int getFollowDay(){
        return endFollowDay;
    }
}
