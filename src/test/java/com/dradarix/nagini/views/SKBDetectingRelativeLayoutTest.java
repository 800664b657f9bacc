/*
 * Checks that SKBDetectingRelativeLayout infers the soft keyboard from its measured height alone.
 * A height more than min_keyboard_height below the display height counts as shown, and anything
 * else counts as hidden. The listener hears only changes between the two.
 */
package com.dradarix.nagini.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View.MeasureSpec;
import android.view.WindowManager;

import com.dradarix.nagini.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SKBDetectingRelativeLayoutTest {
  @Test
  public void tellsWhenTheKeyboardTakesOrGivesBackTheHeight() {
    Context context = RuntimeEnvironment.getApplication();
    int display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay().getHeight();
    int threshold = (int) context.getResources().getDimension(R.dimen.min_keyboard_height);
    SKBDetectingRelativeLayout layout = new SKBDetectingRelativeLayout(context);
    List<Boolean> changes = new ArrayList<>();
    layout.setSoftKeyboardChangeListener(changes::add);
    int width = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);

    // Heights in order: the full display (hidden, nothing reported); display minus threshold minus
    // 1 (shown, reports true); minus 50 (still shown, nothing); exactly display minus threshold
    // (not enough, reports false); the full display (still hidden, nothing). That sequence gives
    // [true, false].
    layout.measure(width, MeasureSpec.makeMeasureSpec(display, MeasureSpec.EXACTLY));
    layout.measure(width, MeasureSpec.makeMeasureSpec(display - threshold - 1, MeasureSpec.EXACTLY));
    layout.measure(width, MeasureSpec.makeMeasureSpec(display - threshold - 50, MeasureSpec.EXACTLY));
    layout.measure(width, MeasureSpec.makeMeasureSpec(display - threshold, MeasureSpec.EXACTLY));
    layout.measure(width, MeasureSpec.makeMeasureSpec(display, MeasureSpec.EXACTLY));

    assertEquals(Arrays.asList(true, false), changes);
  }
}
