package com.taobao.weex.appfram.pickers;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): the date and time pickers of the "picker" module, over the
 * platform's dialogs. Dates are yyyy-MM-dd, times HH:mm; a cancel answers (false, null).
 */
public class DatePickerImpl {

    public interface OnPickListener {
        void onPick(boolean set, String result);
    }

    /**
     * The options map is ignored in this stub, while the engine's picker reads style extras such
     * as button titles and colours from it.
     */
    public static void pickDate(Context context, String value, String max, String min,
                                final OnPickListener listener, Map<String, Object> options) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar date = parse(format, value);
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                listener.onPick(true, format.format(picked.getTime()));
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (max != null && !max.isEmpty()) {
            dialog.getDatePicker().setMaxDate(parse(format, max).getTimeInMillis());
        }
        if (min != null && !min.isEmpty()) {
            dialog.getDatePicker().setMinDate(parse(format, min).getTimeInMillis());
        }
        dialog.setOnCancelListener(cancel(listener));
        dialog.show();
    }

    /**
     * The options map is ignored here too, unlike the engine's time picker, which applies the same
     * style extras.
     */
    public static void pickTime(Context context, String value, final OnPickListener listener,
                                Map<String, Object> options) {
        Calendar time = parse(new SimpleDateFormat("HH:mm", Locale.US), value);
        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                listener.onPick(true, String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
            }
        }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), true);
        dialog.setOnCancelListener(cancel(listener));
        dialog.show();
    }

    private static DialogInterface.OnCancelListener cancel(final OnPickListener listener) {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onPick(false, null);
            }
        };
    }

    private static Calendar parse(SimpleDateFormat format, String value) {
        Calendar calendar = Calendar.getInstance();
        if (value != null && !value.isEmpty()) {
            try {
                calendar.setTime(format.parse(value));
            } catch (ParseException e) {
                // an unreadable value starts at now
            }
        }
        return calendar;
    }
}
