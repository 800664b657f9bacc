/*
 * A TextView that handles taps on ClickableSpan ranges itself. It converts a touch point to a
 * character offset through the text layout. A span's onClick fires on ACTION_UP only if a span
 * covers that offset and the press lasted less than the long-press timeout.
 */
package com.dradarix.nagini.views;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class ClickableSpanTextView extends TextView {
  private long touchDownTime;

  public ClickableSpanTextView(Context context) {
    super(context);
  }

  public ClickableSpanTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    Layout layout = this.getLayout();
    int line, offset;
    ClickableSpan link[];

    if (!(getText() instanceof Spanned)) {
      return false;
    }

    int action = event.getAction();
    // When ACTION_DOWN returns false off a link, Android sends this view none of the rest of that
    // gesture. So only presses that start on a link reach the ACTION_UP branch.
    if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
      return false;
    }

    if (action == MotionEvent.ACTION_DOWN) {
      touchDownTime = System.currentTimeMillis();
    }

    int x = (int) event.getX();
    int y = (int) event.getY();

    // Subtracting padding and adding scroll turns view coordinates into layout coordinates; for
    // example, x 50 with left padding 10 and scroll 0 gives 40.
    x -= this.getTotalPaddingLeft();
    y -= this.getTotalPaddingTop();

    x += this.getScrollX();
    y += this.getScrollY();

    line = layout.getLineForVertical(y);
    offset = layout.getOffsetForHorizontal(line, x);

    link = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);

    if (link.length == 0) {
      return false;
    }

    // A press held past the timeout is consumed without a click. When several spans share the
    // offset, only the first is clicked.
    if (action == MotionEvent.ACTION_UP
        && System.currentTimeMillis() - touchDownTime < ViewConfiguration.getLongPressTimeout()) {
      link[0].onClick(this);
    }

    return true;
  }
}
