/*
 * A RelativeLayout that guesses whether the soft keyboard is showing each time it is measured, by
 * comparing the display height with the height it is offered. A gap larger than the
 * min_keyboard_height dimension counts as shown. The listener is called only when the state
 * changes, not on repeated measures in the same state.
 */
package com.dradarix.nagini.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dradarix.nagini.R;

public class SKBDetectingRelativeLayout extends RelativeLayout {
  public interface SoftKeyboardChangeListener {
    void onSoftKeyboardVisibilityChanged(boolean shown);
  }

  private boolean keyboardShown = false;

  /**
   * The constructor replaces this with the min_keyboard_height dimension.
   */
  private int keyboardHeightThreshold = 128;
  private SoftKeyboardChangeListener keyboardListener;
  private WindowManager windowManager;

  public SKBDetectingRelativeLayout(Context context) {
    this(context, null);
  }

  public SKBDetectingRelativeLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SKBDetectingRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    keyboardHeightThreshold = (int) context.getResources().getDimension(R.dimen.min_keyboard_height);
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
  }

  public void setSoftKeyboardChangeListener(SoftKeyboardChangeListener listener) {
    keyboardListener = listener;
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int availableHeight = MeasureSpec.getSize(heightMeasureSpec);
    // Example: a 1920 px display offering 1100 px gives a diff of 820, which counts as shown if
    // 820 exceeds the threshold.
    int diff = windowManager.getDefaultDisplay().getHeight() - availableHeight;
    // With no listener, the shown flag is not updated either. So once a listener is set, the first
    // state is judged against hidden.
    if (keyboardListener != null) {
      if (diff > keyboardHeightThreshold && !keyboardShown) {
        keyboardShown = true; // assume that soft keyboard is shown
        keyboardListener.onSoftKeyboardVisibilityChanged(true);

      } else if (diff < keyboardHeightThreshold && keyboardShown) {
        keyboardShown = false; // assume that soft keyboard is hidden
        keyboardListener.onSoftKeyboardVisibilityChanged(false);
      }
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
