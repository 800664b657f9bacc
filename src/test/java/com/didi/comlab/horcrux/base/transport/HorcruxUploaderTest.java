/*
 * Uploads a real temporary file for bob through HorcruxUploader.uploadPrivateFile. It checks the
 * returned record and that the progress callback ends at 100. It also downloads the bytes from the
 * record's url and compares them with the originals. The same BearyFile is then pointed at a path
 * that does not exist, and the upload must fail with an error naming the missing local file.
 */
package com.didi.comlab.horcrux.base.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.personal.model.BearyFile;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A private file as the chat's upload handler sends it: its bytes go to the upload address, the
 * file record comes back from /api/files, and the bytes are at the record's url.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class HorcruxUploaderTest {
    private ImServer server;
    private TeamContext bob;

    @After
    public void tearDown() throws Exception {
        if (bob != null) TeamTestSupport.signOut(bob);
        server.stop();
    }

    @Test
    public void aPrivateFileIsStoredAndItsRecordComesBack() throws Exception {
        server = ImServer.start(0, 0, null);
        bob = TeamTestSupport.signInThroughDIMCore(RuntimeEnvironment.getApplication(), server, "ticket-bob");
        // The temp file holds the real bytes. The BearyFile url is set to its local path, which is
        // where the uploader reads from.
        File local = File.createTempFile("notes", ".txt");
        byte[] bytes = "meeting notes".getBytes("UTF-8");
        Files.write(local.toPath(), bytes);
        BearyFile file = new BearyFile();
        file.setUrl(local.getPath());
        file.setName("notes.txt");
        file.setMime("text/plain");
        // "meeting notes" in UTF-8 is 13 bytes, and the stored record must report the same size.
        file.setSize(bytes.length);
        // Every percentage passed to the progress callback is collected here. Only the last one is
        // asserted.
        List<Integer> progress = new ArrayList<>();

        BearyFile stored = HorcruxUploader.INSTANCE.uploadPrivateFile(bob, "10001", file, "key-1", new OkHttpClient(),
                percent -> {
                    progress.add(percent);
                    return Unit.INSTANCE;
                }).blockingFirst();

        assertNotNull(stored.getId());
        assertEquals("notes.txt", stored.getName());
        assertEquals(bytes.length, stored.getSize());
        // The final progress report must be 100; the values before it are not checked.
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        // try-with-resources closes the OkHttp Response, and with it the body, after the bytes are
        // read.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(stored.getUrl()).build()).execute()) {
            assertArrayEquals(bytes, response.body().bytes());
        }

        // Appending ".gone" gives a path with no file behind it; the rest of the record is reused
        // unchanged.
        file.setUrl(local.getPath() + ".gone");
        try {
            // This second call passes null as the progress callback and a new key, "key-2".
            HorcruxUploader.INSTANCE.uploadPrivateFile(bob, "10001", file, "key-2", new OkHttpClient(), null).blockingFirst();
            // An AssertionError is not a RuntimeException, so the catch below does not swallow it
            // if the upload wrongly succeeds.
            throw new AssertionError("a file that is not there was uploaded");
        } catch (RuntimeException missing) {
            assertTrue(missing.getMessage().contains("cannot find local file"));
        }
    }
}
