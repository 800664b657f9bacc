/*
 * Checks that DIMTimePickerUtil's showDataPicker and showTimePicker carry their arguments into the
 * dialogs they open: the start and end dates, the edit type, the year bounds and the minute step.
 * The into helper turns the done listener into one flat list. A single result adds one calendar,
 * and a range adds the start and then the end. Both tests reset the shared builders at the end so
 * their settings do not reach other tests.
 */
package com.didi.comlab.dim.common.widget.timepicker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import com.didi.comlab.dim.common.widget.R;
import com.didi.comlab.dim.common.widget.timepicker.adapters.DateArrayWheelAdapter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DIMTimePickerUtilTest {

  /**
   * Gives 09:minute:00 on the given May day of the given year.
   */
  private static Calendar may(int year, int dayOfMonth, int minute) {
    Calendar calendar = Calendar.getInstance();
    calendar.set(year, Calendar.MAY, dayOfMonth, 9, minute, 0);
    return calendar;
  }

  private static DIMTimePickerUtil.onDoneClickListener into(List<Calendar> done) {
    return new DIMTimePickerUtil.onDoneClickListener() {
      @Override
      public void onStartAndEndDone(Calendar start, Calendar end, boolean isFromUser) {
        done.add(start);
        done.add(end);
      }

      @Override
      public void onSingleDone(Calendar timeCalendar) {
        done.add(timeCalendar);
      }
    };
  }

  @Test
  public void theDatePickerTakesTheGivenDatesBoundsAndEditType() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<Calendar> done = new ArrayList<>();
    // A single date with no end and no bounds; tapping done straight away returns that date
    // unchanged.
    DIMTimePickerUtil.showDataPicker(activity, may(2024, 10, 0), null,
        DIMTimePickerUtil.EditType.EditSingle, null, null, into(done));
    ShadowDialog.getLatestDialog().findViewById(R.id.doneTV).performClick();
    assertEquals(1, done.size());
    assertEquals(10, done.get(0).get(Calendar.DAY_OF_MONTH));

    done.clear();
    DIMTimePickerUtil.showDataPicker(activity, may(2024, 10, 0), may(2024, 12, 0),
        DIMTimePickerUtil.EditType.EditEnd, may(2023, 1, 0), may(2025, 31, 0), into(done));
    Dialog dialog = ShadowDialog.getLatestDialog();
    WheelView yearWheel = dialog.findViewById(R.id.yearWheel);
    // Bounds from 2023 to 2025 give one year item each, three in all.
    assertEquals(3, yearWheel.getViewAdapter().getItemsCount());
    dialog.findViewById(R.id.doneTV).performClick();
    assertEquals(2, done.size());
    // The 12 May end date comes back as the second entry, after the start.
    assertEquals(12, done.get(1).get(Calendar.DAY_OF_MONTH));
    DIMDatePickerBuild.getInstance().clear();
  }

  @Test
  public void theTimePickerTakesTheGivenTimeAndMinuteStep() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // A 15 minute step splits the hour into 60 / 15 = 4 minute items, and the given minute 7 lands
    // on item 1.
    DIMTimePickerUtil.showTimePicker(activity, may(2024, 10, 7), null,
        DIMTimePickerUtil.EditType.EditSingle, 15, true, false, into(new ArrayList<>()));
    Dialog dialog = ShadowDialog.getLatestDialog();
    WheelView minWheel = dialog.findViewById(R.id.minWheel);
    WheelView dateWheel = dialog.findViewById(R.id.dateWheel);
    assertEquals(4, minWheel.getViewAdapter().getItemsCount());
    assertEquals(1, minWheel.getCurrentItem());
    // 10 May 2024 is a Friday.
    assertEquals("May 10 Fri",
        ((DateArrayWheelAdapter) dateWheel.getViewAdapter()).getShowText(dateWheel.getCurrentItem()));
    // Sets the shared DIMTimePickerBuild's minute interval to -1 and clears it, so the 15 minute
    // step is not carried into later tests.
    DIMTimePickerBuild.getInstance().setMinutesInterval(-1).clear();
  }
}
