/*
 * Detects a double tap on a RadioButton that is already checked and reports it through
 * OnDoubleClickListener. Only touch-down events count. A checked button's tap is timestamped and
 * consumed, and the listener fires when the previous recorded tap came within doubleClickInterval.
 */
package com.didichuxing.rainbow.widget;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

public class DoubleClickTouchListener implements View.OnTouchListener {

    long[] clickTimes = new long[2];

    public interface OnDoubleClickListener {
        void onDoubleClick();
    }

    private OnDoubleClickListener listener;

    private final int doubleClickInterval = 500;

    public DoubleClickTouchListener(OnDoubleClickListener listener) {
        this.listener = listener;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                RadioButton radioButton = (RadioButton) v;
                if (radioButton.isChecked()) {
                    // Shift the older time out, then record the current time. For example, a
                    // previous tap at 1000 ms and this one at 1400 ms give 1000 >= 900, so the
                    // listener fires.
                    System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                    clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                    if (clickTimes[0] >= (clickTimes[clickTimes.length - 1] - doubleClickInterval)) {
                        listener.onDoubleClick();
                    }
                    // Consuming the down event keeps a checked button from handling the tap. An
                    // unchecked button gets false and checks normally.
                    return true;
                }
        }
        return false;
    }
}
