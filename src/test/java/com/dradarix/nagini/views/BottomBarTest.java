/*
 * Checks BottomBar's submit button. The test expects at most one submit per second. A submit in
 * progress disables the button and shows the progress bar, and setDone brings both back.
 */
package com.dradarix.nagini.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.dradarix.nagini.R;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class BottomBarTest {
  @Test
  public void submitsOnceASecondAndShowsProgress() {
    BottomBar bar = new BottomBar(RuntimeEnvironment.getApplication());
    Button button = bar.findViewById(R.id.submit_btn);
    AtomicInteger submits = new AtomicInteger();
    bar.setOnSubmitListener(b -> {
      submits.incrementAndGet();
      b.setInProgress();
    });

    // Moving the clock 5 s ahead before the first click means the one-second gap is already met,
    // so that click submits.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
    button.performClick();
    // This click comes at the same clock time while the bar is in progress, so the count must stay
    // at 1.
    button.performClick();
    assertEquals(1, submits.get());
    assertFalse(button.isEnabled());
    assertEquals(View.VISIBLE, bar.findViewById(R.id.progress_bar).getVisibility());

    bar.setDone();
    // 1001 ms puts the next click just past the one-second gap. The setDone above has already
    // cleared the in-progress state.
    ShadowSystemClock.advanceBy(Duration.ofMillis(1001));
    button.performClick();
    assertEquals(2, submits.get());
    bar.setDone();
    assertTrue(button.isEnabled());
    assertEquals(View.GONE, bar.findViewById(R.id.progress_bar).getVisibility());
  }
}
