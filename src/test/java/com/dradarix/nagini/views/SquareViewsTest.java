/*
 * Checks the sizing rules of three square views. AlphaTextView uses the smaller of two exact sizes
 * for both sides. SquareLinearLayout and SquareRelativeLayout take their height from their width.
 */
package com.dradarix.nagini.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SquareViewsTest {
  private static void measure(View view, int width, int height) {
    view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
  }

  @Test
  public void measureSquare() {
    Context context = RuntimeEnvironment.getApplication();
    AlphaTextView letters = new AlphaTextView(context);
    SquareLinearLayout linear = new SquareLinearLayout(context);
    SquareRelativeLayout relative = new SquareRelativeLayout(context);

    // At 120x80 the letters become 80x80. The linear layout gets height 120, its width, even
    // though 80 was asked for. At 90x300 the relative layout gets height 90.
    measure(letters, 120, 80);
    measure(linear, 120, 80);
    measure(relative, 90, 300);

    assertEquals(80, letters.getMeasuredWidth());
    assertEquals(80, letters.getMeasuredHeight());
    assertEquals(120, linear.getMeasuredHeight());
    assertEquals(90, relative.getMeasuredHeight());
  }

  @Test
  public void lettersStaySquareUnderAScrollingParent() {
    AlphaTextView letters = new AlphaTextView(RuntimeEnvironment.getApplication());
    // An UNSPECIFIED height, as a scrolling parent passes, offers no smaller side. The square
    // therefore follows the exact width of 100.
    letters.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

    assertEquals(100, letters.getMeasuredWidth());
    assertEquals(100, letters.getMeasuredHeight());
  }
}
