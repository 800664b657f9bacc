package com.sdk.address.fastframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.sdk.address.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Page extends BaseActivity {
        int loads;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            loadContentView(savedInstanceState);
        }

        @Override
        public void loadContentView(Bundle savedInstanceState) {
            loads++;
            setContentView(R.layout.poi_one_address_common_loading);
            showContentView();
        }
    }

    /**
     * A page's layout goes under the base page's title bar; when it shows the empty view its
     * content hides, and a tap on the empty view loads the content again.
     */
    @Test
    public void emptyViewReloadsContentOnTap() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        assertNotNull(page.getContentLayout().findViewById(R.id.tv_msg));
        assertTrue(page.inContentView());

        page.showEmptyView();
        assertFalse(page.inContentView());
        View empty = page.findViewById(R.id.layout_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());

        empty.performClick();
        assertEquals(2, page.loads);
        assertTrue(page.inContentView());
        assertEquals(View.GONE, empty.getVisibility());
    }

    /** The menu entry shows only with both a title and a listener; the back mark finishes. */
    @Test
    public void menuNeedsTitleAndListenerAndBackFinishes() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        View menu = page.findViewById(R.id.txt_menu);
        page.setSingleMenu("Done", v -> { });
        assertEquals(View.VISIBLE, menu.getVisibility());
        page.setSingleMenu("Done", null);
        assertEquals(View.GONE, menu.getVisibility());

        page.findViewById(R.id.image_title_default).performClick();
        assertTrue(page.isFinishing());
    }

    /** A wait dialog asked for while the page is in the background still shows on later calls. */
    @Test
    public void progressDialogShowsAfterACallWhileStopped() {
        ActivityController<Page> controller = Robolectric.buildActivity(Page.class).setup();
        Page page = controller.get();
        controller.pause().stop();
        page.showProgressDialog(false);

        controller.start().resume();
        page.showProgressDialog(false);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(page.getSupportFragmentManager()
                .findFragmentByTag(ProgressDialogFragment.class.getSimpleName()));
    }
}
