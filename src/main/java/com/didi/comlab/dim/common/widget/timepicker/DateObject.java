/*
 * Value object for one row of a picker list: either a date with month, day and weekday, or an hour
 * or minute, plus the label text shown for it. toString() returns that label, so anything that
 * renders the object by toString() shows it. The date constructor rolls an overflowing day into
 * the next month and folds the weekday into 1..7 before formatting "MM月DD日   " plus
 * getDayOfWeekCN's name; the hour/minute constructor wraps large values and labels them with 时 or
 * 分.
 */
package com.didi.comlab.dim.common.widget.timepicker;

import java.util.Calendar;

public class DateObject {
    /**
     * Read only for the default locale's first day of week in the date constructor.
     */
    private Calendar now = Calendar.getInstance();
    private String listItem;
    private int year;
    private int month;
    private int day;
    private int week;
    private int hour;
    private int minute;

    /**
     * month is taken as given. If day exceeds the given month's length, the date rolls into the
     * next month, e.g. day 33 with 31 days gives month+1, day 2.
     */
    public DateObject(int year, int month, int day, int week) {
        this.year = year;
        // The length is that of the year and month passed in.
        Calendar monthCal = Calendar.getInstance();
        monthCal.clear();
        monthCal.set(year, month - 1, 1);
        int maxDays = monthCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (day > maxDays) {
            // Example: month 12, day 32, 31 days gives year+1, month 12 % 12 + 1 = 1, day 32 % 31
            // = 1.
            if (month == 12) {
                this.year = year + 1;
            }
            this.month = month % 12 + 1;
            this.day = day % maxDays;
        } else {
            this.month = month;
            this.day = day;
        }
        // When the week starts on Sunday the input is shifted down by one, 1 becoming 7 and 2
        // becoming 1; otherwise it is only folded below, so 8 becomes 1 and 0 becomes 7.
        boolean isWeekFirst = now.getFirstDayOfWeek() == Calendar.SUNDAY ? true : false;
        if (isWeekFirst) {
            week = week - 1;
            if (week == 0) {
                week = 7;
            }
        }
        this.week = week % 7 == 0 ? 7 : week % 7;
        if (this.day == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
            // The label uses the folded this.week. Both branches build the
            // same text.
            listItem = String.format("%02d", this.month)+"月"+String.format("%02d", this.day) + "日" + "   "+getDayOfWeekCN(this.week);
        } else {
            listItem = String.format("%02d", this.month)+"月"+String.format("%02d", this.day) + "日"+ "   "+getDayOfWeekCN(this.week);
        }
    }

    /**
     * Only the field chosen by isHour is set and labeled. Hours above 24 and minutes above 60
     * wrap, e.g. 25 becomes 1, while 24 and 60 stay as given. A -1 for the chosen field leaves
     * listItem null, so toString() returns null.
     */
    public DateObject(int hour, int minute, boolean isHour) {
        if (isHour&&hour != -1) {
            if (hour > 24) {
                this.hour = hour % 24;
            } else {
                this.hour = hour;
            }
            listItem = this.hour + "时";
        } else if (!isHour && minute != -1) {
            if (minute > 60) {
                this.minute = minute % 60;
            } else {
                this.minute = minute;
            }
            listItem = this.minute + "分";
        }

    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getListItem() {
        return listItem;
    }

    public void setListItem(String listItem) {
        this.listItem = listItem;
    }

    public String toString() {

        return listItem;
    }
    /**
     * Maps 1 through 7 to Monday through Sunday; any other value returns null.
     */
    public static String getDayOfWeekCN(int week) {
        String weekCN = null;
        switch (week) {
            case 1:
                weekCN = "周一";
                break;
            case 2:
                weekCN = "周二";
                break;
            case 3:
                weekCN = "周三";
                break;
            case 4:
                weekCN = "周四";
                break;
            case 5:
                weekCN = "周五";
                break;
            case 6:
                weekCN = "周六";
                break;
            case 7:
                weekCN = "周日";
                break;

        }
        return weekCN;
    }

}
