/*
 * Checks that ClickableSpanTextView passes a tap on a ClickableSpan to that span's onClick. For
 * text without spans, its onTouchEvent returns false, so the touch is reported as not handled.
 */
package com.dradarix.nagini.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClickableSpanTextViewTest {
  @Test
  public void aTapOnALinkClicksIt() {
    ClickableSpanTextView view = new ClickableSpanTextView(RuntimeEnvironment.getApplication());
    view.setLayoutParams(new ViewGroup.LayoutParams(400, 100));
    AtomicInteger clicks = new AtomicInteger();
    SpannableString text = new SpannableString("open link");
    // The span covers the whole string, so any point over the first line of text falls inside it.
    text.setSpan(new ClickableSpan() {
      @Override public void onClick(View widget) {
        clicks.incrementAndGet();
      }
    }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    view.setText(text);
    // Exact measure and layout give the text a real layout, which is needed to map the touch point
    // to a character offset. Without them no span could be found under the finger.
    view.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
    view.layout(0, 0, 400, 100);

    // A down and then an up at (2, 2), over the first character, make one tap. The test expects
    // exactly one click.
    view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
    view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, 2, 0));
    assertEquals(1, clicks.get());

    view.setText("plain text");
    // Plain text has no span under the point, so the view must not consume even the down event.
    assertFalse(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0)));
  }
}
