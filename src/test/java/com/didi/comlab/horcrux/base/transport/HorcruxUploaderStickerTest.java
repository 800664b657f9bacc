/*
 * Starts a local ImServer, signs alice in and has HorcruxUploader.createCustomSticker keep an
 * image as her custom sticker. It then polls her personal Realm until a sticker with that url
 * appears, and checks that the server's sticker list agrees. The test runs with ShadowHaloClient
 * as a Robolectric shadow.
 */
package com.didi.comlab.horcrux.base.transport;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.helper.StickerHelper;
import com.didi.comlab.horcrux.core.data.personal.model.BearyImage;
import com.didi.comlab.horcrux.core.data.personal.model.Sticker;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;
import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An uploaded image kept as a custom sticker, as the uploader's sticker job does it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class HorcruxUploaderStickerTest {
    /**
     * Both fields are set inside the test so that tearDown can release them.
     */
    private ImServer server;
    private TeamContext alice;

    @After
    public void tearDown() throws Exception {
        // Sign-out runs only if sign-in got as far as assigning alice; the server is stopped after
        // it.
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    /** The server keeps the sticker for her, and her store gets it from the add_sticker push. */
    @Test
    public void anImageKeptAsAStickerReachesTheMembersStore() throws Exception {
        server = ImServer.start(0, 0, null);
        alice = TeamTestSupport.signInThroughDIMCore(RuntimeEnvironment.getApplication(), server, "ticket-alice");
        BearyImage image = new BearyImage();
        // The image url sits under the test server's /files path, and the stored sticker is later
        // looked up by this same url.
        image.setUrl(server.getBaseUrl() + "/files/sticker-1");
        image.setWidth(64);
        image.setHeight(48);

        // blockingFirst waits only for the upload call's first emission. The local copy arrives
        // separately through the push, which is why the store is polled below.
        HorcruxUploader.INSTANCE.createCustomSticker(alice, image).blockingFirst();

        Sticker kept = await(() -> {
            try (Realm realm = alice.personalRealm(false)) {
                Sticker s = StickerHelper.INSTANCE.findByUrl(realm, image.getUrl());
                // copyFromRealm detaches the sticker so it stays readable after the try block
                // closes the Realm. Null is returned while the sticker has not been stored yet.
                return s == null ? null : realm.copyFromRealm(s);
            }
        });
        assertNotNull(kept);
        assertEquals(64, kept.getWidth());
        // The stored sticker's id must match the first entry the server returns for her custom
        // stickers.
        assertEquals(kept.getId(), alice.generalApi().fetchCustomStickers(null, null).blockingFirst().getResult().get(0).getId());
    }
}
