/*
 * Exercises EmptyLayout's integer error types as these tests use them. Type 2 runs the loading
 * animation, 1 shows the network error view with a retry button that calls the screen's listener,
 * 3 shows the no-data message with an optional custom text, and 4 hides the whole layout while
 * keeping 4 as its state.
 */
package com.didichuxing.rainbow.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import com.didichuxing.rainbow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The state panel that the app's list screens lay over their content: loading, network error with
 * retry, and no data.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyLayoutTest {

    /**
     * Built fresh for each test, since JUnit makes a new instance per test method.
     */
    private final EmptyLayout layout = new EmptyLayout(RuntimeEnvironment.getApplication());

    @Test
    public void networkErrorShowsRetryThatReachesTheScreen() {
        AtomicInteger retries = new AtomicInteger();
        layout.setNetErrorViewClickListener(v -> retries.incrementAndGet());

        // The loading type must have started the animation before the switch to type 1 hides its
        // view.
        layout.setErrorType(2);
        assertTrue(((AnimationDrawable) layout.findViewById(R.id.iv_loading).getBackground()).isRunning());

        layout.setErrorType(1);
        assertEquals(1, layout.getErrorState());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.view_net_error).getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.iv_loading).getVisibility());
        layout.findViewById(R.id.tv_error_retry).performClick();
        assertEquals(1, retries.get());
    }

    @Test
    public void noDataFallsBackToTheDefaultMessageAndHidingIsAState() {
        layout.setErrorType(3);
        assertEquals("无数据", ((TextView) layout.findViewById(R.id.tv_empty_message)).getText().toString());

        layout.setNoDataContent("暂无收藏");
        layout.setErrorType(3);
        assertEquals("暂无收藏", ((TextView) layout.findViewById(R.id.tv_empty_message)).getText().toString());

        // Type 4 hides the layout with GONE, yet getErrorState still returns 4, so callers can
        // tell hidden apart from the other states.
        layout.setErrorType(4);
        assertEquals(View.GONE, layout.getVisibility());
        assertEquals(4, layout.getErrorState());
    }
}
