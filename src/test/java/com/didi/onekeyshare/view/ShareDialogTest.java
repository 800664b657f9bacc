/*
 * Drives the share dialog through its on-screen rows. Rows are built from a list of share infos,
 * found by their label text in the window's view tree and clicked. Results are checked on the
 * clipboard, on the started activity and on a recorder attached to the dialog's presenter.
 */
package com.didi.onekeyshare.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    /**
     * Depth-first search for the first TextView whose text equals the given string; contentEquals
     * compares any CharSequence, such as styled text, by its characters. It returns null when
     * nothing matches, so a missing label fails the test with a NullPointerException on click.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Records each callback as a string in arrival order; the two onCancel overloads tell a dialog
     * cancel ("cancel") from a platform cancel ("cancel " plus the platform).
     */
    private static class Recorder implements ICallback.IPlatformCallback, ICallback.IShareCallback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onClickPlatform(SharePlatform platform) {
            events.add("click " + platform);
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onComplete(SharePlatform platform) {
            events.add("complete " + platform);
        }

        @Override
        public void onError(SharePlatform platform) {
            events.add("error " + platform);
        }

        @Override
        public void onCancel(SharePlatform platform) {
            events.add("cancel " + platform);
        }
    }

    /**
     * Builds share info for a platform and link, leaving title and content unset.
     */
    private static OneKeyShareInfo info(SharePlatform platform, String url) {
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.platform = platform;
        info.url = url;
        return info;
    }

    @Test
    public void choosingARowSharesThroughItsPlatformAndCancelIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog dialog = new ShareDialog(activity);
        Recorder recorder = new Recorder();
        // Callbacks go through the presenter, so the recorder is set there before any click.
        dialog.getSharePresenter().setCallback(recorder);
        // The two rows carry different links, so the copied text shows which row's info was used.
        dialog.updateShareView(Arrays.asList(info(SharePlatform.SYSTEM_MESSAGE, "https://a.example/x"),
                info(SharePlatform.COPY_LINK, "https://a.example/doc")));
        dialog.show();

        find(dialog.getWindow().getDecorView(), "Copy link").performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://a.example/doc", clipboard.getText().toString());
        // Only the click is recorded; no complete, error or cancel call follows the copy.
        assertEquals(Arrays.asList("click COPY_LINK"), recorder.events);
        // Choosing a row closes the dialog.
        assertFalse(dialog.isShowing());

        // The dialog is reopened so that its Cancel row can be clicked.
        dialog.show();
        find(dialog.getWindow().getDecorView(), "Cancel").performClick();
        // The last event is the plain "cancel" from the dialog, not a platform cancel.
        assertEquals("cancel", recorder.events.get(recorder.events.size() - 1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emailHandsSubjectAndBodyToTheMailApps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog dialog = new ShareDialog(activity);
        OneKeyShareInfo email = info(SharePlatform.EMAIL_PLATFORM, "https://a.example/doc");
        email.title = "Minutes";
        email.content = "See";
        dialog.updateShareView(Arrays.asList(email));
        dialog.show();

        find(dialog.getWindow().getDecorView(), "Email").performClick();

        // The email row starts a chooser whose inner send intent carries the message.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Minutes", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("See https://a.example/doc", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
