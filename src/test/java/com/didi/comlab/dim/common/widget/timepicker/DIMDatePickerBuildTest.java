/*
 * Covers the date picker in three ways: DIMDatePickerBuild's shared dialog for a start and end
 * range, WheelView's drag handling, and the weekday text under a Monday-first locale. The builder
 * is a singleton that keeps its settings between uses, so the first test clears it before
 * configuring it and again at the end. The wheel test measures and lays out a bare WheelView so
 * drag distances turn into whole rows, and records changing and scrolling events in order. The
 * locale test restores the previous default in finally so other tests keep it.
 */
package com.didi.comlab.dim.common.widget.timepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.didi.comlab.dim.common.widget.R;
import com.didi.comlab.dim.common.widget.timepicker.adapters.DateArrayWheelAdapter;
import com.didi.comlab.dim.common.widget.timepicker.adapters.DayArrayWheelAdapter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DIMDatePickerBuildTest {

  /**
   * Every date is in May 2024 at 09:00:00 on the given day. The milliseconds are whatever the
   * current time had.
   */
  private static Calendar day(int dayOfMonth) {
    Calendar calendar = Calendar.getInstance();
    calendar.set(2024, Calendar.MAY, dayOfMonth, 9, 0, 0);
    return calendar;
  }

  @Test
  public void doneHandsTheWheelsEndDateToTheListenerOnlyWhenItIsNotBeforeTheStart() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<Calendar[]> done = new ArrayList<>();
    // Drops settings left in the shared instance by an earlier use.
    DIMDatePickerBuild.getInstance().clear();
    DIMDatePickerBuild.getInstance()
        .setStartTimeCalendar(day(10))
        .setEndTimeCalendar(day(12))
        .setLeftSelect(false)
        .setOnDoneClickListener(new DataTimeInterface() {
          @Override
          public void onStartAndEndDone(Calendar start, Calendar end) {
            done.add(new Calendar[]{start, end});
          }

          @Override
          public void onSingleDone(Calendar timeCalendar) {
            done.add(new Calendar[]{timeCalendar});
          }
        });
    DIMDatePickerBuild.getInstance().show(activity);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    WheelView dayWheel = dialog.findViewById(R.id.dayWheel);
    // The day wheel starts on the end date, since left select is off. Its items begin at day 1, so
    // 12 May is item 11.
    assertEquals(11, dayWheel.getCurrentItem());

    // the end moved to May 5, before the start: a warning and no callback
    dayWheel.setCurrentItem(4);
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.waring_layout).getVisibility());
    dialog.findViewById(R.id.doneTV).performClick();
    // Done does nothing while the warning is up, and the dialog stays open; it is still showing
    // until the valid done further down.
    assertTrue(done.isEmpty());

    // Item 14 is 15 May, not before the start, so the warning goes away.
    dayWheel.setCurrentItem(14);
    assertEquals(View.GONE, dialog.findViewById(R.id.waring_layout).getVisibility());
    dialog.findViewById(R.id.doneTV).performClick();
    assertEquals(1, done.size());
    // The start stays 10 May, the end is the wheel's 15 May, and a valid done closes the dialog.
    assertEquals(10, done.get(0)[0].get(Calendar.DAY_OF_MONTH));
    assertEquals(15, done.get(0)[1].get(Calendar.DAY_OF_MONTH));
    assertEquals(Calendar.MAY, done.get(0)[1].get(Calendar.MONTH));
    assertFalse(dialog.isShowing());
    // Clears the singleton again so its listener and dates do not reach other tests.
    DIMDatePickerBuild.getInstance().clear();
  }

  @Test
  public void aDragMovesTheWheelByWholeRowsAndStopsAtTheLastItemUnlessCyclic() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Calendar[] days = new Calendar[5];
    for (int i = 0; i < days.length; i++) {
      days[i] = day(i + 1);
    }
    WheelView wheel = new WheelView(activity);
    wheel.setViewAdapter(new DayArrayWheelAdapter(activity, days));
    // Five visible rows in the 200 px height laid out below make each row 40 px, the unit the
    // drags are counted in.
    wheel.setVisibleItems(5);
    List<String> events = new ArrayList<>();
    wheel.addChangingListener((w, oldValue, newValue) -> events.add(oldValue + ">" + newValue));
    wheel.addScrollingListener(new OnWheelScrollListener() {
      @Override
      public void onScrollingStarted(WheelView w) {
        events.add("start");
      }

      @Override
      public void onScrollingFinished(WheelView w) {
        events.add("finish");
      }
    });
    // Measured and laid out at 100 by 200 before any touch, so the row height is known when the
    // drags arrive.
    wheel.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
    wheel.layout(0, 0, 100, 200);

    drag(wheel, 150, 70); // 80 px up = 2 rows of 40
    assertEquals(2, wheel.getCurrentItem());
    drag(wheel, 190, 10); // 4 rows more stop at the last item
    assertEquals(4, wheel.getCurrentItem());
    // Each drag gives one start, one change from the old item to the new one, and one finish, in
    // that order. The clamped second drag reports 2>4 and not the six rows its distance would
    // cover.
    assertEquals("[start, 0>2, finish, start, 2>4, finish]", events.toString());

    wheel.setCyclic(true);
    drag(wheel, 150, 110); // one row past the last wraps to the first
    assertEquals(0, wheel.getCurrentItem());
    assertTrue(wheel.getChildAt(0).getTag() != null); // an item row, not an empty one
  }

  @Test
  public void aMondayFirstLocaleShowsTheDatesOwnWeekday() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Locale before = Locale.getDefault();
    // The expected text names 13 May 2024 as Monday and is in English even though the default is
    // France, a locale whose week starts on Monday.
    Locale.setDefault(Locale.FRANCE);
    try {
      Calendar monday = Calendar.getInstance();
      monday.set(2024, Calendar.MAY, 13, 9, 0, 0);
      String picker = new TimePicker(activity).getCalendarWeekHourMinText(monday);
      // The adapter's text and getCalendarWeekHourMinText must give the same weekday for the same
      // date.
      assertEquals("May 13 Mon / Mon 09:00",
          new DateArrayWheelAdapter(activity, new Calendar[]{monday}).getShowText(0) + " / " + picker);
    } finally {
      Locale.setDefault(before);
    }
  }

  /**
   * Sends down, one move and up, 10 ms apart, at x 50. The vertical distance sets how many rows
   * the wheel moves; moving up, to a smaller y, advances to later items.
   */
  private static void drag(WheelView wheel, float fromY, float toY) {
    long now = SystemClock.uptimeMillis();
    wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, fromY, 0));
    wheel.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 50, toY, 0));
    wheel.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 50, toY, 0));
  }
}
