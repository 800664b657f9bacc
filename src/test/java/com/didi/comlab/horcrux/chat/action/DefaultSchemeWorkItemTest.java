/*
 * Runs DefaultSchemeWorkItem.execute on a Robolectric activity with an Action of
 * DEFAULT_SCHEME_TYPE whose "original_data" entry holds a mailto scheme. It then checks the
 * activity that was started carries that scheme as its data, and that the callback reported
 * success.
 */
package com.didi.comlab.horcrux.chat.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.didi.comlab.dim.ability.handy.core.Action;
import com.didi.comlab.dim.ability.handy.core.ActionSource;
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The work item of the type that SchemeActionConverter gives a scheme: it opens the scheme and reports how that went. */
@RunWith(RobolectricTestRunner.class)
public class DefaultSchemeWorkItemTest {

    @Test
    public void aSchemeThatOpensReportsSuccess() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // result receives either "success" or the failure's Throwable; the assert then shows the
        // Throwable when the work item failed.
        AtomicReference<Object> result = new AtomicReference<>();
        Action action = new Action(DefaultSchemeWorkItem.DEFAULT_SCHEME_TYPE, ActionSource.SCHEME,
                Collections.<String, Object>singletonMap("original_data", "mailto:bob@team.example"));
        new DefaultSchemeWorkItem().execute(chat, action, new HandyActionCallback() {
            @Override
            public void onSuccess(Object r) {
                result.set("success");
            }

            @Override
            public void onFailed(Throwable e) {
                result.set(e);
            }
        });
        // Robolectric records the started Intent instead of launching it. Its data string must
        // equal the scheme exactly.
        assertEquals("mailto:bob@team.example", shadowOf(chat).getNextStartedActivity().getDataString());
        // The callback has already run when execute returns, since nothing waits before this
        // check.
        assertEquals("success", result.get());
    }
}
