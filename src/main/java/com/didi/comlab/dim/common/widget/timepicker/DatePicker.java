/*
 * A year, month and day picker for one date or a start and end range, configured from the
 * DIMDatePickerBuild singleton. The three wheels always edit one of two calendars, the start or
 * the end, chosen by editStart; tapping a side switches them. onWheelChanged builds the new date
 * from the wheels, clamps it to the limits, writes it into the edited calendar, and then
 * showWheels and updateTexts redraw. showWheels rebuilds the month and day items and raises the
 * updating flag, so its own wheel moves are ignored. done checks the range and notifies the local
 * listeners first, then the builder's.
 */
package com.didi.comlab.dim.common.widget.timepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.comlab.dim.common.widget.DIMCommonToast;
import com.didi.comlab.dim.common.widget.R;
import com.didi.comlab.dim.common.widget.timepicker.adapters.DayArrayWheelAdapter;
import com.didi.comlab.dim.common.widget.timepicker.adapters.MonthArrayWheelAdapter;
import com.didi.comlab.dim.common.widget.timepicker.adapters.YearArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date (range) picker over year, month and day wheels, the date counterpart of TimePicker. It reads
 * DIMDatePickerBuild's calendars, limits and flags; the wheels edit the start date (left side or
 * single edit) or the end date, and done hands the dates to the builder's listeners.
 */
public class DatePicker extends LinearLayout {
    private final Context context;
    private WheelView yearWheel, monthWheel, dayWheel;
    private TextView startTimeYearMonDayText, endTimeYearMonDayText;
    private LinearLayout startTimeLayout, endTimeLayout, waring_layout;
    /**
     * The picker's own copies of the start and end dates; they are the values handed out in done.
     */
    private Calendar startTimeCalendar, endTimeCalendar;
    private Calendar startDateInterception, endDateInterception;
    /**
     * years has one entry per year between the limits, so a year wheel index is the year minus
     * years[0]'s year. months and days are rebuilt for each year and month shown.
     */
    private Calendar[] years, months, days;
    private MonthArrayWheelAdapter monthAdapter;
    private DayArrayWheelAdapter dayAdapter;
    /**
     * Chooses which calendar the wheels write into: the start date when true, the end date when
     * false.
     */
    private boolean editStart;
    /**
     * True while showWheels moves the wheels, so onWheelChanged ignores the change callbacks that
     * causes.
     */
    private boolean updating = false;
    private final List<DIMTimePickerUtil.onDoneClickListener> listeners = new ArrayList<>();

    public DatePicker(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.date_picker_layout, this);
        // Most settings are read here once, but isEndLink, isSingleEdit and the follow days are
        // read again each time they are used.
        DIMDatePickerBuild build = DIMDatePickerBuild.getInstance();
        startTimeYearMonDayText = findViewById(R.id.startTimeYearMonDay);
        endTimeYearMonDayText = findViewById(R.id.endTimeYearMonDay);
        startTimeLayout = findViewById(R.id.startTimeLayout);
        endTimeLayout = findViewById(R.id.endTimeLayout);
        waring_layout = findViewById(R.id.waring_layout);
        yearWheel = findViewById(R.id.yearWheel);
        monthWheel = findViewById(R.id.monthWheel);
        dayWheel = findViewById(R.id.dayWheel);
        if (build.isSingleEdit()) {
            findViewById(R.id.showTipsDateTimeLayout).setVisibility(GONE);
        }
        // Without a configured limit the range is 1900-01-01 through 2200-12-31, as in TimePicker.
        startDateInterception = copyOr(build.getStartDateInterception(), 1900, 0, 1);
        endDateInterception = copyOr(build.getEndDateInterception(), 2200, 11, 31);
        // Cloned so that editing in the picker leaves the builder's calendars unchanged.
        startTimeCalendar = build.getStartTimeCalendar() != null
                ? (Calendar) build.getStartTimeCalendar().clone() : Calendar.getInstance();
        if (build.getEndTimeCalendar() != null) {
            endTimeCalendar = (Calendar) build.getEndTimeCalendar().clone();
        } else {
            // Without an end date, the end is the start plus the builder's follow days; for
            // example, the 30th of a 31-day month plus 3 days lands on the 2nd of the next month.
            endTimeCalendar = followingEnd();
        }
        // A single edit always edits the start date.
        editStart = build.isSingleEdit() || build.isLeftSelect();

