/*
 * Checks the upload flow against an ImServer. Alice, signed in through DIMCore, asks filesApi for
 * upload info for a public file, PUTs three bytes to the returned upload URL with a plain
 * OkHttpClient, and reads the same bytes back from the returned file URL. A second request, for a
 * private file in a conversation she is not in, must fail with HTTP 404.
 */
package com.didi.comlab.horcrux.core.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.network.model.response.UploadInfoResponseBody;
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A public file as HorcruxUploader.updatePublicFile sends it: the upload address from
 * /api/upload_url takes the bytes and its url gives them back; a private file's address is only
 * handed out for one of the member's conversations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class FileApiTest {
    private ImServer server;
    private TeamContext alice;

    @After
    public void tearDown() throws Exception {
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    @Test
    public void aPublicFileIsPutAtItsUploadAddressAndFetchedAtItsUrl() throws Exception {
        server = ImServer.start(0, 0, null);
        alice = TeamTestSupport.signInThroughDIMCore(RuntimeEnvironment.getApplication(), server, "ticket-alice");
        // ResponseToResult unwraps the raw response into its result body; this is the public call
        // with no conversation id, unlike the private call further down.
        UploadInfoResponseBody info = alice.filesApi().fetchUploadInfo(true, null, null, null)
                .map(new ResponseToResult<UploadInfoResponseBody>()).blockingFirst();
        OkHttpClient http = new OkHttpClient();
        byte[] bytes = {1, 2, 3};
        // The PUT goes straight to the returned address, outside the app's API client.
        Request put = new Request.Builder().url(info.getUploadUrl()).put(RequestBody.create(MediaType.get("image/*"), bytes)).build();
        try (Response response = http.newCall(put).execute()) {
            assertEquals(200, response.code());
        }
        // Comparing the full body against the original array proves that the bytes made the round
        // trip unchanged.
        try (Response response = http.newCall(new Request.Builder().url(info.getUrl()).build()).execute()) {
            assertArrayEquals(bytes, response.body().bytes());
        }

        // The AssertionError is an Error, so the RuntimeException catch does not swallow it if the
        // call unexpectedly succeeds; blockingFirst rethrows Retrofit's HttpException, and any
        // other runtime exception fails at the cast.
        try {
            alice.filesApi().fetchUploadInfo(false, "99999", null, null).blockingFirst();
            throw new AssertionError("an upload address for a conversation she is not in");
        } catch (RuntimeException refused) {
            assertEquals(404, ((retrofit2.HttpException) refused).code());
        }
    }
}
