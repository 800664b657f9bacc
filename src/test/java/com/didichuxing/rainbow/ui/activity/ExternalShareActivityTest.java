/*
 * Starts ExternalShareActivity with a plain-text ACTION_SEND intent while no one is signed in. It
 * then checks that the next started activity is LoginActivity and that the share screen finishes
 * itself.
 */
package com.didichuxing.rainbow.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A share from another app while nobody is signed in goes to the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class ExternalShareActivityTest {

    @Test
    public void aShareWhileSignedOutOpensTheSignIn() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello");
        ExternalShareActivity activity = Robolectric.buildActivity(ExternalShareActivity.class, share).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Besides starting sign-in, the share screen must close itself.
        assertTrue(activity.isFinishing());
    }
}
