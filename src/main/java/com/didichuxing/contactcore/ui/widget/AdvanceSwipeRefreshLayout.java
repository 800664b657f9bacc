/*
 * Lets an optional delegate see each touch event before this pull-to-refresh layout intercepts it.
 * When the delegate returns true, the layout gives up intercepting that event; otherwise it falls
 * back to the normal SwipeRefreshLayout behaviour.
 */
package com.didichuxing.contactcore.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class AdvanceSwipeRefreshLayout extends SwipeRefreshLayout {

  public interface OnPreInterceptTouchEventDelegate {
    boolean shouldIntercept(MotionEvent ev);
  }

  private OnPreInterceptTouchEventDelegate preInterceptTouchEventDelegate;

  /**
   * Set only by the constructor that takes attributes; the one-argument constructor leaves it
   * null.
   */
  ViewConfiguration viewConfiguration;

  public AdvanceSwipeRefreshLayout(Context context) {
    super(context);
  }

  public AdvanceSwipeRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    viewConfiguration = ViewConfiguration.get(context);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Without a delegate this is false, so the base behaviour applies.
    boolean isIntrusive = preInterceptTouchEventDelegate != null
        && preInterceptTouchEventDelegate.shouldIntercept(ev);

    if (!isIntrusive) {
      return super.onInterceptTouchEvent(ev);
    }

    // the delegate claimed the event, so this layout does not intercept it
    return false;
  }

  /**
   * Passing null removes the delegate and restores the base behaviour.
   */
  public void setOnPreInterceptTouchEventDelegate(OnPreInterceptTouchEventDelegate listener) {
    preInterceptTouchEventDelegate = listener;
  }

}
