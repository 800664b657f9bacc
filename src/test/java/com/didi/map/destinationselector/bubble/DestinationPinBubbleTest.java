/*
 * Shows two text bubbles in one container and checks that only the second remains, with its text,
 * and that a null container yields no bubble.
 */
package com.didi.map.destinationselector.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.map.destinationselector.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DestinationPinBubbleTest {

    /** The destination pin's bubble shows its text over the pin; a new bubble replaces it. */
    @Test
    public void bubbleShowsTextAndANewOneReplacesIt() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());

        DestinationPinBubbleFactory.createPinBubble(DestinationPinTextBubble.class, container)
                .setText("Drop off here").show(false);
        DestinationPinBubbleFactory.createPinBubble(DestinationPinTextBubble.class, container)
                .setText("Gate A").show(false);

        // One child, not two: showing the second bubble removed the first instead of stacking on
        // it.
        assertEquals(1, container.getChildCount());
        TextView text = container.getChildAt(0).findViewById(R.id.bubble_content);
        assertEquals("Gate A", text.getText().toString());
        // With a null container the factory returns null instead of a bubble.
        assertNull(DestinationPinBubbleFactory.createPinBubble(DestinationPinTextBubble.class, null));
    }
}
