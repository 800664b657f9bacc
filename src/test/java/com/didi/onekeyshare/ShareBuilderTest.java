/*
 * Exercises the share entry point for several platforms under Robolectric and checks the visible
 * effects: clipboard text, toast text, started activity data and files in the public pictures
 * folder. The picture tests serve bytes from a local MockWebServer. They poll the main looper,
 * since the save reports its outcome through a toast that the test thread has to wait for.
 */
package com.didi.onekeyshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ShareBuilderTest {

    /**
     * The Robolectric application serves as the context where no activity needs to be started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void copyLinkPutsTheUrlOnTheClipboard() {
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.platform = SharePlatform.COPY_LINK;
        info.url = "https://example.com/a";
        // With a null callback the copy still happens, and a toast reports it.
        ShareBuilder.shareToPlatform(app, info, null);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/a", clipboard.getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatShareWithoutWeChatSaysSoAndPlatformsWithoutSharingFail() {
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.platform = SharePlatform.WXCHAT_PLATFORM;
        info.url = "https://example.com/a";
        // Where the messaging app is not installed, the share only shows a toast.
        ShareBuilder.shareToPlatform(app, info, null);
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());

        List<SharePlatform> failed = new ArrayList<>();
        OneKeyShareInfo other = new OneKeyShareInfo();
        other.platform = SharePlatform.TWITTER_PLATFORM;
        // A platform without share support reports through onError; the list keeps each failed
        // platform so the test can check there was exactly one.
        ShareBuilder.shareToPlatform(app, other, new ICallback.IPlatformShareCallback() {
            @Override
            public void onComplete(SharePlatform platform) {
            }

            @Override
            public void onError(SharePlatform platform) {
                failed.add(platform);
            }

            @Override
            public void onCancel(SharePlatform platform) {
            }
        });
        assertEquals(1, failed.size());
        assertEquals(SharePlatform.TWITTER_PLATFORM, failed.get(0));
    }

    @Test
    public void savePictureStoresTheImageInThePicturesFolder() throws Exception {
        // A short byte array served as the image body; the test only checks that it is stored
        // unchanged.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        try (MockWebServer server = new MockWebServer()) {
            // Binding to loopback on port 0 picks any free port, and the image URL is built from
            // the running server.
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            server.enqueue(new MockResponse().setBody(new Buffer().write(jpeg)));
            OneKeyShareInfo info = new OneKeyShareInfo();
            info.platform = SharePlatform.SAVE_PICTURE;
            // The saved file is expected under this URL's last path segment, poster.jpg, in the
            // pictures folder.
            info.imageUrl = server.url("/img/poster.jpg").toString();
            ShareBuilder.shareToPlatform(app, info, null);

            File saved = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "poster.jpg");
            // Polls up to 100 times with 50 ms sleeps, about 5 seconds, idling the main looper
            // each round so a posted toast is shown; it stops early once the success toast
            // appears.
            for (int i = 0; i < 100 && !"Picture saved".equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());
            // Contents are compared through Arrays.toString so that a mismatch prints both arrays.
            assertEquals(Arrays.toString(jpeg), Arrays.toString(java.nio.file.Files.readAllBytes(saved.toPath())));
        }
    }

    @Test
    public void aLinkSharedToTheAppKeepsATitleWithAnAmpersand() {
        // An activity that has been through setup is needed because this share starts another
        // activity, which the shadow records.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.platform = SharePlatform.DIDI_TRIBE;
        info.url = "https://example.com/a";
        // The title holds an ampersand and a hash, which would split the query or start a fragment
        // if left unencoded.
        info.title = "Q&A #1";
        ShareBuilder.shareToPlatform(activity, info, null);

        Uri link = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("https://example.com/a", link.getQueryParameter("url"));
        // The title reads back intact, so both characters were encoded in the link.
        assertEquals("Q&A #1", link.getQueryParameter("title"));
    }

    @Test
    public void aPictureThatCannotBeDownloadedLeavesTheSavedOneOfThatName() throws Exception {
        // A file with the name the download would use is written first, to see whether a failed
        // download touches it.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File saved = new File(dir, "kept.jpg");
        java.nio.file.Files.write(saved.toPath(), new byte[]{1, 2, 3});
        try (MockWebServer server = new MockWebServer()) {
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            // The server answers 404, so the download fails.
            server.enqueue(new MockResponse().setResponseCode(404));
            OneKeyShareInfo info = new OneKeyShareInfo();
            info.platform = SharePlatform.SAVE_PICTURE;
            info.imageUrl = server.url("/img/kept.jpg").toString();
            ShareBuilder.shareToPlatform(app, info, null);

            String failed = "The picture could not be saved";
            for (int i = 0; i < 100 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(failed, ShadowToast.getTextOfLatestToast());
            // After the failure toast, the old file still holds its three bytes.
            assertEquals("[1, 2, 3]", Arrays.toString(java.nio.file.Files.readAllBytes(saved.toPath())));
        }
    }
}
