/*
 * Lays IMGuideLayout over a plain activity's decor view and steps through it with its roger
 * button. When the GuideInfo names a captain, the first tap moves from the team group page to the
 * captain page, and the second removes the guide from its parent and calls the finish listener
 * once. With an empty GuideInfo the first tap already finishes, and the title falls back to a
 * string resource. The finish count lives in a field that the show helper wires up and the tests
 * assert on.
 */
package com.didichuxing.rainbow.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.model.GuideInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The chat guide laid over a new user's screen: the team group first, then the captain when the
 * guide names one, and the last button takes the guide away.
 */
@RunWith(RobolectricTestRunner.class)
public class IMGuideLayoutTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and a finish
     * count that starts at 0.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * A window's decor view is a FrameLayout, so the guide added there covers the whole window.
     */
    private final FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
    private final AtomicInteger finished = new AtomicInteger();

    private IMGuideLayout show(GuideInfo info) {
        // bindGroupInfo and setGuideFinishLister both return the layout, so they chain; the
        // listener only counts its calls.
        IMGuideLayout guide = new IMGuideLayout(activity).bindGroupInfo(info)
                .setGuideFinishLister(finished::incrementAndGet);
        decor.addView(guide);
        return guide;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void groupThenCaptainThenTheGuideGoes() {
        GuideInfo info = new GuideInfo();
        info.teamName = "north team";
        info.groupHelloText = "hello all";
        info.captainHeadUrl = "https://head.example/c.png";
        info.captainName = "captain li";
        info.captainHelloText = "ask me";
        IMGuideLayout guide = show(info);

        assertEquals("north team", text(guide, R.id.tv_im_content_title));
        assertEquals("hello all", text(guide, R.id.tv_guide_item_hello));
        guide.findViewById(R.id.iv_im_guide_roger).performClick();

        assertEquals("captain li", text(guide, R.id.tv_guide_item_name));
        assertEquals("ask me", text(guide, R.id.tv_guide_item_hello));
        // The captain page shows its tips, the guide is still attached and the listener has not
        // yet run.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.tv_guide_item_captain_tips).getVisibility());
        assertSame(decor, guide.getParent());
        assertEquals(0, finished.get());

        guide.findViewById(R.id.iv_im_guide_roger).performClick();
        // Finishing detaches the guide: its parent becomes null and the count goes to 1.
        assertNull(guide.getParent());
        assertEquals(1, finished.get());
    }

    @Test
    public void withoutACaptainTheFirstButtonFinishesAndTitlesFallBack() {
        // Every field of a new GuideInfo is left unset, which triggers the default title and the
        // one-page path.
        IMGuideLayout guide = show(new GuideInfo());

        assertEquals(activity.getString(R.string.im_guide_content_group_title_default),
                text(guide, R.id.tv_im_content_title));
        guide.findViewById(R.id.iv_im_guide_roger).performClick();
        assertNull(guide.getParent());
        assertEquals(1, finished.get());
    }
}
