/*
 * Tests the notifier that gathers results for one task split into parts. Built with a part count
 * of 2, it should hand the listener the finished file exactly once, even when both parts report
 * success before the main thread runs any callback. The test writes the task's temp file itself,
 * with three known bytes.
 */
package com.didichuxing.download.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadNotifierTest {

    @Test
    public void theFileIsDeliveredOnceWhenBothRangesFinishBeforeTheMainThreadRuns() throws Exception {
        final List<File> delivered = new ArrayList<>();
        DownloadTask2 task = new DownloadTask2.Builder().setUrl("http://host/app.apk").setTag("app_v3")
                .setListener(new DownloadListener2() {
                    @Override
                    public void onSuccess(File file) {
                        delivered.add(file);
                    }

                    @Override
                    public void onError(Throwable throwable, int code) {
                    }

                    @Override
                    public void onProgress(long downloadedBytes, long totalBytes) {
                    }

                    @Override
                    public void onFinished() {
                    }
                }).build();
        DownloadFileManager files = DownloadFileManager.getInstance();
        files.initDirectory(RuntimeEnvironment.getApplication());
        // Three bytes in the temp file for tag app_v3; the delivered file must hold exactly these.
        Files.write(files.createTempFile("app_v3").toPath(), new byte[]{1, 2, 3});

        DownloadNotifier notifier = new DownloadNotifier(task, 2, files);
        // Two success reports with no idling between them, matching the part count of 2 given to
        // the notifier.
        notifier.notifySuccess(task);
        notifier.notifySuccess(task);
        // Posted callbacks run only now; exactly one delivery is expected, not two.
        ShadowLooper.idleMainLooper();

        assertEquals(1, delivered.size());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(delivered.get(0).toPath()));
    }
}
