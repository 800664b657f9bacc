/*
 * Opens time and date pickers in a Material bottom sheet. Each method writes its arguments into
 * the DIMTimePickerBuild or DIMDatePickerBuild singleton, builds the picker view, and in the
 * editing overloads adds the caller's onDoneClickListener and a second one that closes the sheet.
 * The sheet then gets a transparent background and a non-hideable behavior before it is shown.
 * None of these methods sets a dismiss listener, so, unlike the Build classes' show(), the
 * singleton keeps the values written here after the sheet closes. EditType tells which end of a
 * range, or a single value, is being edited.
 */
package com.didi.comlab.dim.common.widget.timepicker;

import android.content.Context;
import android.view.View;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Calendar;

public class DIMTimePickerUtil {
    /**
     * 在底部弹窗中显示时间选择器
     */
    public static void showTimePicker(Context context, Calendar startCalendar, final Calendar endCalendar) {
        // Only the two calendars are set; every other option keeps whatever the singleton already
        // holds.
        DIMTimePickerBuild.getInstance().setStartTimeCalendar(startCalendar).setEndTimeCalendar(endCalendar);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(new TimePicker(context));
        View view = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        view.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(view);
        behavior.setHideable(false);
        bottomSheetDialog.show();
    }

    /**
     * 在底部弹窗中显示日期选择器，编辑模式写入 DIMDatePickerBuild 单例
     */
    public static void showDataPicker(Context context, Calendar startCalendar, final Calendar endCalendar, EditType editType, Calendar beforeDataInterception, Calendar afterDataInterception, final onDoneClickListener onDoneClickListener) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        // DatePicker reads the dates, limits and edit flags from the DIMDatePickerBuild singleton
        // when it is built. EditSingle leaves leftSelect as stored, which single edit does not read.
        DIMDatePickerBuild.getInstance().setStartTimeCalendar(startCalendar).setEndTimeCalendar(endCalendar)
                .setStartDateInterception(beforeDataInterception).setEndDateInterception(afterDataInterception);
        // A null editType throws NullPointerException at this switch, after the calendars and
        // limits have already been stored and before any view is built.
        switch (editType) {
            case EditSingle: {
                DIMDatePickerBuild.getInstance().setSingleEdit(true);
            }
            break;
            case EditStart: {
                DIMDatePickerBuild.getInstance().setSingleEdit(false).setLeftSelect(true);
            }
            break;
            case EditEnd: {
                DIMDatePickerBuild.getInstance().setSingleEdit(false).setLeftSelect(false);
            }
            break;
        }
        DatePicker datePicker = new DatePicker(context);
        // The caller's listener is added first and the dismissing one second.
        datePicker.addOnDoneClickListener(onDoneClickListener);
        datePicker.addOnDoneClickListener(new onDoneClickListener() {
            @Override
            public void onStartAndEndDone(Calendar startTimeCalendar, Calendar endTimeCalendar, boolean isFromUser) {
                bottomSheetDialog.dismiss();
            }

            @Override
            public void onSingleDone(Calendar timeCalendar) {
                bottomSheetDialog.dismiss();

            }
        });
        bottomSheetDialog.setContentView(datePicker);
        View view = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        view.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(view);
        behavior.setHideable(false);
        bottomSheetDialog.show();
    }


    public static void showTimePicker(Context context, Calendar startCalendar, final Calendar endCalendar, EditType editType, final onDoneClickListener onDoneClickListener) {
        // Fills in -1, true and true, the same values the singleton declares as defaults for
        // minutesInterval, equal and showWeek.
        showTimePicker(context, startCalendar, endCalendar, editType, -1, true, true, onDoneClickListener);
    }

    /**
     * The calendars, editType, intervalMinutes, isEqual and showWeek go to the DIMTimePickerBuild
     * singleton, which TimePicker reads when it is built.
     */
    public static void showTimePicker(Context context, Calendar startCalendar, final Calendar endCalendar, EditType editType, int intervalMinutes, boolean isEqual, boolean showWeek, final onDoneClickListener onDoneClickListener) {
        // EditType maps to two flags: EditSingle gives singleEdit true, leftSelect true; EditStart
        // gives false, true; EditEnd gives false, false. These use == and != on the enum, so a
        // null editType gives false, true like EditStart instead of throwing.
        DIMTimePickerBuild.getInstance().setStartTimeCalendar(startCalendar).setEndTimeCalendar(endCalendar)
                .setMinutesInterval(intervalMinutes).setEqual(isEqual).setShowWeek(showWeek)
                .setSingleEdit(editType == EditType.EditSingle).setLeftSelect(editType != EditType.EditEnd);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        TimePicker timePicker = new TimePicker(context);
        timePicker.addOnDoneClickListener(onDoneClickListener);
        timePicker.addOnDoneClickListener(new onDoneClickListener() {
            @Override
            public void onStartAndEndDone(Calendar startTimeCalendar, Calendar endTimeCalendar, boolean isFromUser) {
                bottomSheetDialog.dismiss();
            }

            @Override
            public void onSingleDone(Calendar timeCalendar) {
                bottomSheetDialog.dismiss();

            }
        });
        bottomSheetDialog.setContentView(timePicker);
        View view = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        view.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(view);
        behavior.setHideable(false);
        bottomSheetDialog.show();
    }


    /**
     * Like DataTimeInterface, but the range callback also carries an isFromUser flag.
     */
    public interface onDoneClickListener {
        void onStartAndEndDone(Calendar startTimeCalendar, Calendar endTimeCalendar, boolean isFromUser);

        void onSingleDone(Calendar timeCalendar);
    }

    public enum EditType {
        EditStart,
        EditEnd,
        EditSingle
    }


    public static void showSingleTimePicker() {

    }

    public static void showStartAndEndTimePicker() {

    }
}
