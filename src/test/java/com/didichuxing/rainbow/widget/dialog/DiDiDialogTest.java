/*
 * Checks that a DiDiDialog shown by DiDiDialogManager with cancellation off and no callback still
 * closes when its confirm button is clicked.
 */
package com.didichuxing.rainbow.widget.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.didichuxing.rainbow.App;
import com.ralrevo.halo.ShadowHaloClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The message dialog with its confirm and cancel buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ShadowHaloClient.class)
public class DiDiDialogTest {

    @Test
    public void aDialogWithNoCallbackThatCannotBeCancelledClosesOnItsButton() {
        // A plain activity set up by Robolectric gives the manager a window to show the dialog in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DiDiDialogManager manager = new DiDiDialogManager(activity);
        DiDiDialog dialog = manager.showDialog("Saved", "OK", "Back", false, null);
        assertTrue(manager.isDialogShowing());

        // With no callback to pass the click to, the dialog itself must dismiss for
        // isDialogShowing to report false.
        dialog.confirmButton.performClick();

        assertFalse("the dialog still shows", manager.isDialogShowing());
    }
}
