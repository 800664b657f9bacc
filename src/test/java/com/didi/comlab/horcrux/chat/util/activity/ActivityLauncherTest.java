/*
 * Starts two activities for result through ActivityLauncher.from on one FragmentActivity, each
 * start with its own callback. Robolectric's ShadowActivity then delivers the results in the
 * reverse order. The received list shows each result reached the callback given with its own
 * intent. The cancelled result carries no data, and its callback does not read any.
 */
package com.didi.comlab.horcrux.chat.util.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The forward picker is started through ActivityLauncher: the picked result comes back to the
 * callback of the start that asked for it, not to another one.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherTest {

    @Test
    public void eachResultReachesTheCallbackOfItsOwnStart() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> received = new ArrayList<>();
        Intent first = new Intent("pick.first");
        Intent second = new Intent("pick.second");
        // The callbacks return Unit.INSTANCE because they are Kotlin function types returning
        // Unit.
        ActivityLauncher.Companion.from(activity).startActivityForResult(first, (code, data) -> {
            received.add("first:" + code + ":" + data.getStringExtra("vchannelId"));
            return Unit.INSTANCE;
        });
        ActivityLauncher.Companion.from(activity).startActivityForResult(second, (code, data) -> {
            received.add("second:" + code);
            return Unit.INSTANCE;
        });

        ShadowActivity shadow = shadowOf(activity);
        // receiveResult matches a result to the intent that was started. The second start is
        // answered first, so arrival order cannot be what picks the callback.
        shadow.receiveResult(second, Activity.RESULT_CANCELED, null);
        shadow.receiveResult(first, Activity.RESULT_OK, new Intent().putExtra("vchannelId", "v1"));

        // The expected entries follow arrival order: the second start's cancel, then the first's
        // OK with its picked v1.
        List<String> expected = new ArrayList<>();
        expected.add("second:" + Activity.RESULT_CANCELED);
        expected.add("first:" + Activity.RESULT_OK + ":v1");
        assertEquals(expected, received);
    }
}
