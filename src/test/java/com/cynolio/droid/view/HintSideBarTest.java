/*
 * Builds the member list's side bar with two sections, touches it, and checks that the hint view
 * shows the touched section's letter and becomes visible.
 */
package com.cynolio.droid.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cynolio.droid.R;
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HintSideBarTest {
    @Test
    public void theMemberListSideBarShowsTheTouchedLetter() {
        HintSideBar hintSideBar = new HintSideBar(RuntimeEnvironment.getApplication(), null);
        hintSideBar.setDataInSideBar(Arrays.asList(new AdvancedSideBar.Section("A"),
                new AdvancedSideBar.Section("B")));
        AdvancedSideBar bar = hintSideBar.findViewById(R.id.sideBar);
        TextView hint = hintSideBar.findViewById(R.id.tv_hint);
        bar.layout(0, 0, 20, 200); // 100 px a letter

        // A down event at y 150 falls in the second 100 px band (100 to 199) of the 200 px bar,
        // which is section B.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 150, 0));
        assertEquals("B", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
    }
}
