/*
 * Exercises the uploader singleton from end to end. Two tests point it at a MockWebServer whose
 * md5 check reports no copy and whose other answers are not JSON, to see how failures reach the
 * listener. Two tests run against an in-process IM server with a signed-in token, to check that
 * duplicates are found and that a multipart upload downloads back byte for byte. One test checks
 * that image compression keeps the EXIF orientation. Every upload rewrites the same cache file and
 * re-initializes the uploader, and waitFor idles the main looper so callbacks posted to the main
 * thread run.
 */
package com.didi.comlab.dim.ability.uploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import com.didi.comlab.dim.ability.uploader.compress.image.DIMImageCompressManager;
import com.didi.comlab.dim.ability.uploader.core.DIMUploadException;
import com.didi.comlab.dim.ability.uploader.core.DIMUploadTask;
import com.didi.comlab.dim.ability.uploader.core.config.DIMUploadConfig;
import com.didi.comlab.dim.ability.uploader.core.config.DIMUploadListenerAdapter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A file goes up through the upload service on this machine: no copy on the server yet, an upload
 * address fetched, the bytes put there, the upload recorded; a failure reaches the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class DIMFileUploaderTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void anUnexpectedFailureReachesTheListenerAsAnUploadError() throws Exception {
        // The md5 lookup answers code 0 with an empty result, so the upload goes on to its next
        // request, which gets a body that is not JSON.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/exist_segment_file_md5")) {
                    return new MockResponse().setBody("{\"code\":0,\"result\":{}}");
                }
                return new MockResponse().setBody("not json");
            }
        });
        // Loopback and port 0 keep the server on this machine, on any free port.
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);

        final AtomicReference<Throwable> error = new AtomicReference<>();
        upload(new DIMUploadListenerAdapter() {
            @Override
            public void onError(String key, Throwable e, boolean completed, boolean isServerFile) {
                error.set(e);
            }
        });

        waitFor(error);
        // A failure that is no upload error of its own becomes one with the unknown-error code.
        assertEquals(4113, ((DIMUploadException) error.get()).getCode());
    }

    @Test
    public void anUploadAddedWithoutAListenerDoesNotHoldUpTheNextOne() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/exist_segment_file_md5")) {
                    return new MockResponse().setBody("{\"code\":0,\"result\":{}}");
                }
                return new MockResponse().setBody("not json");
            }
        });
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);

        // With no listener, this first upload must still finish and free the single transfer
        // thread for the second.
        upload(null);
        final AtomicReference<Throwable> error = new AtomicReference<>();
        upload(new DIMUploadListenerAdapter() {
            @Override
            public void onError(String key, Throwable e, boolean completed, boolean isServerFile) {
                error.set(e);
            }
        });

        waitFor(error);
        // The first upload ends with nobody listening; the second still runs and reports.
        org.junit.Assert.assertNotNull(error.get());
        // It gets the same code as a single failing upload, so the queued second task ran as
        // usual.
        assertEquals(4113, ((DIMUploadException) error.get()).getCode());
    }

    /**
     * Polls every 50 ms for up to 20 s and idles the Robolectric main looper each round so
     * callbacks posted there run. On timeout it returns quietly, and the null result makes the
     * caller's check fail.
     */
    private void waitFor(AtomicReference<?> result) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void aFileAlreadyOnTheServerIsNotSentAgain() throws Exception {
        imserver.ImServer im = imserver.ImServer.start(0, 0, null);
        try {
            // The token from the IM server's sign-in authorizes both uploads.
            String token = signIn(im);
            String[] urls = new String[2];
            // Both rounds upload the same text from the same file, so they share one md5.
            for (int i = 0; i < 2; i++) {
                final AtomicReference<String> completed = new AtomicReference<>();
                upload(im.getBaseUrl() + "/", token, new DIMUploadListenerAdapter() {
                    @Override
                    public void onCompleted(String key, String downloadUrl, String source, boolean done, boolean isServerFile) {
                        completed.set(downloadUrl);
                    }
                });
                waitFor(completed);
                urls[i] = completed.get();
            }
            // The first address serves the stored text, which shows that the first round really
            // sent it.
            okhttp3.Response download = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(urls[0]).build()).execute();
            assertEquals("hello upload", download.body().string());
            // The second upload finds the file by its md5 and takes the first one's address.
            assertEquals(urls[0], urls[1]);
        } finally {
            im.stop();
        }
    }

    @Test
    public void aLargeFileGoesUpInSignedPartsThatTheServerJoins() throws Exception {
        imserver.ImServer im = imserver.ImServer.start(0, 0, null);
        try {
            String token = signIn(im);
            // Over the 5 MiB limit: a full part and a short last one.
            byte[] bytes = new byte[6 * 1024 * 1024];
            // The seed makes the bytes the same on every run.
            new java.util.Random(7).nextBytes(bytes);
            final AtomicReference<String> completed = new AtomicReference<>();
            upload(im.getBaseUrl() + "/", token, bytes, true, new DIMUploadListenerAdapter() {
                @Override
                public void onCompleted(String key, String downloadUrl, String source, boolean multipart, boolean isServerFile) {
                    // The flag and the address are joined with a pipe so one AtomicReference
                    // carries both; the split below escapes the pipe because split takes a regex.
                    completed.set(multipart + "|" + downloadUrl);
                }
            });
            waitFor(completed);
            String[] result = completed.get().split("\\|");
            assertEquals("true", result[0]);
            okhttp3.Response download = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(result[1]).build()).execute();
            org.junit.Assert.assertArrayEquals(bytes, download.body().bytes());
        } finally {
            im.stop();
        }
    }

    @Test
    public void aTurnedPhotoKeepsItsOrientationWhenShrunkForUpload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A seeded random colour per pixel gives a 2000×2000 JPEG that is large and compresses
        // poorly.
        BufferedImage image = new BufferedImage(2000, 2000, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(7);
        for (int x = 0; x < 2000; x++) {
            for (int y = 0; y < 2000; y++) {
                image.setRGB(x, y, random.nextInt(0xFFFFFF));
            }
        }
        File photo = new File(context.getCacheDir(), "portrait.jpg");
        ImageIO.write(image, "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // ImageIO writes no EXIF, so the orientation is added afterwards, and saveAttributes
        // rewrites the file.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        String sent = DIMImageCompressManager.INSTANCE.getCompressImage(context, photo.getPath());

        // A different path shows that the compressor wrote a new file instead of passing the
        // original through.
        assertNotEquals(photo.getPath(), sent);
        // The rotate-90 tag must have been copied into that new file.
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90,
                new ExifInterface(sent).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
    }

    /**
     * Uploads the small text file to the mock server with a placeholder token.
     */
    private void upload(DIMUploadListenerAdapter listener) throws Exception {
        upload(server.url("/").toString(), "token", listener);
    }

    /** Alice's access token from the IM server's sign-in. */
    private static String signIn(imserver.ImServer im) throws Exception {
        // Posts a sign-in ticket as a form and reads result.oauth.access_token from the JSON
        // reply.
        okhttp3.Response signIn = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(im.getBaseUrl() + "/api/sso/exchange")
                .post(new okhttp3.FormBody.Builder().add("ticket", "ticket-alice").build())
                .build()).execute();
        return new org.json.JSONObject(signIn.body().string())
                .getJSONObject("result").getJSONObject("oauth").getString("access_token");
    }

    private void upload(final String serverUrl, final String token, DIMUploadListenerAdapter listener) throws Exception {
        // A small text upload without multipart.
        upload(serverUrl, token, "hello upload".getBytes(StandardCharsets.UTF_8), false, listener);
    }

    private void upload(final String serverUrl, final String token, byte[] bytes, final boolean multipart,
                        DIMUploadListenerAdapter listener) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "note.txt");
        // Every call overwrites the same cache file, so each upload replaces the previous bytes.
        Files.write(file.toPath(), bytes);

        // The singleton is re-initialized on each call so that this call's address, token and
        // multipart flag take effect; transfers run on one thread and the event callback does
        // nothing.
        DIMFileUploader.INSTANCE.initialize(context, new DIMUploadConfig() {
            @Override
            public boolean isSingleThreadTransfer() {
                return true;
            }

            @Override
            public boolean enableMultipart() {
                return multipart;
            }

            @Override
            public String serverUrl() {
                return serverUrl;
            }

            @Override
            public String teamId() {
                return "1";
            }

            @Override
            public String serverToken() {
                return token;
            }
        }, (eventId, params) -> { });

        DIMUploadTask.Builder builder = new DIMUploadTask.Builder();
        builder.setFilePath(file.getPath());
        DIMUploadTask task = builder.build();
        // The listener may be null, as in the no-listener test.
        DIMFileUploader.INSTANCE.add(task, listener);
    }
}
