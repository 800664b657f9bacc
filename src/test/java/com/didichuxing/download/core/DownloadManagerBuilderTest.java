/*
 * Tests the download manager built by DownloadManagerBuilder against an in-process HTTP server on
 * the loopback address. /app.apk serves a 5000-byte body; it answers a Range header with 206 and
 * only that slice, and a HEAD request with headers but no body. /missing.apk answers 404. The
 * download helper builds a task whose listener stores either the finished file or the error code.
 * It then sleeps and idles the main looper until one of them arrives or 100 rounds pass.
 */
package com.didichuxing.download.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Environment;

import com.didichuxing.download.task.DownloadFileManager;
import com.didichuxing.download.task.DownloadListener2;
import com.didichuxing.download.task.DownloadTask2;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerBuilderTest {

    private HttpServer server;

    /**
     * Filled with (byte) (i * 7), so a part written at the wrong offset breaks the comparison; for
     * example, byte 37 is 259, which wraps to 3.
     */
    private final byte[] body = new byte[5000];

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 7);
        }
        // Port 0 picks a free port, and a backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int start = 0;
            int end = body.length - 1;
            if (range != null) {
                // Parses the form bytes=start-end. For example, bytes=2500-4999 gives start 2500
                // and end 4999, and since end is inclusive the part holds 2500 bytes.
                String[] bounds = range.replace("bytes=", "").split("-");
                start = Integer.parseInt(bounds[0]);
                end = Integer.parseInt(bounds[1]);
            }
            byte[] part = Arrays.copyOfRange(body, start, end + 1);
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.getResponseHeaders().add("Content-Length", String.valueOf(part.length));
            // The status is 200 for the whole file and 206 for a range; for HEAD, -1 sends no body
            // while the Content-Length header set above still gives the size.
            exchange.sendResponseHeaders(range == null ? 200 : 206, head ? -1 : part.length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(part);
                }
            }
            exchange.close();
        });
        server.createContext("/missing.apk", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        // the device has room for the download, on external storage and in the cache directory
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getCacheDir(), 1000, 1000, 1000);
        // The file manager is initialised against the application before any task runs.
        DownloadFileManager.getInstance().initDirectory(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void download(String path, String tag, AtomicReference<File> done, AtomicReference<Integer> error)
            throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh manager is built from the application for each download.
        DownloadTaskManager manager = new DownloadManagerBuilder(app).build();
        manager.download(new DownloadTask2.Builder()
                .setUrl(url(path))
                .setTag(tag)
                .setListener(new DownloadListener2() {
                    @Override
                    public void onSuccess(File file) {
                        done.set(file);
                    }

                    @Override
                    public void onError(Throwable throwable, int code) {
                        error.set(code);
                    }

                    @Override
                    public void onProgress(long downloadedBytes, long totalBytes) {
                    }

                    @Override
                    public void onFinished() {
                    }
                }).build());
        // At most 100 rounds of 50 ms, about 5 seconds. Each round idles the main looper so posted
        // listener callbacks can run.
        for (int i = 0; i < 100 && done.get() == null && error.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void downloadsTheFileFromTheServer() throws Exception {
        AtomicReference<File> done = new AtomicReference<>();
        AtomicReference<Integer> error = new AtomicReference<>();
        download("/app.apk", "app_v2", done, error);
        assertNull(error.get());
        assertNotNull(done.get());
        // Byte-for-byte equality shows every part landed at its own offset.
        assertArrayEquals(body, Files.readAllBytes(done.get().toPath()));
    }

    @Test
    public void aFileTheServerDoesNotHaveIsAnError() throws Exception {
        AtomicReference<File> done = new AtomicReference<>();
        AtomicReference<Integer> error = new AtomicReference<>();
        download("/missing.apk", "missing_v2", done, error);
        assertNull(done.get());
        // The 404 is reported through onError with code 1, and no file is delivered.
        assertEquals(Integer.valueOf(1), error.get());
    }
}
