/*
 * Adds an elastic overscroll to a scroll view and reports scrolling and its end. At the top or
 * bottom edge, finger moves shift the first child by a sixth of the drag. The child's rest bounds
 * are recorded first. On release or cancel, the child is put back and an animation slides it home.
 * Each scroll change notifies the listener and, if no check is pending, schedules a checker. The
 * checker polls every 50 ms until 50 ms pass with no scroll, then reports the stop.
 */
package com.didichuxing.rainbow.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private View scrollChild;
    /**
     * Rest bounds of the child while it is pulled. Empty means not displaced.
     */
    private Rect originalRect = new Rect();
    private float lastTouchY;
    private OnScrollListener scrollListener;
    private long scrollCheckDelay = 50;
    /**
     * -1 means no end-of-scroll check is pending. Otherwise it holds the time of the last scroll
     * change.
     */
    private long lastScrollTime = -1;

    private Runnable scrollEndChecker = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - lastScrollTime > 50) {
                lastScrollTime = -1;
                if (scrollListener != null)
                    scrollListener.onScrollStopped();
            } else {
                postDelayed(this, scrollCheckDelay);
            }
        }
    };

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child gets the elastic effect. Without a child, touches fall straight to
        // the default handling.
        if (getChildCount() > 0)
            scrollChild = getChildAt(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollChild == null) {
            return super.onTouchEvent(ev);
        }
        handleDragEvent(ev);
        return super.onTouchEvent(ev);
    }

    public void handleDragEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float preY = lastTouchY;
                float nowY = ev.getY();
                // The cast binds before the division, so a 65.7 px drag becomes 65 / 6 = 10 px of
                // shift.
                int deltaY = (int) (preY - nowY) / 6;
                lastTouchY = nowY;
                if (isAtEdge()) {
                    // The first move at an edge only records the rest bounds. The shift starts on
                    // the next move.
                    if (originalRect.isEmpty()) {
                        originalRect.set(scrollChild.getLeft(), scrollChild.getTop(), scrollChild.getRight(),
                                scrollChild.getBottom());
                        return;
                    }
                    scrollChild.layout(scrollChild.getLeft(), scrollChild.getTop() - deltaY, scrollChild.getRight(),
                            scrollChild.getBottom() - deltaY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isDisplaced())
                    resetPosition();
                break;
        }
    }

    public void resetPosition() {
        // The child is placed back at once, and the animation starts from the old offset, so it
        // appears to slide back over 200 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, scrollChild.getTop() - originalRect.top, 0);
        translateAnimation.setDuration(200);
        scrollChild.startAnimation(translateAnimation);
        scrollChild.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
    }

    public boolean isDisplaced() {
        return !originalRect.isEmpty();
    }

    public boolean isAtEdge() {
        // True at the very top, or when the scroll equals the child height minus the view height.
        int maxScrollRange = scrollChild.getMeasuredHeight() - getHeight();
        int offset = getScrollY();
        return offset == 0 || offset == maxScrollRange;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        scrollListener = onScrollListener;
    }

    public void clearOnScrollListener() {
        scrollListener = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null)
            scrollListener.onScrolled(t);
        // Posts the checker only at the start of a scroll run, so later changes just refresh the
        // timestamp.
        if (lastScrollTime == -1) {
            postDelayed(scrollEndChecker, scrollCheckDelay);
        }
        lastScrollTime = System.currentTimeMillis();
    }

    public interface OnScrollListener {
        void onScrolled(int y);

        void onScrollStopped();
    }
}
