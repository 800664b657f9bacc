/*
 * Checks DateUtil.prettyDatetime against dates built relative to the current day, and checks the
 * arithmetic of getProcessTime. Before each test, Robolectric's clock is moved to the real time,
 * so the code under test and Calendar agree on what today is. daysAgo pins the time to 09:05 so
 * the expected texts are fixed strings. Dates of today, yesterday, earlier this year and last year
 * are each formatted with and without the time.
 */
package com.didi.comlab.horcrux.chat.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

/** The times shown beside conversations and messages: the nearer the day, the shorter the text. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /** Android's clock under Robolectric starts near 1970: bring it to the real time of day. */
  @Before
  public void setClockToNow() {
    // The gap between the host's real time and the shadowed time is added to the shadow clock, so
    // both read alike.
    ShadowSystemClock.advanceBy(
        Duration.ofMillis(System.currentTimeMillis() - ShadowSystem.currentTimeMillis()));
  }

  private static Calendar daysAgo(int days) {
    Calendar c = Calendar.getInstance();
    c.set(Calendar.HOUR_OF_DAY, 9);
    c.set(Calendar.MINUTE, 5);
    // Hour and minute are set before stepping back, so 09:05 holds on whatever day results. For
    // example, daysAgo(1) is yesterday at 09:05, and Calendar.add rolls over month and year ends.
    c.add(Calendar.DAY_OF_YEAR, -days);
    return c;
  }

  @Test
  public void prettyDatetimeShortensByDistance() {
    DateUtil util = DateUtil.INSTANCE;
    assertEquals("09:05", util.prettyDatetime(context, daysAgo(0).getTime(), false));
    assertEquals("Yesterday", util.prettyDatetime(context, daysAgo(1).getTime(), false));
    assertEquals("Yesterday 09:05", util.prettyDatetime(context, daysAgo(1).getTime(), true));

    // Last year's date is built from today, so its expected text comes from the same pattern and
    // default locale and passes in any year.
    Calendar lastYear = daysAgo(0);
    lastYear.add(Calendar.YEAR, -1);
    assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(lastYear.getTime()),
        util.prettyDatetime(context, lastYear.getTime(), false));
    assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(lastYear.getTime()),
        util.prettyDatetime(context, lastYear.getTime(), true));
  }

  @Test
  public void prettyDatetimeOtherDaysThisYearUseTheMonthAndDay() {
    // 1 January, or 31 December while 1 January is still today or yesterday.
    boolean earlyJanuary = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) <= 2;
    // Only month and day are changed, so the year and 09:05 stay, and the date is neither today
    // nor yesterday.
    Calendar c = daysAgo(0);
    c.set(Calendar.MONTH, earlyJanuary ? Calendar.DECEMBER : Calendar.JANUARY);
    c.set(Calendar.DAY_OF_MONTH, earlyJanuary ? 31 : 1);
    String day = earlyJanuary ? "12-31" : "01-01";
    assertEquals(day, DateUtil.INSTANCE.prettyDatetime(context, c.getTime(), false));
    assertEquals(day + " 09:05", DateUtil.INSTANCE.prettyDatetime(context, c.getTime(), true));
  }

  @Test
  public void processTimeIsInSecondsToTheMillisecond() {
    // From 1000 ms to 2234 ms is 1234 ms, read as 1.234 s; the delta of 0 demands that exact
    // float.
    assertEquals(1.234f, DateUtil.INSTANCE.getProcessTime(1000L, 2234L), 0f);
  }
}
