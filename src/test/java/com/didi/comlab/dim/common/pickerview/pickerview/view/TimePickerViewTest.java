/*
 * Drives a dialog-mode TimePickerView built by TimePickerBuilder. It changes the month wheel and
 * checks the Date that returnData hands to the listener. The start is 31 January 2024 at 09:30,
 * and moving to February shows the day is clamped to that month's length: 29, since 2024 is a leap
 * year. The hour and minute must come through unchanged.
 */
package com.didi.comlab.dim.common.pickerview.pickerview.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.didi.comlab.dim.common.pickerview.pickerview.builder.TimePickerBuilder;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimePickerViewTest {

  @Test
  public void theDateOnTheWheelsGoesToTheListenerAndTheDayFollowsTheMonth() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Calendar start = Calendar.getInstance();
    start.set(2024, Calendar.JANUARY, 31, 9, 30, 0);
    AtomicReference<Date> picked = new AtomicReference<>();
    TimePickerView picker = new TimePickerBuilder(activity, (date, v) -> picked.set(date))
        .setDate(start)
        .isDialog(true)
        .setType(new boolean[]{true, true, true, true, true, false})
        .build();
    picker.show();

    // the month wheel moves to February: the 31st becomes the 29th of leap 2024
    android.view.ViewGroup row = (android.view.ViewGroup) picker.getDialogContainerLayout().getChildAt(0);
    android.widget.NumberPicker month = (android.widget.NumberPicker) row.getChildAt(1);
    // The value 2 stands for February on this wheel, as the February assertion below confirms.
    month.setValue(2);
    // setValue does not notify: the picker listens to the wheel as a user's scroll would tell it
    org.robolectric.util.ReflectionHelpers.callInstanceMethod(month, "notifyChange",
        org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 1),
        org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 2));
    // returnData sets picked before the next line runs, because the assertions read it right after
    // dismiss without waiting.
    picker.returnData();
    picker.dismiss();

    Calendar got = Calendar.getInstance();
    got.setTime(picked.get());
    assertEquals(2024, got.get(Calendar.YEAR));
    assertEquals(Calendar.FEBRUARY, got.get(Calendar.MONTH));
    assertEquals(29, got.get(Calendar.DAY_OF_MONTH));
    assertEquals(9, got.get(Calendar.HOUR_OF_DAY));
    assertEquals(30, got.get(Calendar.MINUTE));
  }
}
