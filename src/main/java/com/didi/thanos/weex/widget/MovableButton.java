/*
 * A Button that the user can drag. Touches are tracked in screen coordinates, and once a move
 * passes the system touch slop the view follows the finger by translation. A release after a drag
 * is consumed, so only a touch that never became a drag is handled as a click.
 */
package com.didi.thanos.weex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Button;

/**
 * A button that can be dragged about its parent; a touch that does not move is a click.
 */
public class MovableButton extends Button {
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public MovableButton(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because translating the view would shift
                // positions measured relative to the view.
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                // Once a drag has started, every move follows the finger, even within the slop.
                // For example, with a slop of 8 px, a 5 px jitter before any drag is ignored.
                if (mDragging || Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    // The anchor is reset on each move, so dx and dy are per-event deltas added to
                    // the current translation.
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Clears the pressed state that super set on ACTION_DOWN. Returning true skips
                    // super, so no click fires.
                    setPressed(false);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
