/*
 * Checks that the recent-tools list keeps one entry per tool, with the most recent use first.
 */
package com.cynolio.droid.model;

import static org.junit.Assert.assertEquals;

import com.didi.comlab.horcrux.chat.conversation.ToolsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolTest {

    /** A recent tool tapped again moves to the front; the other recent tool stays. */
    @Test
    public void aToolTappedAgainMovesToTheFrontAndTheOtherStays() {
        ToolsUtil recent = new ToolsUtil(RuntimeEnvironment.getApplication());
        Tool a = new Tool();
        a.setId("a");
        Tool b = new Tool();
        b.setId("b");
        recent.add(b);
        recent.add(a);
        // Adding b again after b and a leaves the order b, a: b moves to the front instead of
        // appearing twice.
        recent.add(b);
        List<String> ids = new ArrayList<>();
        for (Tool tool : recent.getUsedTools()) {
            ids.add(tool.getId());
        }
        assertEquals(Arrays.asList("b", "a"), ids);
    }
}