        int firstYear = startDateInterception.get(Calendar.YEAR);
        // With the default limits this gives 2200 - 1900 + 1 = 301 entries.
        years = new Calendar[endDateInterception.get(Calendar.YEAR) - firstYear + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = Calendar.getInstance();
            years[i].set(firstYear + i, 0, 1);
        }
        yearWheel.setViewAdapter(new YearArrayWheelAdapter(context, years));
        // The month and day adapters start with the year array and get their real items in
        // showWheels.
        monthAdapter = new MonthArrayWheelAdapter(context, years);
        monthWheel.setViewAdapter(monthAdapter);
        dayAdapter = new DayArrayWheelAdapter(context, years);
        dayWheel.setViewAdapter(dayAdapter);
        // One listener serves all three wheels, since any change re-reads all three of them.
        OnWheelChangedListener changedListener = (wheel, oldValue, newValue) -> onWheelChanged();
        for (WheelView wheel : new WheelView[]{yearWheel, monthWheel, dayWheel}) {
            wheel.setVisibleItems(5);
            wheel.setCyclic(false);
            wheel.addChangingListener(changedListener);
        }
        // The wheels open on whichever date is being edited.
        showWheels(editStart ? startTimeCalendar : endTimeCalendar);
        updateTexts();

        // Tapping a side switches the edited date and moves the wheels onto it.
        startTimeLayout.setOnClickListener(v -> selectSide(true));
        endTimeLayout.setOnClickListener(v -> selectSide(false));
        findViewById(R.id.doneTV).setOnClickListener(v -> done());
    }

    public void addOnDoneClickListener(DIMTimePickerUtil.onDoneClickListener listener) {
        listeners.add(listener);
    }

    /**
     * Returns a clone of the given calendar, or a new one at the given year, month and day that
     * keeps the current time of day.
     */
    private static Calendar copyOr(Calendar given, int year, int month, int day) {
        if (given != null) {
            return (Calendar) given.clone();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar;
    }

    /**
     * Calendar.add carries across months and years, so the follow days can cross a month's end.
     */
    private Calendar followingEnd() {
        Calendar end = (Calendar) startTimeCalendar.clone();
        end.add(Calendar.DAY_OF_MONTH, DIMDatePickerBuild.getInstance().getFollowDay());
        return end;
    }

    private void selectSide(boolean start) {
        editStart = start;
        showWheels(start ? startTimeCalendar : endTimeCalendar);
        updateTexts();
    }

    /**
     * Fills the month and day wheels for the calendar's year and month and moves all three wheels
     * onto it, without writing back into the edited calendar meanwhile.
     */
    private void showWheels(Calendar calendar) {
        updating = true;
        int year = calendar.get(Calendar.YEAR);
        // Every month of the shown year, Calendar's 0-based month being the item index.
        months = new Calendar[12];
        for (int i = 0; i < 12; i++) {
            months[i] = Calendar.getInstance();
            months[i].set(year, i, 1);
        }
        monthAdapter.setItems(months);
        int month = calendar.get(Calendar.MONTH);
        // Sized to the month's length, for example 29 for February in a leap year.
        days = new Calendar[calendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
        for (int i = 0; i < days.length; i++) {
            days[i] = Calendar.getInstance();
            days[i].set(year, month, i + 1);
        }
        dayAdapter.setItems(days);
        yearWheel.setCurrentItem(year - years[0].get(Calendar.YEAR));
        monthWheel.setCurrentItem(month);
        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        updating = false;
    }

    private void onWheelChanged() {
        if (updating) {
            return;
        }
        // The calendar is edited through a clone and copied back only after clamping.
        Calendar target = editStart ? startTimeCalendar : endTimeCalendar;
        Calendar chosen = (Calendar) target.clone();
        // The day is set to 1 before the year and month, so an old day of 31 cannot roll the month
        // over. The wheel's day is then capped at the month's length: day 31 picked for a 30-day
        // month becomes 30.
        chosen.set(Calendar.DAY_OF_MONTH, 1);
        chosen.set(Calendar.YEAR, years[yearWheel.getCurrentItem()].get(Calendar.YEAR));
        chosen.set(Calendar.MONTH, monthWheel.getCurrentItem());
        chosen.set(Calendar.DAY_OF_MONTH, Math.min(dayWheel.getCurrentItem() + 1,
                chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Outside the limits, the date becomes the limit itself, time of day included.
        if (chosen.before(startDateInterception)) {
            chosen.setTimeInMillis(startDateInterception.getTimeInMillis());
        } else if (chosen.after(endDateInterception)) {
            chosen.setTimeInMillis(endDateInterception.getTimeInMillis());
        }
        target.setTimeInMillis(chosen.getTimeInMillis());
        // With endLink on, the end date follows the start date by the builder's follow days.
        if (editStart && DIMDatePickerBuild.getInstance().isEndLink()) {
            // Editing the start replaces the end with a new calendar at start plus follow days,
            // discarding any end chosen before.
            endTimeCalendar = followingEnd();
        }
        // Rebuilds the month and day items for the stored date and moves the wheels onto it, so a
        // clamped day or limit shows at once.
        showWheels(target);
        updateTexts();
    }

    private boolean endBeforeStart() {
        // Compares full instants, so the time of day counts as well as the date.
        return endTimeCalendar.before(startTimeCalendar);
    }

    private void updateTexts() {
        startTimeYearMonDayText.setText(getCalendarDayText(startTimeCalendar));
        endTimeYearMonDayText.setText(getCalendarDayText(endTimeCalendar));
        // A start after the end counts as wrong only when picking a range.
        boolean wrong = !DIMDatePickerBuild.getInstance().isSingleEdit() && endBeforeStart();
        waring_layout.setVisibility(wrong ? VISIBLE : GONE);
        startTimeLayout.setBackgroundColor(color(editStart ? R.color.selectLayoutColor : R.color.unSelectLayoutColor));
        startTimeYearMonDayText.setTextColor(color(editStart ? R.color.selectTitleColor : R.color.unSelectTitleColor));
        // The end side shows the wrong colours whenever the range is wrong, whichever side is
        // being edited.
        endTimeLayout.setBackgroundColor(color(wrong ? R.color.selectLayoutWrongColor
                : editStart ? R.color.unSelectLayoutColor : R.color.selectLayoutColor));
        endTimeYearMonDayText.setTextColor(color(wrong ? R.color.selectTitleWrongColor
                : editStart ? R.color.unSelectTitleColor : R.color.selectTitleColor));
        for (WheelView wheel : new WheelView[]{yearWheel, monthWheel, dayWheel}) {
            // The wheels show the wrong state only while they are editing the end date.
            wheel.setWrongState(wrong && !editStart);
        }
    }

    private int color(int id) {
        return context.getResources().getColor(id);
    }

    private String getCalendarDayText(Calendar calendar) {
        // The month is shifted from 0-based and both month and day are padded to two digits, so
        // March 5 gives "03" and "05".
        return TimePickerUtils.INSTANCE.formatDateByLocale(context, String.valueOf(calendar.get(Calendar.YEAR)),
                String.format("%02d", calendar.get(Calendar.MONTH) + 1),
                String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
    }

    private void done() {
        boolean singleEdit = DIMDatePickerBuild.getInstance().isSingleEdit();
        // A range whose end comes before its start stops here with a toast, and no listener is
        // called.
        if (!singleEdit && endBeforeStart()) {
            DIMCommonToast.INSTANCE.showIconTextToast(context, R.string.dim_time_picker_select_date_end_less_than_begin,
                    DIMCommonToast.ShowType.WRONG, true, 0);
            return;
        }
        // Iterating over copies means a listener can add or remove listeners during its callback
        // without disturbing the loop.
        for (DIMTimePickerUtil.onDoneClickListener listener : new ArrayList<>(listeners)) {
            if (singleEdit) {
                listener.onSingleDone(startTimeCalendar);
            } else {
                // Local listeners get a third argument of true, which the builder's listeners
                // below do not receive.
                listener.onStartAndEndDone(startTimeCalendar, endTimeCalendar, true);
            }
        }
        // The builder's listeners are notified after the picker's own listeners.
        for (DataTimeInterface e : new ArrayList<>(DIMDatePickerBuild.getInstance().getOnDoneClickListenerList())) {
            if (singleEdit) {
                e.onSingleDone(startTimeCalendar);
            } else {
                e.onStartAndEndDone(startTimeCalendar, endTimeCalendar);
            }
        }
    }
}
