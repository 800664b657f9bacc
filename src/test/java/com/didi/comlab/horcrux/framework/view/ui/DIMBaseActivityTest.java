/*
 * Checks that a screen built on DIMBaseActivity passes a configuration change on to its fragments.
 * A headless probe fragment records the orientation it is told of, and the test then calls
 * onConfigurationChanged on the screen directly with a landscape copy of the current
 * configuration.
 */
package com.didi.comlab.horcrux.framework.view.ui;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;

import androidx.fragment.app.Fragment;

import com.didi.comlab.horcrux.chat.openbility.AppShortcutHelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A screen on DIMBaseActivity that is told of a turn passes the new orientation on to its fragments. */
@RunWith(RobolectricTestRunner.class)
public class DIMBaseActivityTest {

    public static class Probe extends Fragment {
        /**
         * Starts at 0, which matches no orientation constant, so a pass needs an actual call
         * carrying landscape.
         */
        int orientation;

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            orientation = newConfig.orientation;
        }
    }

    @Test
    public void fragmentsHearTheTurnedOrientation() {
        AppShortcutHelpActivity screen = Robolectric.buildActivity(AppShortcutHelpActivity.class).setup().get();
        Probe probe = new Probe();
        // commitNow attaches the fragment right away, so it is in the manager before the
        // configuration change is sent.
        screen.getSupportFragmentManager().beginTransaction().add(probe, "probe").commitNow();
        // Copying the current configuration keeps every other field unchanged, so orientation is
        // the only difference.
        Configuration turned = new Configuration(screen.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;

        screen.onConfigurationChanged(turned);

        // Landscape here proves that the screen's handler reached the fragment.
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, probe.orientation);
    }
}
