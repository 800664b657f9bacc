/*
 * Checks HintSideBar's touch handling. Touching its AdvancedSideBar shows the touched letter in
 * the hint view and reports each newly reached letter section to the listener. Lifting the finger
 * hides the hint again. Three sections on a bar laid out 300 px high give each letter a 100 px
 * band.
 */
package com.didi.comlab.dim.common.widget.contact;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.didi.comlab.dim.common.widget.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HintSideBarTest {
  @Test
  public void showsAndReportsTheTouchedLetter() {
    HintSideBar hintSideBar = new HintSideBar(RuntimeEnvironment.getApplication(), null);
    hintSideBar.setDataInSideBar(Arrays.asList(new AdvancedSideBar.Section("A"),
        new AdvancedSideBar.Section("B"), new AdvancedSideBar.Section("C")));
    List<String> picked = new ArrayList<>();
    hintSideBar.setOnTouchSectionListener(new AdvancedSideBar.OnTouchSectionListener() {
      @Override public void onTouchImageSection(int index, AdvancedSideBar.ImageSection section) {
      }

      @Override public void onTouchLetterSection(int index, AdvancedSideBar.Section section) {
        picked.add(index + section.getLetter());
      }
    });
    AdvancedSideBar bar = hintSideBar.findViewById(R.id.contact_advanced_side_bar);
    TextView hint = hintSideBar.findViewById(R.id.contact_tv_hint);
    // Sets the bounds directly, without a measure pass, so y 150 and y 160 both fall in the second
    // band, 100 to 199, which is B.
    bar.layout(0, 0, 20, 300); // 100 px a letter

    bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 150, 0));
    bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 160, 0));
    assertEquals("B", hint.getText().toString());
    assertEquals(View.VISIBLE, hint.getVisibility());
    // y 999 lies below the bar; it is reported as C at index 2, so a touch past the end settles on
    // the last section.
    bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 999, 0));
    bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 999, 0));

    // B appears only once, although both the down event and the first move land on it, so only a
    // change of section is reported.
    assertEquals(Arrays.asList("1B", "2C"), picked);
    assertEquals(View.GONE, hint.getVisibility());
  }
}
