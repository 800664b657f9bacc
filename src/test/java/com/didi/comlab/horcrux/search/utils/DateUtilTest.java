/*
 * Compares DateUtil.prettyDatetime with SimpleDateFormat output for four ages of a date. Today
 * gives HH:mm, and yesterday gives "Yesterday", with the time appended when the flag is true. A
 * date earlier in this year gives MM-dd, and one two years back gives yyyy/MM/dd HH:mm. The shadow
 * clock is moved to the wall clock first, so Android's idea of today matches the Calendar values
 * built here.
 */
package com.didi.comlab.horcrux.search.utils;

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

/** How a result's time is shown: today, yesterday, this year, earlier years. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

  /** The framework's clock (DateUtils.isToday) is set to the JVM's, which the rest reads. */
  @Before
  public void setClockToNow() {
    // Robolectric's system clock runs on simulated time; advancing it by the gap makes it equal
    // the JVM's, otherwise isToday would test against some other day.
    ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - ShadowSystem.currentTimeMillis()));
  }

  @Test
  public void resultTimesAreShownByHowLongAgoTheyWere() {
    Context context = RuntimeEnvironment.getApplication();
    Calendar now = Calendar.getInstance();
    assertEquals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now.getTime()),
        DateUtil.INSTANCE.prettyDatetime(context, now.getTime(), false));

    Calendar yesterday = (Calendar) now.clone();
    yesterday.add(Calendar.DAY_OF_YEAR, -1);
    assertEquals("Yesterday", DateUtil.INSTANCE.prettyDatetime(context, yesterday.getTime(), false));
    assertEquals("Yesterday " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(yesterday.getTime()),
        DateUtil.INSTANCE.prettyDatetime(context, yesterday.getTime(), true));

    Calendar thisYear = (Calendar) now.clone();
    // Early January has no safe earlier day in the same year: on January 2nd, January 1st would
    // count as yesterday. Past day 3, January 1st is used; otherwise December 31st of this year,
    // which is neither today nor yesterday.
    if (now.get(Calendar.DAY_OF_YEAR) > 3) {
      thisYear.set(Calendar.DAY_OF_YEAR, 1);
    } else {
      thisYear.set(Calendar.MONTH, Calendar.DECEMBER);
      thisYear.set(Calendar.DAY_OF_MONTH, 31);
    }
    assertEquals(new SimpleDateFormat("MM-dd", Locale.getDefault()).format(thisYear.getTime()),
        DateUtil.INSTANCE.prettyDatetime(context, thisYear.getTime(), false));

    Calendar earlier = (Calendar) now.clone();
    earlier.add(Calendar.YEAR, -2);
    // With the flag true the time follows the full date.
    assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(earlier.getTime()),
        DateUtil.INSTANCE.prettyDatetime(context, earlier.getTime(), true));
  }
}
