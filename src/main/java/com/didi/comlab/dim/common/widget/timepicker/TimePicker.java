/*
 * Lets the user pick a start and an end date-time (or one time in single-edit mode) with three
 * wheels for day, hour and minute, configured from the DIMTimePickerBuild singleton. Construction
 * inflates the layout, reads the date bounds, rounds the initial times to the minute step and
 * builds the wheels around the side being edited. Tapping a header rebuilds the wheels around that
 * calendar, and wheel changes flow through change() into whichever calendar mEditTime names;
 * SwitchTime makes change() do nothing while wheels are repositioned. The day list grows in chunks
 * near either end until a bound is reached, and Done checks end against start before notifying the
 * builder's listeners and clearing it.
 */
package com.didi.comlab.dim.common.widget.timepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.comlab.dim.common.widget.DIMCommonToast;
import com.didi.comlab.dim.common.widget.R;
import com.didi.comlab.dim.common.widget.timepicker.adapters.DateArrayWheelAdapter;
import com.didi.comlab.dim.common.widget.timepicker.adapters.HourArrayWheelAdapter;
import com.didi.comlab.dim.common.widget.timepicker.adapters.MinArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePicker extends LinearLayout {
    private HourArrayWheelAdapter hourArrayWheelAdapter;
    private MinArrayWheelAdapter minArrayWheelAdapter;
    /**
     * One Calendar per row of the day wheel; a row's index is the day wheel's item index, and rows
     * are prepended or appended as the user scrolls toward either end.
     */
    private ArrayList<Calendar> dateList;
    /**
     * Always 24 entries for hours 0 to 23, so an hour wheel index equals HOUR_OF_DAY.
     */
    private ArrayList<Calendar> hourList;
    /**
     * Minutes at the configured step starting from 0; with a step of 15 it holds 0, 15, 30 and 45
     * at indices 0 to 3.
     */
    private ArrayList<Calendar> minList;
    private DateObject dateObject;
    private int visibleItems = 5;
    private WheelView newHours, newMin, newDays;//滚轮数字
    private TextView startTimeYearMonDayText, endTimeYearMonDayText;
    private TextView startTimeWeekHourMinText, endTimeWeekHourMinText;
    private TextView hourCommaText;
    private LinearLayout startTimeLayout, endTimeLayout;
    private LinearLayout waring_layout;
    private TextView doneTV;//完成按钮
    private DateArrayWheelAdapter dateArrayWheelAdapter;
    private OnChangeListener onChangeListener;
    /**
     * The two values being edited; change() writes wheel positions into them and the getters
     * return these same objects.
     */
    private Calendar startTimeCalendar, endTimeCalendar;
    private View inflate;
    private Context context;
    /**
     * Captured once at construction and used as the fallback for both times and as the base for
     * the first minute list.
     */
    private Calendar defaultCalendar = Calendar.getInstance();
    /**
     * Records which header backgroundSwitch highlighted last.
     */
    boolean selectStart;
    private final int MARGIN_RIGHT = 20;
    /**
     * Set once extending the day list reached a bound in that direction, after which that
     * direction is not extended again until clearState().
     */
    private boolean dateUpIntercept = false, dateDownIntercept = false;
    /**
     * Earliest and latest allowed date-times for the day list and for rounding; defaults are
     * 1900-01-01 and 2200-12-31.
     */
    private Calendar startDateInterception, endDateInterception;//日期拦截
    /**
     * When true, every start edit also moves the end to one hour after the start.
     */
    private boolean endLink = false;
    private LinearLayout showTipsDateTimeLayout;
    private List<DIMTimePickerUtil.onDoneClickListener> listeners = new ArrayList<>();
    /**
     * Decides which calendar change() updates; SwitchTime means neither.
     */
    private EditTime mEditTime = EditTime.Starttime;
    /**
     * Result of the last checkWrongState(), kept so the red styling is only repainted when the
     * result flips.
     */
    private boolean endTimeWrong = false;

    /**
     * Zeroes seconds and milliseconds on the live field and returns that object itself, so a
     * caller that mutates it changes the picker's state.
     */
    public Calendar getStartTimeCalendar() {
        startTimeCalendar.set(Calendar.SECOND, 0);
        startTimeCalendar.set(Calendar.MILLISECOND, 0);
        return startTimeCalendar;
    }

    /**
     * Same as getStartTimeCalendar() but for the end value.
     */
    public Calendar getEndTimeCalendar() {
        endTimeCalendar.set(Calendar.SECOND, 0);
        endTimeCalendar.set(Calendar.MILLISECOND, 0);
        return endTimeCalendar;
    }

    /**
     * Re-enables day-list extension in both directions; called before a header tap rebuilds the
     * list around a new centre date.
     */
    public void clearState() {
        dateDownIntercept = false;
        dateUpIntercept = false;
    }

    /**
     * SwitchTime marks programmatic repositioning, during which wheel callbacks must not overwrite
     * either calendar.
     */
    public enum EditTime {
        Starttime, EndTime, SwitchTime
    }

    public TimePicker(Context context) {
        super(context);
        init(context);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Moves all three wheels without animation; mEditTime is set to SwitchTime first and left
     * there, so any resulting change() calls do nothing. The hour index equals the hour because
     * hourList runs 0 to 23, and the day row is matched on both DAY_OF_YEAR and YEAR; if no row
     * matches, the day wheel keeps its position.
     */
    private void updateWheel(Calendar endCalendar) {
        mEditTime = EditTime.SwitchTime;
        //小时滚轮
        int newHoure = endCalendar.get(Calendar.HOUR_OF_DAY);
        newHours.setCurrentItem(newHoure, false);
        //分钟滚轮
        int newMine = endCalendar.get(Calendar.MINUTE);
        newMin.setCurrentItem(newMine, false);
        //日期滚轮
        for (int i = 0; i < dateList.size(); i++) {
            if (endCalendar.get(Calendar.DAY_OF_YEAR) == dateList.get(i).get(Calendar.DAY_OF_YEAR) && endCalendar.get(Calendar.YEAR) == dateList.get(i).get(Calendar.YEAR)) {
                Log.d("endclick", "i:" + i);
                newDays.setCurrentItem(i, false);
                break;
            }
        }
    }

    public void addOnDoneClickListener(DIMTimePickerUtil.onDoneClickListener listener) {
        listeners.add(listener);
    }

    /**
     * Order matters: views are looked up before anything touches them, the bounds are read before
     * initData rounds against endDateInterception, and the wheels are built last. When the end
     * side starts selected, checkRedState paints the error state for the initial times.
     */
    private void init(final Context context) {
        inflate = LayoutInflater.from(context).inflate(R.layout.time_picker_layout, this);
        this.context = context;
        initView();
        initDateInterception();
        initData();
        backgroundSwitch(DIMTimePickerBuild.getInstance().isLeftSelect());
        initTimeLine();
        endLink = DIMTimePickerBuild.getInstance().isEndLink();
        if (!DIMTimePickerBuild.getInstance().isLeftSelect()) {
            checkRedState();
        }
    }

    /**
     * The builder's bounds are cloned so zeroing seconds does not alter the builder's objects. The
     * defaults only replace year, month and day of the current time, so their time of day is the
     * time of construction.
     */
    private void initDateInterception() {
        if (DIMTimePickerBuild.getInstance().getStartDateInterception() != null) {
            startDateInterception = (Calendar) DIMTimePickerBuild.getInstance().getStartDateInterception().clone();
            startDateInterception.set(Calendar.SECOND, 0);
        } else {
            startDateInterception = Calendar.getInstance();
            startDateInterception.set(1900, Calendar.JANUARY, 1);
            startDateInterception.set(Calendar.SECOND, 0);
        }
        if (DIMTimePickerBuild.getInstance().getEndDateInterception() != null) {
            endDateInterception = (Calendar) DIMTimePickerBuild.getInstance().getEndDateInterception().clone();
            endDateInterception.set(Calendar.SECOND, 0);
        } else {
            endDateInterception = Calendar.getInstance();
            endDateInterception.set(2200, Calendar.DECEMBER, 31);
            endDateInterception.set(Calendar.SECOND, 0);
        }
    }

    /**
     * Picks the calendar the wheels open on: the start in single-edit mode or when the left side
     * is selected, otherwise the end, falling back to now when the builder gives none. A clone is
     * used so building the wheels cannot change the builder's value.
     */
    private void initTimeLine() {
        Calendar timeCalendar = Calendar.getInstance();
        if (DIMTimePickerBuild.getInstance().isSingleEdit()) {
            if (DIMTimePickerBuild.getInstance().getStartTimeCalendar() != null) {
                timeCalendar = (Calendar) DIMTimePickerBuild.getInstance().getStartTimeCalendar().clone();
            }
        } else {
            if (DIMTimePickerBuild.getInstance().isLeftSelect()) {
                if (DIMTimePickerBuild.getInstance().getStartTimeCalendar() != null) {
                    timeCalendar = (Calendar) DIMTimePickerBuild.getInstance().getStartTimeCalendar().clone();
                }
            } else {
                if (DIMTimePickerBuild.getInstance().getEndTimeCalendar() != null) {
                    timeCalendar = (Calendar) DIMTimePickerBuild.getInstance().getEndTimeCalendar().clone();
                }
            }
        }
        // Date, hour, minute is the required order, because addMinView reads the current items of
        // newHours and newDays and may advance them.
        addDateView(timeCalendar);
        addHourView(timeCalendar);
        addMinView(timeCalendar);
    }

    /**
     * Both times default to now; a supplied start gives an end one hour later, and a supplied end
     * overrides that.
     */
    private void initData() {
        //初始化数据
        startTimeCalendar = (Calendar) defaultCalendar.clone();
        endTimeCalendar = (Calendar) defaultCalendar.clone();
        if (DIMTimePickerBuild.getInstance().getStartTimeCalendar() != null) {
            startTimeCalendar = DIMTimePickerBuild.getInstance().getStartTimeCalendar();
            endTimeCalendar = (Calendar) startTimeCalendar.clone();
            endTimeCalendar.add(Calendar.HOUR_OF_DAY, 1);
        }
        if (DIMTimePickerBuild.getInstance().getEndTimeCalendar() != null) {
            endTimeCalendar = DIMTimePickerBuild.getInstance().getEndTimeCalendar();
        }
        startTimeCalendar.set(Calendar.SECOND, 0);
        endTimeCalendar.set(Calendar.SECOND, 0);
        mEditTime = DIMTimePickerBuild.getInstance().isLeftSelect() ? EditTime.Starttime : EditTime.EndTime;
        // A step that does not divide 60 falls back to 1, e.g. 7 gives 60 % 7 = 4 and becomes 1.
        // The -1 check is needed because 60 % -1 is 0 in Java.
        int minuteOffset = DIMTimePickerBuild.getInstance().getMinutesInterval();
        if (60 % minuteOffset != 0 || minuteOffset == -1) {
            minuteOffset = 1;
        }
        minList = new ArrayList<Calendar>();
        for (int j = 0; j < 60; j += minuteOffset) {
            Calendar minCalendar = (Calendar) defaultCalendar.clone();
            minCalendar.set(Calendar.MINUTE, j);
            minList.add(minCalendar);
        }
        boolean isCurrentGoNextHours = false;
        int startMin = 0;
        int nowMin = startTimeCalendar.get(Calendar.MINUTE);
        int endMin = 0;
        int endNowMin = endTimeCalendar.get(Calendar.MINUTE);
        boolean endIsCurrentGoNextHours = false;
        // Rounds the start minute up to the next step. With a step of 15 and minute 37 the first
        // step not below it is 45 at index 3. With minute 50 no step qualifies, the flag stays
        // true and startMin stays 0, so 10:50 becomes 11:00 below.
        for (int i = 0; i < minList.size(); i++) {
            if (nowMin <= minList.get(i).get(Calendar.MINUTE)) {
                startMin = i;
                isCurrentGoNextHours = false;
                break;
            } else {
                isCurrentGoNextHours = true;
            }
        }
        // Same rounding for the end minute.
        for (int i = 0; i < minList.size(); i++) {
            if (endNowMin <= minList.get(i).get(Calendar.MINUTE)) {
                endMin = i;
                endIsCurrentGoNextHours = false;
                break;
            } else {
                endIsCurrentGoNextHours = true;
            }
        }
        startTimeCalendar.set(Calendar.MINUTE, minList.get(startMin).get(Calendar.MINUTE));
        endTimeCalendar.set(Calendar.MINUTE, minList.get(endMin).get(Calendar.MINUTE));
        // The carried hour is taken back when it would pass the end bound, leaving for example
        // 10:50 at 10:00 instead of 11:00.
        if (isCurrentGoNextHours) {
            startTimeCalendar.add(Calendar.HOUR_OF_DAY, 1);
            if (startTimeCalendar.getTimeInMillis() > endDateInterception.getTimeInMillis()) {
                startTimeCalendar.add(Calendar.HOUR_OF_DAY, -1);
            }
        }
        if (endIsCurrentGoNextHours) {
            endTimeCalendar.add(Calendar.HOUR_OF_DAY, 1);
            if (endTimeCalendar.getTimeInMillis() > endDateInterception.getTimeInMillis()) {
                endTimeCalendar.add(Calendar.HOUR_OF_DAY, -1);
            }
        }
        // Header texts show the rounded values before any wheel exists.
        startTimeYearMonDayText.setText(getCalendarDayText(startTimeCalendar));
        startTimeWeekHourMinText.setText(getCalendarWeekHourMinText(startTimeCalendar));
        endTimeYearMonDayText.setText(getCalendarDayText(endTimeCalendar));
        endTimeWeekHourMinText.setText(getCalendarWeekHourMinText(endTimeCalendar));
        // stopScroll comes first so a running fling cannot write into the wrong calendar;
        // SwitchTime keeps the rebuild from writing into either calendar, and clearState lets the
        // new day list extend both ways. wrongLayoutInit removes the red styling, which only
        // applies while the end is edited.
        startTimeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopScroll();
                mEditTime = EditTime.SwitchTime;
                clearState();
                addDateView(startTimeCalendar);
                addHourView(startTimeCalendar);
                addMinView(startTimeCalendar);
                wrongLayoutInit();
                mEditTime = EditTime.Starttime;
                backgroundSwitch(true);
            }
        });
        // backgroundSwitch resets the end header to normal colours, and checkRedState returns
        // early when the error result is unchanged, so checkRedLayout and checkRedWheelText are
        // called again to repaint any existing error.
        endTimeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopScroll();
                mEditTime = EditTime.SwitchTime;
                clearState();
                addDateView(endTimeCalendar);
                addHourView(endTimeCalendar);
                addMinView(endTimeCalendar);
                mEditTime = EditTime.EndTime;
                backgroundSwitch(false);
                checkRedState();
                checkRedLayout();
                checkRedWheelText();

            }
        });
        // With isEqual an end equal to the start is accepted, otherwise the end must be strictly
        // later. Single-edit mode skips this check and passes only the start; on success the
        // builder is cleared, on failure only a toast is shown and nothing is delivered.
        doneTV.setOnClickListener(v -> {
            boolean isValidTime = DIMTimePickerBuild.getInstance().isEqual() ?
                    endTimeCalendar.getTimeInMillis() >= startTimeCalendar.getTimeInMillis() :
                    endTimeCalendar.getTimeInMillis() > startTimeCalendar.getTimeInMillis();
            boolean isSingleEdit = DIMTimePickerBuild.getInstance().isSingleEdit();
            if (isSingleEdit || isValidTime) {
                for (DataTimeInterface e : DIMTimePickerBuild.getInstance().getOnDoneClickListenerList()) {
                    if (isSingleEdit) {
                        e.onSingleDone(getStartTimeCalendar());
                    } else {
                        e.onStartAndEndDone(getStartTimeCalendar(), getEndTimeCalendar());
                    }
                }
                DIMTimePickerBuild.getInstance().clear();
            } else {
                DIMCommonToast.INSTANCE.showIconTextToast(context, R.string.dim_time_picker_select_date_end_less_than_begin,
                        DIMCommonToast.ShowType.WRONG, true, 0);
            }
        });
    }

    /**
     * Returns the wheels, the hour separator and the warning row to their normal look without
     * changing endTimeWrong.
     */
    public void wrongLayoutInit() {
        newDays.setWrongState(false);
        newHours.setWrongState(false);
        newMin.setWrongState(false);
        hourCommaText.setTextColor(context.getResources().getColor(R.color.unSelectTextColor));
        waring_layout.setVisibility(GONE);
    }

    /**
     * Halts any scroll in progress on all three wheels.
     */
    private void stopScroll() {
        newDays.stopScrolling();
        newHours.stopScrolling();
        newMin.stopScrolling();
    }

    /**
     * Highlights the header for the side being edited and dims the other by swapping the selected
     * and unselected colour resources.
     */
    @SuppressLint("ResourceAsColor")
    public void backgroundSwitch(boolean isStart) {
        if (isStart) {
            startTimeYearMonDayText.setTextColor(context.getResources().getColor(R.color.selectTitleColor));
            endTimeYearMonDayText.setTextColor(context.getResources().getColor(R.color.unSelectTitleColor));
            startTimeWeekHourMinText.setTextColor(context.getResources().getColor(R.color.selectTextColor));
            endTimeWeekHourMinText.setTextColor(context.getResources().getColor(R.color.unSelectTextColor));
            startTimeLayout.setBackgroundColor(context.getResources().getColor(R.color.selectLayoutColor));
            endTimeLayout.setBackgroundColor(context.getResources().getColor(R.color.unSelectLayoutColor));
        } else {
            startTimeYearMonDayText.setTextColor(context.getResources().getColor(R.color.unSelectTitleColor));
            endTimeYearMonDayText.setTextColor(context.getResources().getColor(R.color.selectTitleColor));
            startTimeWeekHourMinText.setTextColor(context.getResources().getColor(R.color.unSelectTextColor));
            endTimeWeekHourMinText.setTextColor(context.getResources().getColor(R.color.selectTextColor));
            startTimeLayout.setBackgroundColor(context.getResources().getColor(R.color.unSelectLayoutColor));
            endTimeLayout.setBackgroundColor(context.getResources().getColor(R.color.selectLayoutColor));
        }
        selectStart = isStart;
    }

    /**
     * Copies year, month and day from the day row, the hour from the hour row and the minute from
     * the minute row into target, leaving seconds untouched. With a 15-minute step, indices (3,
     * 14, 2) give 14:30 on the date in day row 3. Indices must be valid for the current lists; a
     * null target is ignored.
     */
    public void setCalendarDateAndtime(int dateIndex, int hIndex, int minIndex, Calendar target) {
        if (target == null) {
            return;
        }
        Calendar dt = dateList.get(dateIndex);
        Calendar hourCal = hourList.get(hIndex);
        Calendar minCal = minList.get(minIndex);
        target.set(Calendar.YEAR, dt.get(Calendar.YEAR));
        target.set(Calendar.MONTH, dt.get(Calendar.MONTH));
        target.set(Calendar.DAY_OF_MONTH, dt.get(Calendar.DAY_OF_MONTH));
        target.set(Calendar.HOUR_OF_DAY, hourCal.get(Calendar.HOUR_OF_DAY));
        target.set(Calendar.MINUTE, minCal.get(Calendar.MINUTE));
    }

    /**
     * In single-edit mode the start/end header area is hidden.
     */
    private void initView() {
        startTimeYearMonDayText = (TextView) findViewById(R.id.startTimeYearMonDay);
        endTimeYearMonDayText = (TextView) findViewById(R.id.endTimeYearMonDay);
        startTimeWeekHourMinText = (TextView) findViewById(R.id.startTimeWeekHourMin);
        endTimeWeekHourMinText = (TextView) findViewById(R.id.endTimeWeekHourMin);
        hourCommaText = (TextView) findViewById(R.id.hourComma);
        startTimeLayout = (LinearLayout) findViewById(R.id.startTimeLayout);
        endTimeLayout = (LinearLayout) findViewById(R.id.endTimeLayout);
        waring_layout = (LinearLayout) findViewById(R.id.waring_layout);
        doneTV = (TextView) findViewById(R.id.doneTV);
        showTipsDateTimeLayout = (LinearLayout) findViewById(R.id.showTipsDateTimeLayout);
        // Single-edit mode has no end time, so its header block is not shown.
        if (DIMTimePickerBuild.getInstance().isSingleEdit()) {
            showTipsDateTimeLayout.setVisibility(GONE);
        }
    }

    /**
     * Month is shifted by one because Calendar.MONTH is zero-based, and month and day are padded
     * to two digits before the locale-specific formatting; null gives an empty string.
     */
    public String getCalendarDayText(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        String mon, day;
        String year = calendar.get(Calendar.YEAR) + "";
        mon = calendar.get(Calendar.MONTH) + 1 + "";
        mon = getCorrectionStr(Integer.parseInt(mon));
        day = calendar.get(Calendar.DAY_OF_MONTH) + "";
        day = getCorrectionStr(Integer.parseInt(day));
        return TimePickerUtils.INSTANCE.formatDateByLocale(context, year, mon, day);
    }

    public String getCalendarWeekHourMinText(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        StringBuilder s = new StringBuilder();
        int dateOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday as 1 through Saturday as 7 in every locale. The value is shifted
        // so that Monday is 1 and Sunday is 7. For example, Sunday becomes 1, then 0, which is
        // replaced by 7.
        dateOfWeek--;
        if (dateOfWeek == 0) {
            dateOfWeek = 7;
        }
        String week = TimePickerUtils.INSTANCE.getDayOfWeek(context, dateOfWeek);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String hoursStr = getCorrectionStr(hour);
        int min = calendar.get(Calendar.MINUTE);
        String minStr = getCorrectionStr(min);
        // Produces the weekday text, a space and a padded hour and minute, such as a weekday
        // followed by 09:05.
        s.append(week).append(" ").append(hoursStr).append(":").append(minStr);
        return s.toString();
    }

    /**
     * Rebuilds the minute list from the given calendar and replaces the adapter each call; the
     * listener is attached only on the first build, when newMin was still null, so rebuilds do not
     * stack listeners.
     */
    private void addMinView(Calendar startTimeCalendar) {
        minList = new ArrayList<Calendar>();
        int minuteOffset = DIMTimePickerBuild.getInstance().getMinutesInterval();
        if (60 % minuteOffset != 0 || minuteOffset == -1) {
            minuteOffset = 1;
        }
        for (int j = 0; j < 60; j += minuteOffset) {
            Calendar minCalendar = (Calendar) startTimeCalendar.clone();
            minCalendar.set(Calendar.MINUTE, j);
            minList.add(minCalendar);
        }
        boolean firstBuild = newMin == null;
        newMin = (WheelView) findViewById(R.id.minWheel);
        minArrayWheelAdapter = new MinArrayWheelAdapter(context, minList.toArray(new Calendar[minList.size()]));
        newMin.setViewAdapter(minArrayWheelAdapter);
        if (firstBuild) {
            newMin.addChangingListener(onMinChangedListener);
        }
        int j = 0;
        boolean isCurrentGoNextHours = false;
        int nowMin = startTimeCalendar.get(Calendar.MINUTE);
        // Same round-up as in initData, e.g. minute 37 with step 15 selects index 3.
        for (int i = 0; i < minList.size(); i++) {
            if (nowMin <= minList.get(i).get(Calendar.MINUTE)) {
                isCurrentGoNextHours = false;
                j = i;
                break;
            } else {
                isCurrentGoNextHours = true;
            }
        }
        // When the minute is past the last step, the hour wheel moves forward one; from 23 it
        // wraps to 0 and the day wheel moves forward a row unless that row's time is already at or
        // past the end bound.
        int nowHour = newHours.getCurrentItem();
        if (isCurrentGoNextHours) {
            if (nowHour == 23) {
                newHours.setCurrentItem(0);
                int nowDay = newDays.getCurrentItem();
                if (dateList.get(nowDay).getTimeInMillis() < endDateInterception.getTimeInMillis()) {
                    newDays.setCurrentItem(nowDay + 1);
                }
            } else {
                newHours.setCurrentItem(nowHour + 1);
            }
        }
        newMin.setCurrentItem(j);
        newMin.setVisibleItems(visibleItems);
        // With a step of 15 there are 4 rows and the wheel is not cyclic; a step of 10 gives 6
        // rows and a cyclic wheel.
        if (minList.size() >= 5) {
            newMin.setCyclic(true);
        } else {
            newMin.setCyclic(false);
        }
    }

    /**
     * Each row is a clone of the given calendar with only the hour changed, so the hour itself is
     * the index to select.
     */
    private void addHourView(Calendar startTimeCalendar) {
        hourList = new ArrayList<Calendar>();
        for (int i = 0; i < 24; i++) {
            Calendar hourCalendar = (Calendar) startTimeCalendar.clone();
            hourCalendar.set(Calendar.HOUR_OF_DAY, i);
            hourList.add(hourCalendar);
        }
        boolean firstBuild = newHours == null;
        newHours = (WheelView) findViewById(R.id.hourWheel);
        hourArrayWheelAdapter = new HourArrayWheelAdapter(context, hourList.toArray(new Calendar[hourList.size()]));
        newHours.setViewAdapter(hourArrayWheelAdapter);
        newHours.setCurrentItem(startTimeCalendar.get(Calendar.HOUR_OF_DAY));
        newHours.setVisibleItems(visibleItems);
        newHours.setCyclic(true);
        // Attached only on the first build so rebuilding from a header tap adds no second
        // listener.
        if (firstBuild) {
            newHours.addChangingListener(onHourChangedListener);
        }
    }

    /**
     * Every hour change goes to change(), which acts according to mEditTime.
     */
    private OnWheelChangedListener onHourChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            change();
        }
    };

    /**
     * Every minute change goes to change() as well.
     */
    private OnWheelChangedListener onMinChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            change();
        }
    };

    /**
     * createdateLine rebuilds dateList and returns the row of the given date, which is selected
     * here; the wheel is not cyclic because the list has real ends that grow on demand.
     */
    private void addDateView(Calendar startTimeCalendar) {
        int pos = createdateLine(startTimeCalendar);
        boolean firstBuild = newDays == null;
        newDays = (WheelView) findViewById(R.id.dateWheel);
        dateArrayWheelAdapter = new DateArrayWheelAdapter(context, dateList.toArray(new Calendar[dateList.size()]));
        dateArrayWheelAdapter.setShowYear(DIMTimePickerBuild.getInstance().isShowYear());
        dateArrayWheelAdapter.setShowWeek(DIMTimePickerBuild.getInstance().isShowWeek());
        newDays.setViewAdapter(dateArrayWheelAdapter);
        newDays.setCurrentItem(pos);
        newDays.setVisibleItems(visibleItems);
        newDays.setCyclic(false);
        if (firstBuild) {
            newDays.addChangingListener(onDateChangedListener);
        }
    }

    /**
     * Moving forward within 5 rows of the end appends days after the last row. Moving back into
     * the first 5 rows prepends days and shifts the selection by the number added, so the same
     * date stays selected; with 59 rows, reaching row 4 and prepending 29 selects row 33. change()
     * runs afterwards either way.
     */
    private OnWheelChangedListener onDateChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            Log.d("监听滑动", "oldValue:" + oldValue);
            Log.d("监听滑动", "newValue:" + newValue);
            if (newValue > oldValue) {
                if ((dateList.size() - newValue) < 5) {
                    addDownDateLine(dateList.get(dateList.size() - 1));
                    dateArrayWheelAdapter.setUpItems(dateList.toArray(new Calendar[dateList.size()]));

                }
            } else {
                if (newValue < 5) {
                    if (wheel.getCurrentItem() == newValue) {
                        int realNewPos = addUpDateLine(dateList.get(0));
                        dateArrayWheelAdapter.setUpItems(dateList.toArray(new Calendar[dateList.size()]));
                        newDays.setCurrentItem(newValue + realNewPos);
                    }
                }
            }
            change();
        }
    };

    /**
     * @return 当前选中位置
     */
    private int createdateLine(Calendar startTimeCalendar) {
        // Puts the given date in the list, prepends up to 29 earlier days and appends up to 29
        // later ones. Without a bound in the way the list has 59 rows and the given date sits at
        // index 29, the value returned.
        dateList = new ArrayList<>();
        dateList.add((Calendar) startTimeCalendar.clone());
        int pos = addUpDateLine(startTimeCalendar);
        addDownDateLine(startTimeCalendar);
        return pos;
    }

    /**
     * Appends the days 1 to 29 after the given row, stopping at the first one past the end bound
     * and marking that direction as finished. Each row keeps the source calendar's time of day, so
     * that time counts in the bound comparison.
     */
    private void addDownDateLine(Calendar startTimeCalendar) {
        if (dateDownIntercept) return;
        long timeEndInMillis = endDateInterception.getTimeInMillis();
        for (int i = 1; i < 30; i++) {
            Calendar downDate = (Calendar) startTimeCalendar.clone();
            downDate.add(Calendar.DAY_OF_MONTH, i);
            if (downDate.getTimeInMillis() > timeEndInMillis) {
                dateDownIntercept = true;
                break;
            }
            dateList.add(downDate);
        }
    }

    /**
     * Prepends up to 29 earlier days and returns how many were added: stopping at the k-th day
     * leaves k - 1, and a full pass gives 29. Callers use this count as the shift in row indices.
     */
    private int addUpDateLine(Calendar startTimeCalendar) {
        if (dateUpIntercept) return 0;
        int pos = 0;
        long timeStartInMillis = startDateInterception.getTimeInMillis();
        for (int i = 1; i < 30; i++) {
            Calendar downDate = (Calendar) startTimeCalendar.clone();
            downDate.add(Calendar.DAY_OF_MONTH, -i);
            if (downDate.getTimeInMillis() < timeStartInMillis) {
                dateUpIntercept = true;
                break;
            }
            pos = i;
            dateList.add(0, downDate);
        }
        return pos;
    }

    public void updateDateViewSelect(View view, boolean selected) {
    }

    /**
     * Enlarges a row's showText label to 20 and colours it green when selected, or sets 16 and
     * black otherwise; a null row is ignored.
     */
    public void updateOtherViewSelect(View view, boolean selected) {
        if (view == null) {
            return;
        }
        TextView label = (TextView) view.findViewById(R.id.showText);
        if (selected) {
            Log.d("文字", "选中的文字:" + label.getText());
            label.setTextSize(20);
            label.setTextColor(Color.GREEN);
        } else {
            Log.d("文字", "未选中的文字:" + label.getText());
            label.setTextSize(16);
            label.setTextColor(Color.BLACK);
        }
    }

    /**
     * Scales by scaledDensity and adds 0.5 before truncating so the result rounds; 10sp at 2.75
     * gives 27.5 + 0.5 = 28.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public interface OnChangeListener {
        void onChange(int dayIndex, int hourIndex, int minIndex, int mHours);
    }

    /**
     * Prepends 30 earlier days without checking the bounds, pushes the new list to the adapter and
     * selects row 34.
     */
    private void addUpDate() {
        Calendar downDate = dateList.get(0);
        for (int i = 1; i <= 30; i++) {
            Calendar calendar = (Calendar) downDate.clone();
            calendar.add(Calendar.DAY_OF_MONTH, -i);
            dateList.add(0, calendar);
        }
        dateArrayWheelAdapter.setUpItems(dateList.toArray(new Calendar[dateList.size()]));
        newDays.setCurrentItem(34);
    }

    /**
     * Appends 30 later days without checking the bounds and passes the list through setDownItems.
     */
    private void addDownDate() {
        Calendar upDate = dateList.get(dateList.size() - 1);
        for (int i = 1; i <= 30; i++) {
            Calendar calendar = (Calendar) upDate.clone();
            calendar.add(Calendar.DAY_OF_MONTH, i);
            dateList.add(calendar);
        }
        dateArrayWheelAdapter.setDownItems(dateList.toArray(new Calendar[dateList.size()]));
    }

    /**
     * Repaints the error styling only when checkWrongState reports that the result has changed.
     */
    private void checkRedState() {
        if (checkWrongState()) return;
        checkRedLayout();
        checkRedWheelText();
    }

    // Returns true when the wrong state has not changed since the last check
    private boolean checkWrongState() {
        // The error condition is the inverse of the Done check, so a time Done would accept is
        // never shown in red; the result is also stored in endTimeWrong.
        boolean endLessThanStart = DIMTimePickerBuild.getInstance().isEqual() ? endTimeCalendar.getTimeInMillis() < startTimeCalendar.getTimeInMillis() :
                endTimeCalendar.getTimeInMillis() <= startTimeCalendar.getTimeInMillis();
        if (endLessThanStart) {
            Log.d("edit", "当前结束时间小于等于开始时间");
        }
        if (endTimeWrong == endLessThanStart) {
            return true;
        }
        endTimeWrong = endLessThanStart;
        return false;
    }

    /**
     * Switches all three wheels and the hour separator between the error and normal look according
     * to endTimeWrong.
     */
    private void checkRedWheelText() {
        newDays.setWrongState(endTimeWrong);
        newHours.setWrongState(endTimeWrong);
        newMin.setWrongState(endTimeWrong);
        if (endTimeWrong) {
            hourCommaText.setTextColor(context.getResources().getColor(R.color.selectTextWrongColor));
        } else {
            hourCommaText.setTextColor(context.getResources().getColor(R.color.unSelectTextColor));
        }
    }

    /**
     * Shows the warning row and red end-header colours while the end is wrong, otherwise the
     * normal selected colours of the end header.
     */
    private void checkRedLayout() {
        if (endTimeWrong) {
            waring_layout.setVisibility(VISIBLE);
            endTimeYearMonDayText.setTextColor(context.getResources().getColor(R.color.selectTitleWrongColor));
            endTimeWeekHourMinText.setTextColor(context.getResources().getColor(R.color.selectTextWrongColor));
            endTimeLayout.setBackgroundColor(context.getResources().getColor(R.color.selectLayoutWrongColor));
        } else {
            waring_layout.setVisibility(GONE);
            endTimeYearMonDayText.setTextColor(context.getResources().getColor(R.color.selectTitleColor));
            endTimeWeekHourMinText.setTextColor(context.getResources().getColor(R.color.selectTextColor));
            endTimeLayout.setBackgroundColor(context.getResources().getColor(R.color.selectLayoutColor));
        }
    }

    /**
     * Reads the three wheel positions into the calendar named by mEditTime and refreshes its
     * header; with SwitchTime nothing is written.
     */
    private void change() {
        if (EditTime.Starttime == mEditTime) {
            Log.d("edit", "正在编辑开始时间");
            setCalendarDateAndtime(newDays.getCurrentItem(), newHours.getCurrentItem(), newMin.getCurrentItem(), startTimeCalendar);
            startTimeYearMonDayText.setText(getCalendarDayText(startTimeCalendar));
            startTimeWeekHourMinText.setText(getCalendarWeekHourMinText(startTimeCalendar));
            //check if show start to end
            if (startTimeCalendar != null && endLink) {
                endTimeCalendar = (Calendar) startTimeCalendar.clone();
                if (endDateInterception.getTimeInMillis() > endTimeCalendar.getTimeInMillis())
                    endTimeCalendar.add(Calendar.HOUR_OF_DAY, 1);
                endTimeYearMonDayText.setText(getCalendarDayText(endTimeCalendar));
                endTimeWeekHourMinText.setText(getCalendarWeekHourMinText(endTimeCalendar));
            }
        } else if (EditTime.EndTime == mEditTime) {
            Log.d("edit", "正在编辑结束时间");
            setCalendarDateAndtime(newDays.getCurrentItem(), newHours.getCurrentItem(), newMin.getCurrentItem(), endTimeCalendar);
            endTimeYearMonDayText.setText(getCalendarDayText(endTimeCalendar));
            endTimeWeekHourMinText.setText(getCalendarWeekHourMinText(endTimeCalendar));
            // Only end edits re-check the error state; the start path leaves the red styling as it
            // was.
            checkRedState();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Pads to at least two digits, so 5 becomes "05" and 12 stays "12".
     */
    public String getCorrectionStr(int number) {
        return String.format("%02d", number);
    }
}
