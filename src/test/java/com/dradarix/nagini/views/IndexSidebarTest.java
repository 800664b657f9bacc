/*
 * Checks how IndexSidebar maps a finger's y position to one of its letters. While touched it shows
 * the current letter in the preview view and hides it on release. The listener is told about a
 * letter only when the letter under the finger changes.
 */
package com.dradarix.nagini.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndexSidebarTest {
  private static MotionEvent touch(int action, float y) {
    return MotionEvent.obtain(0, 0, action, 5, y, 0);
  }

  @Test
  public void picksTheLetterUnderTheFingerOncePerLetter() {
    Context context = RuntimeEnvironment.getApplication();
    IndexSidebar sidebar = new IndexSidebar(context);
    sidebar.layout(0, 0, 30, 270); // 27 letters, 10 px each
    TextView preview = new TextView(context);
    sidebar.setPreviewDialog(preview);
    List<String> picked = new ArrayList<>();
    sidebar.setOnSelectedListener(picked::add);

    // With 10 px per letter, y 25 is row 2 (index 25 / 10), which is C.
    sidebar.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 25));
    // y 28 is still row 2, so no second C is reported.
    sidebar.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 28));
    assertEquals("C", preview.getText().toString());
    assertEquals(View.VISIBLE, preview.getVisibility());
    // y 900 is far below the bar and is expected to clamp to the last letter, #.
    sidebar.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 900));
    sidebar.onTouchEvent(touch(MotionEvent.ACTION_UP, 900));
    assertEquals(View.GONE, preview.getVisibility());
    // A new touch at y -40 lies above the bar and is expected to clamp to the first letter, A.
    sidebar.onTouchEvent(touch(MotionEvent.ACTION_DOWN, -40));

    assertEquals(Arrays.asList("C", "#", "A"), picked);
  }
}
